// Stand-in for the third-party sign-in library: how a provider's answer is reported.
package com.welvaren.third.callback;

import com.welvaren.third.result.ThirdResult;

public interface ThirdCallback {
    /** code 0: signed in, result holds the provider's values; otherwise errorMsg says why not. */
    void onCallback(int code, String errorMsg, ThirdResult result);
}
