package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da criação de uma pulverização.
 */
public interface PulverizationCreateListener {
    void onPulverizationCreateFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onPulverizationCreateError(int idError);

    void onPulverizationCreateSuccess();
}
