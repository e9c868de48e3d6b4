/*
 * Base for intent services that each make HTTP calls through a fresh HttpClient. For each intent,
 * it marks the concrete subclass as running and builds the client from the subclass's log tag, URL
 * and timeout, with this service as the listener. It then hands the intent to run, routes an
 * IOException to onException, and finally clears the running mark. Other code can poll isRunning
 * with a service class.
 */
package br.com.dordazo.http;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.BaseResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseService<REQ extends AbsBaseRequest, RESP extends BaseResponse> extends IntentService implements HttpClient.Listener<RESP> {
    /**
     * Keyed by concrete subclass. Read through the static isRunning, while onHandleIntent writes it
     * on each service's worker thread, so the map is a concurrent one.
     */
    private static Map<Class, Boolean> running = new ConcurrentHashMap<>();

    protected HttpClient<REQ, RESP> httpClient;

    private String name;
    private Class<RESP> responseClass;

    public BaseService(String name, Class<RESP> responseClass) {
        super(name);
        this.name = name;
        this.responseClass = responseClass;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        running.put(this.getClass(), true);
        Log.d(getLogTag(), String.format("[IN] %s", name));
        // Created before run, so subclasses can use httpClient inside run; each intent gets a new
        // client.
        httpClient = new HttpClient<>(getLogTag(), getUrl(), getTimeout(), this, responseClass);
        try {
            run(intent);
        } catch (IOException ex) {
            onException(ex);
        }
        Log.d(getLogTag(), String.format("[OUT] %s", name));
        running.remove(this.getClass());
    }

    protected abstract Context getContext();

    protected abstract String getLogTag();

    protected abstract String getUrl();

    protected long getTimeout() {
        // Default value passed to HttpClient as its timeout; subclasses may override it.
        return 30_000;
    }

    protected abstract void run(Intent intent) throws IOException;

    public static boolean isRunning(Class clazz) {
        // Tracked per class, not per instance: the stored value is always true, so the check only
        // tests whether a key is present.
        return running.get(clazz) != null;
    }

    protected String getName() {
        return name;
    }
}
