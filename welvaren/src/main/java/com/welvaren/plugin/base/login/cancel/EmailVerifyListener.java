/*
 * Connects the verification panel to the cancellation request. Closing dismisses the email dialog
 * and reports code 1 to the caller. Confirming sends the password and code through the login
 * adapter, and VerifiedCancelCallback handles the reply. context is the activity that opened the
 * dialog, and it is later cast to Activity.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.SsjjHaiWaiListener;

class EmailVerifyListener implements CancelUserVerifyView.VerifyListener {
    EmailVerifyListener(Context context, SsjjHaiWaiListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onClose() {
        if (CancelUserManager.emailDialog != null) {
            CancelUserManager.emailDialog.dismiss();
        }

        if (this.listener != null) {
            this.listener.onCallback(1, "cancel user canceled", null);
        }
    }

    public void onCancelUser(String password, String code) {
        BaseLoginAdapterImpl.getInstance().cancelUserRequest(context, password, code, new VerifiedCancelCallback(this));
    }

    final Context context;
    final SsjjHaiWaiListener listener;
}
