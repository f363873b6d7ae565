/*
 * Wraps the response field of an API reply, with its type given by T.
 */
package com.mimelix.fireplayer.Models;

public class VKAppResponse<T> {
    private T response;

    public T getResponse() {
        return response;
    }
}
