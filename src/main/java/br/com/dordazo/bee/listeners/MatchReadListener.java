package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da leitura de match.
 */
public interface MatchReadListener {
    void onMatchReadFinish();

    /**
     * Receives a numeric error code instead of a message.
     */
    void onMatchReadError(int idError);

    void onMatchReadSuccess();
}
