package br.com.dordazo.http.exception;

/**
 * Thrown by ConnectionController when the device has no connected network.
 */
public class NoInternetException extends Exception {

    public NoInternetException() {
        super("No internet connection");
    }
}
