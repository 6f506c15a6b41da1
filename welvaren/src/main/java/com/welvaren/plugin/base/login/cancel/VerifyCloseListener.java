/*
 * Forwards a tap on the panel's close icon to its VerifyListener; with no listener set, the tap
 * does nothing.
 */
package com.welvaren.plugin.base.login.cancel;

import android.view.View;

class VerifyCloseListener implements View.OnClickListener {
    VerifyCloseListener(CancelUserVerifyView view) {
        this.view = view;
    }

    public void onClick(View view) {
        if (this.view.cancelListener != null) {
            this.view.cancelListener.onClose();
        }

    }

    final CancelUserVerifyView view;
}
