package com.pushwoosh.function;

/**
 * Stand-in for the Pushwoosh SDK's result of an asynchronous call: data or an exception.
 */
public class Result<T, E extends Exception> {

    private final T data;
    private final E exception;

    private Result(T data, E exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T, E extends Exception> Result<T, E> fromData(T data) {
        return new Result<>(data, null);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }

    public E getException() {
        return exception;
    }
}
