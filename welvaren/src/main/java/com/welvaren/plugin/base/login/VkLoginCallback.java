/*
 * Handles a VK sign-in result. Its token, secret and user id go to the adapter's vkLogin;
 * otherwise a failure toast is shown.
 */
package com.welvaren.plugin.base.login;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.third.callback.ThirdCallback;
import com.welvaren.third.result.ThirdResult;
import com.welvaren.utils.Ut;

class VkLoginCallback implements ThirdCallback {
	final PlatLoginAdapter loginAdapter;
	
	VkLoginCallback(PlatLoginAdapter adapter) {
		this.loginAdapter = adapter;
	}
	@Override
	public void onCallback(int code, String errorMsg, ThirdResult result) {
        // code 0 means success, and a null result does nothing. Any other value shows the failure
        // toast.
        if (code == 0) {
            if (result != null) {
                String vkLoginToken = result.get("vkLoginToken");
                // Only the token is checked for emptiness. The secret and user id are passed on as
                // the result holds them.
                String vkLoginSecret = result.get("vkLoginSecret");
                String vkUserId = result.get("vkUserId");
                if (!Ut.isStringEmpty(vkLoginToken)) {
                    // vkLogin uses the adapter's stored mContext, since the callback carries no
                    // context of its own.
                    loginAdapter.vkLogin(loginAdapter.mContext, vkLoginToken, vkLoginSecret , vkUserId);
                } else {
                    Ut.toastCenterRoundRectMsg(loginAdapter.mContext, I18n.getString("登入失敗，請重新登入"));
                }
            }
        } else {
            Ut.toastCenterRoundRectMsg(loginAdapter.mContext, I18n.getString("登入失敗，請重新登入"));
        }

	}
	

}
