package br.com.dordazo.bee.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.dordazo.bee.AppBee;

/**
 * Process-wide singleton over the default SharedPreferences of AppBee; every setter writes through
 * one shared Editor and commits synchronously.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private final String PREFERENCE_USER_TOKEN          = "preference_token";
    private final String PREFERENCE_NOTIFICATION_COUNT  = "preference_notification_count";
    private final String PREFERENCE_TUTORIAL_ID         = "preference_tutorial";
    private final String PREFERENCE_PUSH_ID             = "preference_push";

    /**
     * Synchronized so concurrent first calls cannot build two instances with separate editors.
     */
    public static synchronized AppPreferences getInstance() {
        if(instance==null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    private AppPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppBee.getInstance());
        editor = prefs.edit();
    }

    /**
     * Apaga todas as preferences gravadas na memoria
     */
    public static void deletePreferences () {
        // Does nothing if getInstance was never called in this process, so nothing is cleared in
        // that case.
        if(instance != null) {
            instance.editor.clear();
            // commit blocks until written; clear removes every key in the default preferences
            // file, not only the ones declared here.
            instance.editor.commit();
        }
    }


    /**
     * Informa o token de autorizacao
     *
     * @param value
     */
    public void setUserToken(String value) {
        this.editor.putString(PREFERENCE_USER_TOKEN, value);
        this.editor.commit();
    }

    /**
     * Retorna o token de autorizacao
     *
     * @return String
     */
    public String getUserToken() {
        // Null when no token was ever stored or after deletePreferences.
        return this.prefs.getString(PREFERENCE_USER_TOKEN, null);
    }


    /**
     * Salva o valor da quantidade de notificacoes
     *
     * @param value
     */
    public void setNotificationCount(int value) {
        this.editor.putInt(PREFERENCE_NOTIFICATION_COUNT, value);
        this.editor.commit();
    }

    /**
     * Retorna a quantidade de notificacoes nao lidas
     *
     * @return int
     */
    public int getNotificationCount() {
        // Zero when never stored.
        return this.prefs.getInt(PREFERENCE_NOTIFICATION_COUNT, 0);
    }


    /**
     * Informa que o tutorial ja foi visualizado
     */
    public void setTutorialRead() {
        this.editor.putBoolean(PREFERENCE_TUTORIAL_ID, true);
        this.editor.commit();
    }

    /**
     * Checa se o tutorial foi visualizado
     *
     * @return Boolean
     */
    public Boolean isTutorialRead() {
        // Stays false until setTutorialRead; there is no setter to reset it except
        // deletePreferences.
        return this.prefs.getBoolean(PREFERENCE_TUTORIAL_ID, false);
    }


    /**
     * Retorna o pushId do celular
     *
     * @return String
     */
    public String getPushId() {
        // Defaults to an empty string, unlike the token which defaults to null.
        return this.prefs.getString(PREFERENCE_PUSH_ID, "");
    }

    /**
     * Salva o pushId do celular
     *
     * @param value
     */
    public void setPushId(String value) {
        this.editor.putString(PREFERENCE_PUSH_ID, value);
        this.editor.commit();
    }
}
