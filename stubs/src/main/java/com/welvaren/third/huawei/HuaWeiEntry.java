// Stand-in for the Huawei account SDK: starts the provider for result from a hidden fragment (see
// ProviderSignIn) and answers the callback given at login.
package com.welvaren.third.huawei;

import android.app.Activity;

import com.welvaren.third.ProviderSignIn;
import com.welvaren.third.callback.ThirdCallback;

public class HuaWeiEntry {
    public static final int REQUEST_CODE = 21004;
    private static final HuaWeiEntry sInstance = new HuaWeiEntry();

    public static HuaWeiEntry getInstance() {
        return sInstance;
    }

    /** Answers with "huaWeiToken". */
    public void login(Activity activity, ThirdCallback callback) {
        ProviderSignIn.startForCallback(activity, "Huawei", REQUEST_CODE,
                (d, r) -> r.put("huaWeiToken", d.getStringExtra(ProviderSignIn.EXTRA_TOKEN)), callback);
    }
}
