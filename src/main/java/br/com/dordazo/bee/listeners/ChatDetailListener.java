package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta de mensagens de uma sessão de chat.
 */
public interface ChatDetailListener {
    void onChatDetailFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onChatDetailError(int idError);

    void onChatDetailSuccess();
}
