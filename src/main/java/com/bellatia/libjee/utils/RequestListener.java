/*
 * Callback through which a request reports its outcome code, HTTP status and body.
 */
package com.bellatia.libjee.utils;

public interface RequestListener {
    /**
     * Called on the request thread; result is the body on success, else null.
     */
    void onRequestFinished(HttpNotifyCode code, int statusCode, String result);
}
