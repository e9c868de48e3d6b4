package br.com.dordazo.bee.utils;

import android.content.Context;

/**
 * Connection status for NetworkChangeReceiver.
 */
public class NetworkUtil {

    public static final int NETWORK_STATUS_NOT_CONNECTED = 0;
    public static final int NETWORK_STATUS_CONNECTED = 1;

    /**
     * 0 means no connection; any other value means a connection by the same rule as
     * Util.isOnline (Wi-Fi or cellular).
     */
    public static int getConnectivityStatus(Context context) {
        return NetworkAPI29Util.checkNetworkState() ? NETWORK_STATUS_CONNECTED : NETWORK_STATUS_NOT_CONNECTED;
    }
}
