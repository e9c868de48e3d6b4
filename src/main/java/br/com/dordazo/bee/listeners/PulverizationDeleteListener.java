package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da exclusão de uma pulverização.
 */
public interface PulverizationDeleteListener {
    void onPulverizationDeleteFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onPulverizationDeleteError(int idError);

    void onPulverizationDeleteSuccess();
}
