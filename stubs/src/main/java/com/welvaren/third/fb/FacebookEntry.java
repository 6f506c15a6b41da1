// Stand-in for the Facebook login SDK: starts the provider for result (see ProviderSignIn); the
// answer comes back through the game's onActivityResult to the callback given at login.
package com.welvaren.third.fb;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.third.ProviderSignIn;
import com.welvaren.third.callback.ThirdCallback;

public class FacebookEntry {
    public static final int REQUEST_CODE = 21002;
    private static final FacebookEntry sInstance = new FacebookEntry();
    private ThirdCallback mCallback;

    public static FacebookEntry getInstance() {
        return sInstance;
    }

    public void login(Activity activity, ThirdCallback callback) {
        mCallback = callback;
        ProviderSignIn.start(activity, "facebook", REQUEST_CODE);
    }

    /** Answers with "facebookLoginToken", to callback or, when it is null, to the login's callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ThirdCallback callback) {
        if (requestCode == REQUEST_CODE) {
            ThirdCallback target = callback != null ? callback : mCallback;
            mCallback = null;
            ProviderSignIn.deliver("Facebook", resultCode, data,
                    (d, r) -> r.put("facebookLoginToken", d.getStringExtra(ProviderSignIn.EXTRA_TOKEN)), target);
        }
    }
}
