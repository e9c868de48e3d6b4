package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados das notificações.
 */
public interface NotificationListener {
    void onNotificationFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onNotificationError(int idError);

    void onNotificationSuccess();
}
