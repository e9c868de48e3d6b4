package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta do detail do apiário.
 */
public interface ApiaryDetailListener {
    void onApiaryDetailFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onApiaryDetailError(int idError);

    void onApiaryDetailSuccess();
}
