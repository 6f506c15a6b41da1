/*
 * Handles the next and confirm button through both stages. Clicks are ignored until the countdown
 * ends, and an unchecked box gives a toast for the current stage. Otherwise the first stage
 * advances to the second, and the second stage reports onContinue.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.utils.Ut;

class NextClickListener implements View.OnClickListener {
    final CancelAccountView outer;
    final Context context;

    NextClickListener(CancelAccountView outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!outer.countdownFinished) {
            return;
        }

        if (!outer.agreed) {
            if (outer.stage == 0) {
                Ut.toastCenterRoundRectMsg(context, I18n.getString("請先詳細閱讀並同意《帳號註銷協議》"));
            } else {
                Ut.toastCenterRoundRectMsg(context, I18n.getString("請先確認滿足上述條件"));
            }
            return;
        }

        // Reaching this point needs countdownFinished, so the timer has already run out; clearing
        // it leaves the field null for the close icon.
        if (outer.countDownTimer != null) {
            outer.countDownTimer.cancel();
            outer.countDownTimer = null;
        }

        if (outer.stage == 0) {
            outer.showSecondStage(context);
        } else {
            if (outer.listener != null) {
                outer.listener.onContinue();
            }
        }
    }
}
