package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados do envio de uma mensagem.
 */
public interface ChatSendListener {
    void onChatSendFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onChatSendError(int idError);

    void onChatSendSuccess();
}
