// Stand-in for the game-side FN framework that loads the adapter: its event log, which writes each
// custom event as one line (event name and fields as JSON) to the framework's log.
package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.json.JSONObject;

import java.util.HashMap;

public class FNLog2Manager {

    private static final FNLog2Manager sInstance = new FNLog2Manager();

    private FNLog2Manager() {
    }

    public static FNLog2Manager getInstance() {
        return sInstance;
    }

    public void logCustomEventAdv(String eventName, SsjjFNParams params) {
        JSONObject fields = new JSONObject(params == null ? new HashMap<String, String>() : params.map());
        LogUtil.i("log2 event " + eventName + " " + fields);
    }
}
