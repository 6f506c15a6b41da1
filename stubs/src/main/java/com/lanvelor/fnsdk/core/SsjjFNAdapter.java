// Stand-in for the game-side FN framework that loads the adapter: the framework's channel
// adapter, handed to a special adapter at init.
package com.lanvelor.fnsdk.core;

public class SsjjFNAdapter {

    public SsjjFNAdapter() {
    }
}
