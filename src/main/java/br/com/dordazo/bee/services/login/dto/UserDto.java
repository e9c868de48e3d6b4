/*
 * Pairs a login and a password, both given at construction; the setters can replace either later,
 * and neither value is checked or trimmed.
 */
package br.com.dordazo.bee.services.login.dto;

/**
 * Credentials sent in the login request body.
 */
public class UserDto {

    private String login;
    private String password;

    public UserDto(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
