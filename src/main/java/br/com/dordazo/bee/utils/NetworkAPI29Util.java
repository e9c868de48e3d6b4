/*
 * Reports whether the device has an active network, using the ConnectivityManager of the
 * application instance.
 */
package br.com.dordazo.bee.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import br.com.dordazo.bee.AppBee;

public class NetworkAPI29Util {

    public static boolean checkNetworkState() {
        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) AppBee.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 23 only the transport of the active network is checked: Wi-Fi or cellular
        // counts as connected, while ethernet or no capabilities gives false, whether or not the
        // internet is reachable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);

            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    isConnected = true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    isConnected = true;
                }
            }

        } else {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Older versions use NetworkInfo; when there is no active network it is null, so the
            // result is false.
            isConnected = (networkInfo != null && networkInfo.isConnected());
        }

        return isConnected;
    }
}
