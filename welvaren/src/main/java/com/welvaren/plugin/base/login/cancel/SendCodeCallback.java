/*
 * Receives the captcha outcome for a send request. A passed captcha, or no captcha needed, goes on
 * to sendVerifyCode. A load error, failure or cancel shows a toast and restores the send label.
 * sendEnabled is still true at this point, so those error paths leave sending allowed.
 */
package com.welvaren.plugin.base.login.cancel;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.verify.CaptchaManager;
import com.welvaren.utils.Ut;

class SendCodeCallback implements CaptchaManager.Callback {
    SendCodeCallback(SendCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadErr(String msg) {
        Ut.toastMsg(this.owner.context, I18n.getString("驗證碼加載錯誤，請您稍後重試"));
        this.owner.view.resetSendButton();
    }

    @Override
    public void onVerifySuc(String token, String ticket, String noCaptchaToken, String noCaptchaTicket, String originToken, String originTicket) {
        // The values go in the order sendVerifyCode takes: noCaptcha token and ticket, then
        // ticket, then token.
        this.owner.view.sendVerifyCode(this.owner.context, noCaptchaToken, noCaptchaTicket, ticket, token);
    }

    @Override
    public void onVerifyFail(String noCaptchaToken, String noCaptchaTicket, String msg) {
        Ut.toastMsg(this.owner.context, I18n.getString("驗證錯誤，請您稍後重試"));
        this.owner.view.resetSendButton();
    }

    @Override
    public void onVerifyCancel(String msg) {
        Ut.toastMsg(this.owner.context, I18n.getString("驗證錯誤"));
        this.owner.view.resetSendButton();
    }

    @Override
    public void onNoVerify(String msg) {
        // With no captcha, msg is passed as the token and the other three values are empty.
        this.owner.view.sendVerifyCode(this.owner.context, "", "", "", msg);
    }

    final SendCodeClickListener owner;
}
