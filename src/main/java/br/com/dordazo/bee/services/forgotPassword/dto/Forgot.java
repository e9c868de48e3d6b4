package br.com.dordazo.bee.services.forgotPassword.dto;

/**
 * Body of the forgot password request: only the e-mail that gets the new password.
 */
public class Forgot {

    private String email;

    public Forgot(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
