package br.com.dordazo.http.model;

/**
 * Credentials block of a request. The services send it empty: the user is authenticated by the
 * token in the X-Api-Abc header.
 */
public class RemoteAuth {

    private String login;
    private String password;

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
