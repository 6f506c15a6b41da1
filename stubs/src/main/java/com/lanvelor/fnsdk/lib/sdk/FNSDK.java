// Stand-in for the game-side FN framework that loads the adapter: its entry point. It loads the
// platform's special adapter by class name, hands the game's named calls to it, and runs the
// framework's own functions (such as "logout"), which it reports to the game's user listener.
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;

public class FNSDK {

    /** Code of the user listener's callback when the framework has logged the player out. */
    public static final int CODE_LOGOUT = 2;

    private static final SsjjFNAdapter sAdapter = new SsjjFNAdapter();
    private static SsjjFNSpecialAdapter sSpecialAdapter;
    private static SsjjFNListener sUserListener;

    /**
     * Loads the special adapter named by its class name, and inits it with the game's activity.
     * userListener gets the framework's own events (logout).
     */
    public static void init(Activity act, String specialAdapterClassName, SsjjFNListener userListener) {
        sUserListener = userListener;
        try {
            sSpecialAdapter = (SsjjFNSpecialAdapter) Class.forName(specialAdapterClassName)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot load special adapter " + specialAdapterClassName, e);
        }
        sSpecialAdapter.init(act, sAdapter);
        LogUtil.i("special adapter loaded: " + specialAdapterClassName);
    }

    public static boolean isSurportFunc(String funcName) {
        return sSpecialAdapter != null && sSpecialAdapter.isSurportApi(funcName);
    }

    /**
     * Hands a named call to the special adapter.
     */
    public static void invoke(Activity act, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if (sSpecialAdapter == null) {
            LogUtil.e("invoke " + funcName + " before init");
            return;
        }
        sSpecialAdapter.invoke(act, funcName, params, listener);
    }

    /**
     * Runs one of the framework's own functions.
     */
    public static void invoke(String funcName) {
        if ("logout".equals(funcName)) {
            LogUtil.i("framework logout");
            if (sUserListener != null) {
                sUserListener.onCallback(CODE_LOGOUT, "logout", new SsjjFNParams());
            }
        } else {
            LogUtil.e("not a framework function: " + funcName);
        }
    }
}
