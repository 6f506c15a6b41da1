/*
 * Starts sending a code when the action button is tapped, and ignores taps while sendEnabled is
 * false, such as during a send or the countdown. It shows the sending label, then asks
 * CaptchaManager to verify the current account, and SendCodeCallback takes the result.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.CaptchaManager;

class SendCodeClickListener implements View.OnClickListener {
    SendCodeClickListener(CancelUserVerifyView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void onClick(View v) {
        if (this.view.sendEnabled) {
            this.view.showSending();
            CaptchaManager.getInstance().verify(this.context, BaseLoginAdapterImpl.getInstance().getUserInfo().account, new SendCodeCallback(this));

        }
    }

    final CancelUserVerifyView view;
    final Context context;
}
