// Stand-in for the game-side FN framework that loads the adapter: the parameter bag a game builds
// through the framework's public API (e.g. one item of a batch translation).
package com.lanvelor.fnsdk.lib.sdk;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.json.JSONObject;

public class FNParam extends SsjjFNParams {

    public FNParam() {
    }

    /**
     * The string entries as one JSON object text.
     */
    public String toJson() {
        return new JSONObject(map()).toString();
    }
}
