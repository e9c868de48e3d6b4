/*
 * Thin wrappers over android.util.Log at debug, info and error level; the one-argument forms log
 * under the fixed tag "BEE", and the two-argument forms use element as the tag.
 */
package br.com.dordazo.bee.utils;

import android.util.Log;

public class LoggerUtil {

    public static void logDebug(String message) {
        Log.d("BEE", message);
    }

    public static void logDebug(String element, String message) {
        Log.d(element, message);
    }

    public static void logInfo(String message) {
        Log.i("BEE", message);
    }

    public static void logInfo(String element, String message) {
        Log.i(element, message);
    }

    public static void logError(String message) {
        Log.e("BEE", message);
    }

    public static void logError(String element, String message) {
        Log.e(element, message);
    }
}
