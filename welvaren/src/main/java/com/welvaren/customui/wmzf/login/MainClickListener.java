package com.welvaren.customui.wmzf.login;

import android.view.View;

import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The back, e-mail, guest, confirm, forgot-password and register controls of the login page.
 * Screen changes inside the page happen here; everything else goes to the page's listener.
 */
class MainClickListener implements View.OnClickListener {
    /** loginType values the presenter reads: 1 and 3 log in, the others register. */
    static final int TYPE_LOGIN = 1;
    static final int TYPE_REGISTER = 2;
    static final int TYPE_SAVED_USER_LOGIN = 3;
    static final int TYPE_BIND_REGISTER = 4;

    final WmzfLoginView outer;

    MainClickListener(WmzfLoginView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (v == outer.mIvBack) {
            // Register is opened from e-mail login, and e-mail login from the main screen; the
            // bind screen is reached from another page, so the dialog goes back to it.
            if (outer.mCurrentViewType == WmzfLoginView.ViewType.EMAIL_LOGIN) {
                outer.showMainLoginView();
            } else if (outer.mCurrentViewType == WmzfLoginView.ViewType.EMAIL_REGISTER) {
                outer.showEmailLoginView();
            } else {
                send(LoginButtonIds.getBackButtonId(), null);
            }
        } else if (v == outer.mBtnEmailLogin) {
            outer.showEmailLoginView();
        } else if (v == outer.mBtnGuestLogin) {
            if (ProtocolCheckListener.isAgreed(outer)) {
                send(LoginButtonIds.getGuestLoginId(), null);
            }
        } else if (v == outer.mBtnConfirm) {
            if (outer.checkValid() && ProtocolCheckListener.isAgreed(outer)) {
                send(LoginButtonIds.getConfirmButtonId(), getFormParams());
            }
        } else if (v == outer.mTvForgetPwd) {
            send(LoginButtonIds.getForgotPasswordId(), null);
        } else if (v == outer.mBtnRegister) {
            outer.showRegisterView();
        }
    }

    private SsjjHaiWaiParams getFormParams() {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        if (outer.mCurrentViewType == WmzfLoginView.ViewType.EMAIL_LOGIN) {
            // A saved account picked from the list logs in with its saved token.
            boolean savedUser = outer.mEtMailPassword.getTag() instanceof SavedUser;
            params.addObj("loginType", savedUser ? TYPE_SAVED_USER_LOGIN : TYPE_LOGIN);
        } else {
            params.addObj("loginType", outer.mCurrentViewType == WmzfLoginView.ViewType.EMAIL_REGISTER
                    ? TYPE_REGISTER : TYPE_BIND_REGISTER);
            params.add("userConfirmPassword", outer.mEtMailPasswordConfirm.getText().trim());
            params.add("verifyCode", outer.mEtVerifyCode.getText().trim());
        }
        params.add("userName", outer.mEtMailName.getText().trim());
        params.add("userPassword", outer.mEtMailPassword.getText().trim());
        return params;
    }

    private void send(int buttonId, SsjjHaiWaiParams params) {
        if (outer.mViewListener != null) {
            outer.mViewListener.onClick(LoginButtonIds.getLoginPageId(), buttonId, false, params);
        }
    }
}
