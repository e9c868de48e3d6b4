/*
 * Builds the body of the signup call: the constructor passes the remote auth to the base request
 * and copies login, name, type, password, cpfCnpj and email from a User into a UserDtoSignup held
 * as beeUser.
 */
package br.com.dordazo.bee.services.signup;

import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.bee.services.signup.dto.UserDtoSignup;
import br.com.dordazo.http.model.RemoteAuth;

public class SignupRequest extends BaseRequest {

    private UserDtoSignup beeUser;

    public SignupRequest(RemoteAuth auth, User user) {
        super("Signup", "signup");
        setRemoteAuth(auth);
        // Fields are copied one by one, so reassigning a field on the User after construction does
        // not change this request.
        UserDtoSignup userDtoSignup = new UserDtoSignup();
        userDtoSignup.setLogin(user.getLogin());
        userDtoSignup.setName(user.getName());
        userDtoSignup.setType(user.getType());
        userDtoSignup.setPassword(user.getPassword());
        userDtoSignup.setCpfCnpj(user.getCpfCnpj());
        userDtoSignup.setEmail(user.getEmail());
        beeUser = userDtoSignup;
    }

    public UserDtoSignup getBeeUser() {
        return beeUser;
    }

    public void setBeeUser(UserDtoSignup beeUser) {
        this.beeUser = beeUser;
    }

}
