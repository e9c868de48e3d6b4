package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da novo criação de match.
 */
public interface MatchListener {
    void onMatchFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onMatchError(int idError);

    void onMatchSuccess();
}
