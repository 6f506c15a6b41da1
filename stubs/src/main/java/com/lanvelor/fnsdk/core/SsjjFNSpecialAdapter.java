// Stand-in for the game-side FN framework that loads the adapter: the base of a special
// (platform) adapter, which the framework loads by class name and hands its named calls to.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public abstract class SsjjFNSpecialAdapter {

    protected Activity mActivity;
    protected SsjjFNAdapter mAdapter;

    public SsjjFNSpecialAdapter() {
    }

    /**
     * Whether the adapter handles the named call. A special adapter answers for its own names.
     */
    public boolean isSurportApi(String method) {
        return false;
    }

    /**
     * Called once by the framework after loading, with the game's activity and the framework's
     * channel adapter.
     */
    public void init(Activity act, SsjjFNAdapter adapter) {
        mActivity = act;
        mAdapter = adapter;
    }

    public abstract void invoke(Activity act, String funcName, SsjjFNParams params, SsjjFNListener listener);
}
