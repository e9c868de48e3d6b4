package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da consulta das sessões de chat.
 */
public interface ChatListener {
    void onChatFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onChatError(int idError);

    void onChatSuccess();
}
