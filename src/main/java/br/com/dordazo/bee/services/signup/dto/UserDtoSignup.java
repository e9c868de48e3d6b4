/*
 * Collects the signup fields, which match the User model's fields without guid and
 * pushRegistrationId; each is a plain property with no validation or defaults beyond null.
 */
package br.com.dordazo.bee.services.signup.dto;

import br.com.dordazo.bee.models.UserType;

/**
 * The user fields the signup endpoint takes.
 */
public class UserDtoSignup {

    /**
     * Same field name as User.login, which that model describes as the phone number in digits
     * only.
     */
    private String login;
    private String name;
    private String email;
    private String password;
    private String cpfCnpj;
    /**
     * Uses the same UserType enum that the User model holds, so both carry one shared set of
     * roles.
     */
    private UserType type;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }
}
