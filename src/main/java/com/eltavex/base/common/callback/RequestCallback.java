/*
 * Receives the result of a request: a body on success, or a status and message on failure.
 */
package com.eltavex.base.common.callback;

public interface RequestCallback {

    void onSuccess(Object o);

    void onError(int code, String msg);
}
