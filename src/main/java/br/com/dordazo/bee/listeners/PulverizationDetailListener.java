package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta no detalhe da pulverização.
 */
public interface PulverizationDetailListener {
    void onPulverizationDetailFinish();

    /**
     * Receives a numeric error code, not a message text.
     */
    void onPulverizationDetailError(int idError);

    void onPulverizationDetailSuccess();
}
