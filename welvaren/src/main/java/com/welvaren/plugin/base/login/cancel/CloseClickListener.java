/*
 * Handles the close icon: it stops and drops the countdown so onFinish no longer touches the view,
 * then asks any registered CancelListener to close.
 */
package com.welvaren.plugin.base.login.cancel;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CancelAccountView outer;

    CloseClickListener(CancelAccountView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.countDownTimer != null) {
            outer.countDownTimer.cancel();
            outer.countDownTimer = null;
        }

        if (outer.listener != null) {
            outer.listener.onClose();
        }
    }
}
