package br.com.dordazo.bee.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On connectivity broadcasts, tries to send pending apiaries and pulverizations once a connection
 * is available.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean isRunningApiary = false;
    private boolean isRunningPulverization = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Status is read before the action is checked, so it is computed even for other intents.
        int status = NetworkUtil.getConnectivityStatusString(context);

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            // 0 means no connection available
            if (status != 0) {

                sendApiaries();
                sendPulverizations();
            }
        }
    }

    private void sendApiaries() {
    }

    private void sendPulverizations() {
    }
}
