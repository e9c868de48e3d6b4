package com.pushwoosh;

/**
 * Stand-in for the Pushwoosh SDK's registration result: the device's push token.
 */
public class RegisterForPushNotificationsResultData {

    private final String token;

    public RegisterForPushNotificationsResultData(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
