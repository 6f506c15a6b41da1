/*
 * Turns a Huawei sign-in result into an account login: code 0 with a non-empty huaWeiToken hands
 * that token to the login adapter, and other codes toast the error message.
 */
package com.welvaren.base.plugin.base.login.f.c;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.third.result.ThirdResult;
import com.welvaren.third.callback.ThirdCallback;
import com.welvaren.utils.Ut;

/**
 * HuaWei:登录回调
 */
class HuaweiLoginCallback implements ThirdCallback {

    final LoginPresenter presenter;

    HuaweiLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallback(int code, String errorMsg, ThirdResult result) {
        // Code 0 with an empty or missing huaWeiToken does nothing.
        if (code == 0) {
            if (null != result && !Ut.isStringEmpty(result.get("huaWeiToken"))) {
                String token = result.get("huaWeiToken");
                BaseLoginAdapterImpl.getInstance().huaWeiLogin(token);
            }

        } else {
            // Unlike the Facebook callback, every non-zero code shows a toast here, not only code
            // 1.
            Ut.toastMsg(presenter.mContext, errorMsg);
        }
    }
}
