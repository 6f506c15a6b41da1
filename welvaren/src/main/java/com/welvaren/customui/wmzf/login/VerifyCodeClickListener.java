/*
 * Handles the code button of the register screens. It marks the button as sending, then runs the
 * captcha check on the trimmed e-mail text. A passed or skipped check hands its values to
 * outer.sendEmailVerify. Each error path shows a toast and sets the button back to available.
 */
package com.welvaren.customui.wmzf.login;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.verify.CaptchaManager;
import com.welvaren.utils.Ut;

/**
 * The code button of the register screens: a captcha check for the typed address, then the
 * request for the e-mail code. Taps are ignored while a request or its countdown runs.
 */
class VerifyCodeClickListener implements View.OnClickListener {
    final WmzfLoginView outer;
    final Context context;

    VerifyCodeClickListener(WmzfLoginView outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The flag lives on the view, and SendEmailCallback and VerifyCodeTimer set it back to
        // true.
        if (!outer.mCanGetVerifyCode) {
            return;
        }
        outer.showViewVerifyCodeSending();
        CaptchaManager.getInstance().verify(context, outer.mEtMailName.getText().trim(), new CaptchaManager.Callback() {
            @Override
            public void onLoadErr(String msg) {
                Ut.toastMsg(context, I18n.getString("驗證碼加載錯誤，請您稍後重試"));
                outer.showViewVerifyCodeAvailable();
            }

            @Override
            public void onVerifySuc(String token, String ticket, String noCaptchaToken, String noCaptchaTicket, String originToken, String originTicket) {
                // The order differs from the callback's: the no-captcha pair comes first, then
                // ticket, then token.
                outer.sendEmailVerify(noCaptchaToken, noCaptchaTicket, ticket, token);
            }

            @Override
            public void onVerifyFail(String noCaptchaToken, String noCaptchaTicket, String msg) {
                Ut.toastMsg(context, I18n.getString("驗證錯誤，請您稍後重試"));
                outer.showViewVerifyCodeAvailable();
            }

            @Override
            public void onVerifyCancel(String msg) {
                Ut.toastMsg(context, I18n.getString("驗證錯誤"));
                outer.showViewVerifyCodeAvailable();
            }

            @Override
            public void onNoVerify(String msg) {
                // With no captcha needed, empty strings fill the other slots and msg takes the
                // last one, where token goes above.
                outer.sendEmailVerify("", "", "", msg);
            }
        });
    }
}
