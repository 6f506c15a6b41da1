/*
 * Runs when the button of the success dialog built by CancelUserManager.showConfirmDialog is
 * tapped, and reports code 0 to the caller's listener when there is one.
 */
package com.welvaren.plugin.base.login.cancel;

import android.view.View;

import com.welvaren.net.SsjjHaiWaiListener;

class ConfirmSuccessListener implements View.OnClickListener {
    ConfirmSuccessListener(SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onCallback(0, "Cancel user successful", null);
        }

    }

    final SsjjHaiWaiListener listener;
}
