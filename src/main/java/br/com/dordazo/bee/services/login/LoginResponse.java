/*
 * Login reply parsed by Jackson, which skips unknown fields. It carries the access token and the
 * user record, which LoginService stores locally on success.
 */
package br.com.dordazo.bee.services.login;

import br.com.dordazo.bee.models.User;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse extends BaseResponse {

    /**
     * Jackson binds this to the JSON property named after the acessToken getter and setter,
     * spelled exactly as written.
     */
    private String acessToken;
    private User beeUser;

    public String getAcessToken() {
        return acessToken;
    }

    public void setAcessToken(String acessToken) {
        this.acessToken = acessToken;
    }

    public User getBeeUser() {
        return beeUser;
    }

    public void setBeeUser(User beeUser) {
        this.beeUser = beeUser;
    }

}
