// Stand-in for the game-side FN framework that loads the adapter: the result callback of a
// named call.
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {

    void onCallback(int code, String msg, SsjjFNParams params);
}
