package com.welvaren.customui.wmzf.login;

import android.os.CountDownTimer;

/**
 * Counts down on the code button after a code was sent; at the end a new code may be asked for.
 */
class VerifyCodeTimer extends CountDownTimer {
    final WmzfLoginView outer;

    VerifyCodeTimer(WmzfLoginView outer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        outer.mEtVerifyCode.setActionText((int) millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        outer.showViewVerifyCodeAvailable();
        outer.mCanGetVerifyCode = true;
    }
}
