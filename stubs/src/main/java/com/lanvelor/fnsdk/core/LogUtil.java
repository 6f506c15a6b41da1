// Stand-in for the game-side FN framework that loads the adapter: its log helper.
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
