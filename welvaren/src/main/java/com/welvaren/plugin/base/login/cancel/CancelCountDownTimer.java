/*
 * Drives the first-stage countdown of the panel. Each tick rewrites the seconds in the next
 * button's label, and finishing marks the countdown done, activates the button and gives it the
 * pressable style if the user has already agreed.
 */
package com.welvaren.plugin.base.login.cancel;

import android.os.CountDownTimer;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.utils.DimenUtils;

class CancelCountDownTimer extends CountDownTimer {
    final CancelAccountView outer;

    CancelCountDownTimer(CancelAccountView outer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The value is cast to int and then divided, so 15300 ms left shows as 15s and 14300 ms as
        // 14s.
        outer.nextButton.setText(I18n.getString("下一步") + "(" + ((int)millisUntilFinished/1000) + "s)");
    }

    @Override
    public void onFinish() {
        outer.countdownFinished = true;
        outer.nextButton.setText(I18n.getString("下一步"));
        outer.nextButton.setActive(true);
        if (outer.agreed) {
            outer.nextButton.setPressableBackground("#FFDCA973", "#FFE6CB96", DimenUtils.dpToPx(outer.getContext(), 16));
        }
    }
}
