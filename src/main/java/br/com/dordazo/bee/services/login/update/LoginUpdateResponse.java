/*
 * Response for the login update call, holding a user object. Unknown JSON properties are ignored
 * during Jackson binding, so extra server fields do not fail parsing.
 */
package br.com.dordazo.bee.services.login.update;

import br.com.dordazo.bee.models.User;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginUpdateResponse extends BaseResponse {

    User beeUser;

    public User getBeeUser() {
        return beeUser;
    }

    public void setBeeUser(User beeUser) {
        this.beeUser = beeUser;
    }
}
