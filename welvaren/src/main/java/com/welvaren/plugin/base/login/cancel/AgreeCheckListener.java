/*
 * Keeps the panel's agreed flag in step with the agreement checkbox. Once the countdown is over,
 * and only in the first stage, it switches the next button between its active pressable style and
 * its faded fill.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.widget.CompoundButton;

import com.welvaren.base.plugin.base.utils.DimenUtils;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CancelAccountView outer;
    final Context context;

    AgreeCheckListener(CancelAccountView outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            outer.agreed = true;
            // Before the countdown ends nothing is restyled here, because
            // CancelCountDownTimer.onFinish reads agreed and applies the pressable style at that
            // point.
            if (outer.countdownFinished && outer.stage == 0) {
                outer.nextButton.setActive(true);
                outer.nextButton.setPressableBackground("#FFDCA973", "#FFE6CB96", DimenUtils.dpToPx(context, 18));
            }
        } else {
            outer.agreed = false;
            if (outer.countdownFinished && outer.stage == 0) {
                outer.nextButton.setActive(false);
                outer.nextButton.setFillBackground("#4DDCA973", DimenUtils.dpToPx(context, 18));
            }
        }
    }
}
