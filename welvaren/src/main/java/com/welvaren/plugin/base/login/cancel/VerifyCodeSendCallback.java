/*
 * Handles the reply to the email send started by sendVerifyCode. On success it shows a toast and
 * starts the 60-second countdown, which keeps sending disabled. On failure it shows the message,
 * restores the send label and allows sending again at once.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.verify.EmailVerify;
import com.welvaren.utils.Ut;

class VerifyCodeSendCallback implements EmailVerify.SendCallback {
    VerifyCodeSendCallback(CancelUserVerifyView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void onSuccess(String msg) {
        Ut.toastCenterRoundRectMsg(this.context, I18n.getString("驗證碼已發送"));
        this.view.resendTimer.start();
    }

    public void onFailed(String msg) {
        Ut.toastCenterRoundRectMsg(this.context, msg);
        this.view.resetSendButton();
        this.view.sendEnabled = true;
    }

    final CancelUserVerifyView view;
    final Context context;
}
