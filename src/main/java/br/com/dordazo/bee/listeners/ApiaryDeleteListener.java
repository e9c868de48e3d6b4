package br.com.dordazo.bee.listeners;

/**
 * Callback com os resultados da exclusão dos apiários.
 */
public interface ApiaryDeleteListener {
    void onApiaryDeleteFinish();

    void onApiaryDeleteError(int idError);

    void onApiaryDeleteSuccess();
}
