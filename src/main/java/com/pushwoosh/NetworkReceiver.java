/*
 * Re-sends stored network requests when a connectivity broadcast arrives and the active network is
 * connected. It reads the stored request list from the store returned by com.pushwoosh.a.y.d(). If
 * that list is non-empty and a request manager exists, it passes each request to sendRequest with
 * a callback built by k.a from the store and that request.
 */
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pushwoosh.function.Result;
import com.pushwoosh.internal.network.NetworkModule;
import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.network.a;
import com.pushwoosh.internal.network.h;

import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
    // Send-result handler for a stored request; the request stays stored when sending failed with a network.b error.
    static void access$4900(final h networkStore, final a request, final Result result) {
        // Any other outcome, whether success or a different exception, removes the request from
        // the store via request.a().
        if (!result.isSuccess() && result.getException() instanceof com.pushwoosh.internal.network.b) {
            return;
        }
        networkStore.a(request.a());
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo can return null when no network is active, so that case counts as
        // disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            return;
        }

        h networkStore = com.pushwoosh.a.y.d();
        List<a> requests = networkStore.a();
        if (requests.isEmpty()) {
            return;
        }

        RequestManager requestManager = NetworkModule.getRequestManager();
        if (requestManager == null) {
            return;
        }

        // Requests are sent one after another, all sharing the same store.
        for (final a request : requests) {
            requestManager.sendRequest(request, k.a(networkStore, request));
        }
    }
}
