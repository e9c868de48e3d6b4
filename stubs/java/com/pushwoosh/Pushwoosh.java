package com.pushwoosh;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import java.util.UUID;

/**
 * Stand-in for the Pushwoosh SDK's entry point: registration answers, on the main thread, with a
 * push token made on this machine, the same one for the whole run.
 */
public class Pushwoosh {

    private static final Pushwoosh INSTANCE = new Pushwoosh();
    private final String token = UUID.randomUUID().toString();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications(Callback<RegisterForPushNotificationsResultData, Exception> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.process(Result.fromData(new RegisterForPushNotificationsResultData(token))));
    }
}
