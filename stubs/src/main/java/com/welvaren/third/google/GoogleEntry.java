// Stand-in for the Google sign-in SDK: starts the provider for result (see ProviderSignIn); the
// answer comes back through the game's onActivityResult.
package com.welvaren.third.google;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.third.ProviderSignIn;
import com.welvaren.third.callback.ThirdCallback;

public class GoogleEntry {
    public static final int REQUEST_CODE = 21001;
    private static final GoogleEntry sInstance = new GoogleEntry();

    public static GoogleEntry getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        ProviderSignIn.start(activity, "google", REQUEST_CODE);
    }

    /** Answers callback with "googleLoginToken"; other request codes are not Google's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ThirdCallback callback) {
        if (requestCode == REQUEST_CODE) {
            ProviderSignIn.deliver("Google", resultCode, data,
                    (d, r) -> r.put("googleLoginToken", d.getStringExtra(ProviderSignIn.EXTRA_TOKEN)), callback);
        }
    }
}
