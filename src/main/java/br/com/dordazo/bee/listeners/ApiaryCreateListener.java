package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da criação de um apiário.
 */
public interface ApiaryCreateListener {
    void onApiaryCreateFinish();

    void onApiaryCreateError(int idError);

    void onApiaryCreateSuccess();
}
