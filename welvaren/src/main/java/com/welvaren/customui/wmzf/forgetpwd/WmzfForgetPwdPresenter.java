/*
 * Sends clicks on the forgot-password page to the login adapter singleton. The back button goes
 * back to the previous screen. The confirm button reads the user name, new password, confirmation
 * and verify code from the extra params and passes them to changePassword. On result code 0 it
 * shows a success toast and goes back; otherwise it shows the returned message.
 */
package com.welvaren.customui.wmzf.forgetpwd;

import android.content.Context;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.mvp.presenter.BaseLoginPresenter;
import com.welvaren.base.plugin.base.login.mvp.view.LoginFormView;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.base.plugin.base.init.resource.I18n;

public class WmzfForgetPwdPresenter extends BaseLoginPresenter<LoginFormView> {

    public WmzfForgetPwdPresenter(Context context, LoginFormView view) {
        super(context, view);
    }

    @Override
    public void onClick(int pageId, int buttonId, boolean grantAuth, SsjjHaiWaiParams extraParams) {
        // Clicks from any other page are ignored; both the page id and the button ids come from
        // LoginButtonIds, as in WmzfForgetPwdView.
        if (pageId == LoginButtonIds.getForgotPwdPageId()) {
            if (buttonId == LoginButtonIds.getBackButtonId()) {
                BaseLoginAdapterImpl.getInstance().showBack();
            } else if (buttonId == LoginButtonIds.getConfirmButtonId()) {
                // A confirm click with null params does nothing, because there are no field values
                // to submit.
                if (extraParams != null) {
                    String userName = extraParams.getStringParam("userName");
                    String psw = extraParams.getStringParam("userPassword");
                    String confirmPsw = extraParams.getStringParam("userConfirmPassword");
                    String verifyCode = extraParams.getStringParam("verifyCode");
                    BaseLoginAdapterImpl.getInstance().changePassword(userName, psw, confirmPsw, verifyCode, new SsjjHaiWaiListener() {
                        @Override
                        public void onCallback(int resultCode, String msg, SsjjHaiWaiParams ext) {
                            if (resultCode == 0) {
                                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("密碼修改成功"));
                                BaseLoginAdapterImpl.getInstance().showBack();
                            } else {
                                // Any non-zero code shows the adapter's msg as is and leaves the
                                // page open, so the user can correct the input.
                                Ut.toastCenterRoundRectMsg(mContext, msg);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null for every page and button.
     */
    public Object getResult(int pageId, int buttonId, SsjjHaiWaiParams extraParams) {
        return null;
    }
}
