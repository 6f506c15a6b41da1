package com.welvaren.net;

/**
 * Result of an SDK call. What a code means is set by each call (see the caller's documentation).
 */
public interface SsjjHaiWaiListener {

    /**
     * @param code   result code of the call
     * @param msg    message for the result
     * @param params values of the result; may be null
     */
    void onCallback(int code, String msg, SsjjHaiWaiParams params);
}
