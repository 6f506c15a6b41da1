/*
 * Handles the two buttons of the account-cancellation choice view. Continuing sends the
 * cancellation request at once, with empty password and code, for login types other than REGISTER
 * and TMP2REGISTER, and opens the email verification dialog for those two. Closing dismisses the
 * shared choice dialog and reports code 2 to the caller's listener.
 */
package com.welvaren.plugin.base.login.cancel;

import android.app.Activity;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.net.SsjjHaiWaiListener;

class AccountSelectListener implements CancelAccountView.CancelListener {
    AccountSelectListener(SavedUser userInfo, Activity activity, SsjjHaiWaiListener listener) {
        this.userInfo = userInfo;
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onContinue() {
        // registered accounts must verify by email before the request is sent
        if (!this.userInfo.loginType.equals("REGISTER") && !this.userInfo.loginType.equals("TMP2REGISTER")) {
            BaseLoginAdapterImpl.getInstance().cancelUserRequest(this.activity, "", "", new DirectCancelCallback(this));
        } else {
            CancelUserManager.showEmailVerifyDialog(this.activity, this.listener);
        }
    }

    @Override
    public void onClose() {
        if (CancelUserManager.selectDialog != null) {
            CancelUserManager.selectDialog.dismiss();
        }
        if (listener != null) {
            // Code 2 tells the caller that the user closed the choice dialog; the listener may be
            // null, so it is checked first.
            listener.onCallback(2,"Cancel user canceled", null);
        }
    }
    final SavedUser userInfo;
    final Activity activity;
    final SsjjHaiWaiListener listener;
}
