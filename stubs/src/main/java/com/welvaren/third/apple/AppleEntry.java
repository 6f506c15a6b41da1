// Stand-in for Sign in with Apple: starts the provider for result from a hidden fragment (see
// ProviderSignIn) and answers the callback given at login.
package com.welvaren.third.apple;

import android.app.Activity;

import com.welvaren.third.ProviderSignIn;
import com.welvaren.third.callback.ThirdCallback;

public class AppleEntry {
    public static final int REQUEST_CODE = 21005;
    private static final AppleEntry sInstance = new AppleEntry();

    public static AppleEntry getInstance() {
        return sInstance;
    }

    /** Answers with "appleLoginToken" and "appleUserId". */
    public void login(Activity activity, ThirdCallback callback) {
        ProviderSignIn.startForCallback(activity, "Apple", REQUEST_CODE, (d, r) -> r
                .put("appleLoginToken", d.getStringExtra(ProviderSignIn.EXTRA_TOKEN))
                .put("appleUserId", d.getStringExtra(ProviderSignIn.EXTRA_USER_ID)), callback);
    }
}
