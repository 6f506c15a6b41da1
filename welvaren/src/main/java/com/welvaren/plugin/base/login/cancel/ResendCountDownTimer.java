/*
 * Drives the resend countdown on the code field's action text and allows sending again when it
 * finishes.
 */
package com.welvaren.plugin.base.login.cancel;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer {
    ResendCountDownTimer(CancelUserVerifyView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    public void onTick(long millisUntilFinished) {
        // The cast applies before the division; a tick with 42,700 ms left shows "42s".
        this.view.codeInput.setActionText((int) millisUntilFinished / 1000 + "s");
    }

    public void onFinish() {
        this.view.resetSendButton();
        this.view.sendEnabled = true;
    }

    final CancelUserVerifyView view;
}
