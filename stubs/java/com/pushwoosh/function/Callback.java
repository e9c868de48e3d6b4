package com.pushwoosh.function;

/**
 * Stand-in for the Pushwoosh SDK's callback of an asynchronous call.
 */
public interface Callback<T, E extends Exception> {

    void process(Result<T, E> result);
}
