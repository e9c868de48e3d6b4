/*
 * Application object for the process, and the Context the alarm controllers use to start their
 * services. The framework constructs it, and the constructor publishes that instance as a static
 * singleton. onCreate then subscribes a network-change receiver for connectivity broadcasts.
 */
package br.com.dordazo.bee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import br.com.dordazo.bee.utils.NetworkChangeReceiver;

import com.orm.SugarApp;

public class AppBee extends SugarApp {

    public AppBee() {
        instance = this;
    }


    private static AppBee instance = null;


    public final static String LOG_TAG = "BEE";

    /**
     * The null branch depends on the constructor's side effect: new AppBee() assigns instance
     * itself, so the new object is never stored here.
     */
    static synchronized public AppBee getInstance() {
        if (instance == null) {
            new AppBee();
        }
        return instance;
    }


    @Override
    public void onCreate() {
        // SugarApp's own start-up runs before the receiver is registered.
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = new NetworkChangeReceiver();
        registerReceiver(receiver, intentFilter);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


}
