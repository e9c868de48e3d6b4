package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados do login.
 */
public interface LoginListener {
    void onLoginSuccess();

    /**
     * Unlike the other listeners, it receives both a code and an error text.
     */
    void onLoginError(int idError, String error);

    void onLoginFinish();
}
