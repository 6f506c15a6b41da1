/*
 * Receives the result of the cancellation request that AccountSelectListener sends without email
 * verification. Code 0 closes the choice dialog and shows the success confirmation, whose button
 * later reports success to the caller. Any other code shows the server text as a toast when it is
 * non-empty, then passes the code, text and extra params unchanged to the caller's listener.
 */
package com.welvaren.plugin.base.login.cancel;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

class DirectCancelCallback implements SsjjHaiWaiListener {
    DirectCancelCallback(AccountSelectListener owner) {
        this.owner = owner;
    }

    public void onCallback(int code, String responseStr, SsjjHaiWaiParams extraParams) {
        if (code == 0) {
            if (CancelUserManager.selectDialog != null) {
                CancelUserManager.selectDialog.dismiss();
            }

            CancelUserManager.showConfirmDialog(this.owner.activity, I18n.getString("\u8a3b\u92b7\u7533\u8acb\u5df2\u63d0\u4ea4\uff0c\u6211\u5011\u5c07\u572815\u5929\u5167\u8655\u7406\u60a8\u7684\u8a3b\u92b7\u7533\u8acb\uff0c\u671f\u9593\u82e5\u91cd\u65b0\u767b\u5165\u8a72\u5e33\u865f\uff0c\u8a3b\u92b7\u7533\u8acb\u5c07\u88ab\u81ea\u52d5\u64a4\u92b7\u3002"), this.owner.listener);
        } else {
            if (!Ut.isStringEmpty(responseStr)) {
                Ut.toastMsg(this.owner.activity, responseStr);
            }

            if (this.owner.listener != null) {
                this.owner.listener.onCallback(code, responseStr, extraParams);
            }
        }

    }

    final AccountSelectListener owner;
}
