/*
 * Handles a Google sign-in result. A non-empty token goes to the adapter's googleLogin; on error
 * it either falls back or shows a failure toast.
 */
package com.welvaren.plugin.base.login;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.third.callback.ThirdCallback;
import com.welvaren.third.result.ThirdResult;
import com.welvaren.utils.Ut;

class GoogleLoginCallback implements ThirdCallback {
	final PlatLoginAdapter loginAdapter;
	
	GoogleLoginCallback(PlatLoginAdapter loginAdapter) {
		this.loginAdapter = loginAdapter;
	}
	@Override
	public void onCallback(int code, String errorMsg, ThirdResult result) {
        // code 0 means success. A null result is ignored with no toast, while an empty token shows
        // the failure toast.
        if (code == 0) {
            if (result != null) {
                // Only the googleLoginToken entry is read from the result.
                String googleUserToken = result.get("googleLoginToken");
                if (!Ut.isStringEmpty(googleUserToken)) {
                    loginAdapter.googleLogin(googleUserToken);
                } else {
                    Ut.toastCenterRoundRectMsg(loginAdapter.mContext, I18n.getString("登入失敗，請重新登入"));
                }
            }
        } else {
        	// A failed silent login in the Korean region, which PlatLoginAdapter starts through
        	// Google, falls back to tempLogin instead of showing the toast.
        	if(loginAdapter.mIsSilentLogin && Region.isKoreanArea()) {
        		
        		loginAdapter.tempLogin(loginAdapter.mContext);
        	} else {
        		
        		Ut.toastCenterRoundRectMsg(loginAdapter.mContext, I18n.getString("登入失敗，請重新登入"));
        	}
        }
	}
	

}
