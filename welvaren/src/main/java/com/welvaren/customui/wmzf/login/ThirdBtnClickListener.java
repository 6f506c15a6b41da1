package com.welvaren.customui.wmzf.login;

import android.view.View;

import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;

/**
 * The third-party login buttons; each carries its provider's key as its tag.
 */
class ThirdBtnClickListener implements View.OnClickListener {
    final WmzfLoginView outer;

    ThirdBtnClickListener(WmzfLoginView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // A row whose list entry was missing has no key, and a tap on it does nothing.
        Object tag = v.getTag();
        if (tag == null || outer.mViewListener == null || !ProtocolCheckListener.isAgreed(outer)) {
            return;
        }
        int buttonId;
        switch (tag.toString()) {
            case "google":
                buttonId = LoginButtonIds.getGoogleLoginId();
                break;
            case "apple":
                buttonId = LoginButtonIds.getAppleLoginId();
                break;
            case "facebook":
                buttonId = LoginButtonIds.getFacebookLoginId();
                break;
            case "twitter":
                buttonId = LoginButtonIds.getTwitterLoginId();
                break;
            case "vk":
                buttonId = LoginButtonIds.getVkLoginId();
                break;
            case "huawei":
                buttonId = LoginButtonIds.getHuaweiLoginId();
                break;
            default:
                return;
        }
        outer.mViewListener.onClick(LoginButtonIds.getLoginPageId(), buttonId, false, null);
    }
}
