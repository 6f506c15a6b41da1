package com.welvaren.customui.wmzf.login;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.verify.EmailVerify;
import com.welvaren.utils.Ut;

/**
 * The answer to a register code request: on success the countdown starts, on failure the server's
 * message is shown and a new code may be asked for at once.
 */
class SendEmailCallback implements EmailVerify.SendCallback {
    final WmzfLoginView outer;

    SendEmailCallback(WmzfLoginView outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String msg) {
        Ut.toastCenterRoundRectMsg(outer.getContext(), I18n.getString("驗證碼已發送"));
        outer.mVerifyCodeTimer.start();
    }

    @Override
    public void onFailed(String msg) {
        Ut.toastCenterRoundRectMsg(outer.getContext(), msg);
        outer.showViewVerifyCodeAvailable();
        outer.mCanGetVerifyCode = true;
    }
}
