package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da criação de um lote.
 */
public interface LotCreateListener {
    void onLotCreateFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onLotCreateError(int idError);

    void onLotCreateSuccess();
}
