package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da exclusão de um lote.
 */
public interface LotDeleteListener {
    void onLotDeleteFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onLotDeleteError(int idError);

    void onLotDeleteSuccess();
}
