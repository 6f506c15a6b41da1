/*
 * Checks the verification panel when confirm is tapped. An empty trimmed code or password shows a
 * toast and stops, with the code checked first. Otherwise both trimmed values go to the panel's
 * VerifyListener, if one is set.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.utils.Ut;

class ConfirmClickListener implements View.OnClickListener {
    ConfirmClickListener(CancelUserVerifyView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void onClick(View view) {
        if (Ut.isStringEmpty(this.view.codeInput.getText().trim())) {
            Ut.toastCenterRoundRectMsg(this.context, I18n.getString("請輸入郵箱驗證碼"));
        } else if (Ut.isStringEmpty(this.view.passwordInput.getText().trim())) {
            Ut.toastCenterRoundRectMsg(this.context, I18n.getString("密码不能为空"));
        } else {
            if (this.view.cancelListener != null) {
                // The password comes first and the code second, matching
                // VerifyListener.onCancelUser.
                this.view.cancelListener.onCancelUser(this.view.passwordInput.getText()
                        .trim(), this.view.codeInput.getText().trim());
            }

        }
    }

    final CancelUserVerifyView view;
    final Context context;
}
