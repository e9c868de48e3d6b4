package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta dos apiários.
 */
public interface ApiaryListener {
    void onApiaryFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onApiaryError(int idError);

    void onApiarySuccess();
}
