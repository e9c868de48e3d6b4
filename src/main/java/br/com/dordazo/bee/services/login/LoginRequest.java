/*
 * Builds the request body for the login call. It wraps the login and password in a UserDto and
 * attaches the caller's RemoteAuth.
 */
package br.com.dordazo.bee.services.login;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.bee.services.login.dto.UserDto;
import br.com.dordazo.http.model.RemoteAuth;

public class LoginRequest extends BaseRequest {

    /**
     * This field is package-private, so classes in the same package can reach it without the
     * accessors. The setter replaces the whole credential pair.
     */
    UserDto user;

    public LoginRequest(RemoteAuth remoteAuth, String login, String password) {
        super("Login", "login");
        setRemoteAuth(remoteAuth);
        this.user = new UserDto(login, password);
    }

    /**
     * @return the User
     */
    public UserDto getUser() {
        return user;
    }

    /**
     * @param user the User to set
     */
    public void setUser(UserDto user) {
        this.user = user;
    }

}
