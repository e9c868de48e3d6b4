package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta de lotes.
 */
public interface LotListener {
    void onLotFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onLotError(int idError);

    void onLotSuccess();
}
