package com.pushwoosh.badge;

/**
 * Stand-in for the Pushwoosh SDK's app icon badge: the number is only kept.
 */
public class PushwooshBadge {

    private static volatile int badgeNumber;

    public static void setBadgeNumber(int number) {
        badgeNumber = number;
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }
}
