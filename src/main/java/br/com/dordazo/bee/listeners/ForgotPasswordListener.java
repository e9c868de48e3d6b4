package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados do esqueci a senha.
 */
public interface ForgotPasswordListener {
    void onForgotPasswordSuccess();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onForgotPasswordError(int idError);

    void onForgotPasswordFinish();
}
