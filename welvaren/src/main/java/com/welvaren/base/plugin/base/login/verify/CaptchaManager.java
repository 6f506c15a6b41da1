// Stand-in for the captcha service: none is set up here, so every verify answers onNoVerify.
package com.welvaren.base.plugin.base.login.verify;

import android.content.Context;

/**
 * Runs the captcha an account must pass before an e-mail code is sent. Each verify ends in exactly
 * one callback. This SDK is set up with no captcha service, so every account is answered with
 * onNoVerify and the code is requested at once.
 */
public class CaptchaManager {

    public interface Callback {
        void onLoadErr(String msg);

        void onVerifySuc(String token, String ticket, String noCaptchaToken, String noCaptchaTicket, String originToken, String originTicket);

        void onVerifyFail(String noCaptchaToken, String noCaptchaTicket, String msg);

        void onVerifyCancel(String msg);

        /** No captcha is needed; msg is passed on with the code request. */
        void onNoVerify(String msg);
    }

    private static final CaptchaManager sInstance = new CaptchaManager();

    private CaptchaManager() {
    }

    public static CaptchaManager getInstance() {
        return sInstance;
    }

    public void verify(Context context, String account, Callback callback) {
        callback.onNoVerify("");
    }
}
