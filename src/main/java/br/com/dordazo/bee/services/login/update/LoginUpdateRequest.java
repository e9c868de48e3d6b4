/*
 * Request body for the login update call. It carries the remote authentication passed in and a
 * user object read from User.getUser() when the request is built.
 */
package br.com.dordazo.bee.services.login.update;

import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class LoginUpdateRequest extends BaseRequest {

    private User beeUser;

    public LoginUpdateRequest(RemoteAuth remoteAuth) {
        super("LoginUpdateRequest", "LoginUpdateRequest");

        this.setRemoteAuth(remoteAuth);

        this.beeUser = User.getUser();
    }

    public User getBeeUser() {
        return beeUser;
    }

    public void setBeeUser(User beeUser) {
        this.beeUser = beeUser;
    }
}
