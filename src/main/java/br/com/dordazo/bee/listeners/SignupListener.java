package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da novo cadastro.
 */
public interface SignupListener {
    void onSignupSuccess();

    void onSignupError(int idError);

    /**
     * An overload that takes message text in place of a code; implementers must handle both.
     */
    void onSignupError(String message);

    void onSignupFinish();
}
