/*
 * Receives the result of the Facebook login started by LoginPresenter. On success it passes the
 * returned token to the shared login adapter; on failure it shows the error message as a toast
 * using the presenter's context.
 */
package com.welvaren.base.plugin.base.login.f.c;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.third.result.ThirdResult;
import com.welvaren.third.callback.ThirdCallback;
import com.welvaren.utils.Ut;

/**
 * FB登录回调
 */
class FacebookLoginCallback implements ThirdCallback {

    final LoginPresenter presenter;

    FacebookLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallback(int code, String errorMsg, ThirdResult result) {
        // Code 0 counts as success and code 1 as failure. Any other code, or a null result or
        // empty token on success, is silently ignored.
        if (code == 0) {
            if (null != result) {
                String loginToken = result.get("facebookLoginToken");
                if (!Ut.isStringEmpty(loginToken)) {
                    BaseLoginAdapterImpl.getInstance().fbLogin(loginToken);
                }
            }

        } else if (code == 1) {
            Ut.toastMsg(presenter.mContext, errorMsg);
        }
    }
}
