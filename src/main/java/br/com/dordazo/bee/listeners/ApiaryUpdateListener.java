package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da atualização do apiário.
 */
public interface ApiaryUpdateListener {
    void onApiaryUpdateFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onApiaryUpdateError(int idError);

    void onApiaryUpdateSuccess();
}
