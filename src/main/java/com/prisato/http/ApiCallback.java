package com.prisato.http;

import java.io.IOException;

/**
 * Callback for one API call: exactly one of the three methods reports the outcome.
 */
public interface ApiCallback<T> {
    /**
     * success
     *
     * @param res bean
     */
    void onSuccess(T res);

    /**
     * failure
     *
     * @param e e
     */
    void onFailure(IOException e);

    /**
     * server return error
     *
     * @param code code
     * @param msg  msg
     */
    void onError(int code, String msg);

}
