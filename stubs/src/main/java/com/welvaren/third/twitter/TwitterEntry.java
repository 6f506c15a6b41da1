// Stand-in for the Twitter login SDK: starts the provider for result from a hidden fragment (see
// ProviderSignIn) and answers the callback given at login.
package com.welvaren.third.twitter;

import android.app.Activity;

import com.welvaren.third.ProviderSignIn;
import com.welvaren.third.callback.ThirdCallback;

public class TwitterEntry {
    public static final int REQUEST_CODE = 21006;
    private static final TwitterEntry sInstance = new TwitterEntry();

    public static TwitterEntry getInstance() {
        return sInstance;
    }

    /** Answers with "twitterLoginToken", "twitterLoginSecret" and "twitterUserId". */
    public void login(Activity activity, ThirdCallback callback) {
        ProviderSignIn.startForCallback(activity, "Twitter", REQUEST_CODE, (d, r) -> r
                .put("twitterLoginToken", d.getStringExtra(ProviderSignIn.EXTRA_TOKEN))
                .put("twitterLoginSecret", d.getStringExtra(ProviderSignIn.EXTRA_SECRET))
                .put("twitterUserId", d.getStringExtra(ProviderSignIn.EXTRA_USER_ID)), callback);
    }
}
