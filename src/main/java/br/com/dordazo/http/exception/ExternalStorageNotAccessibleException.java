package br.com.dordazo.http.exception;

/**
 * Thrown by ExternalStorageController when the external storage is not mounted.
 */
public class ExternalStorageNotAccessibleException extends Exception {

    public ExternalStorageNotAccessibleException() {
        super("External storage not accessible");
    }
}
