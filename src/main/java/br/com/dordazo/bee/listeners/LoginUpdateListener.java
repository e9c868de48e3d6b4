package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados do login update.
 */
public interface LoginUpdateListener {
    void onLoginUpdateSuccess();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onLoginUpdateError(int idError);

    void onLoginUpdateFinish();
}
