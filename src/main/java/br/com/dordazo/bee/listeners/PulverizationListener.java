package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta de pulverização.
 */
public interface PulverizationListener {
    void onPulverizationFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onPulverizationError(int idError);

    void onPulverizationSuccess();
}
