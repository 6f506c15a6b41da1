/*
 * Adds region rules and platform UI to the base login adapter. In the Japan and Korea regions,
 * login and account switching wait for a protocol agreement whose callbacks call back into this
 * adapter; elsewhere they go straight to the base class. Silent login uses Google in Korea and
 * temporary login elsewhere. Google results reach GoogleLoginCallback through onActivityResult.
 */
package com.welvaren.plugin.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.protocol.ProtocolManager;
import com.welvaren.customui.wmzf.forgetpwd.WmzfForgetPwdPresenter;
import com.welvaren.customui.wmzf.forgetpwd.WmzfForgetPwdView;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.plugin.base.login.cancel.CancelUserManager;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;

public class PlatLoginAdapter extends BaseLoginAdapterImpl {

	public PlatLoginAdapter() {
	}

	@Override
	public void login(final Context context, final WelvarenDialogListener listener) {
		
		if (Region.isJapanArea() || Region.isKoreanArea()) {
			
			// The callback holds the context and listener until the user answers, then runs init,
			// priDoLogin and doLogin.
			ProtocolManager.checkAgreement(context, new AgreeLoginCallback(this, context, listener));
		} else {
			
			super.login(context, listener);
		}
	}
	
	// 静默登录
	@Override
	protected void startSilentLogin(Context context) {
		
		// Korean silent login casts context to Activity, so it must be one. If that login fails,
		// GoogleLoginCallback falls back to tempLogin.
		if (Region.isKoreanArea()) {
			// 韩语区使用google静默登录
			GoogleEntry.getInstance().login((Activity) context);
		} else {
		
			tempLogin(context);
		}
	}

	@Override
	public void switchUser(final Context context, final WelvarenDialogListener listener) {

		if (Region.isJapanArea() || Region.isKoreanArea()) {

			ProtocolManager.checkAgreement(context, new AgreeSwitchUserCallback(this, context, listener));
		} else {

			super.switchUser(context, listener);
		}
	}

	@Override
	public void showForgotPwdView() {
		// The view and presenter are built once and reused. Later calls only reset the type and
		// animate the view in.
		if (null == mViewforgotPwd) {
			mViewforgotPwd = new WmzfForgetPwdView(mContext);
			mViewforgotPwd.initView(mContext);
			mForgetPwdPresenter = new WmzfForgetPwdPresenter(mContext , mViewforgotPwd);
			mViewforgotPwd.setOnViewListener(mViewListener);
		}
		mViewforgotPwd.setType(7);
		showNextViewAnim(mViewforgotPwd.getView());
	}

	@Override
	protected void showAccountWelBackToast(String account ) {
		Drawable iconDraw = ResourceLoader	
				.getDrawable(getIconNameByUserName(account))	;
		if (null != iconDraw) {
			// The drawable gets 15x15 dp bounds so the toast draws it at that size. A null
			// drawable is passed on without bounds.
			iconDraw.setBounds(0, 0, DimenUtils.dpToPx(mContext.getApplicationContext(), 15), DimenUtils.dpToPx(mContext.getApplicationContext(), 15));
		}
		Ut.toastPicRoundRectMsg(mContext.getApplicationContext(), account + "," + I18n.getString("歡迎回來"), iconDraw);
	}
	
	@Override
	public void cancelUser(Context context , SsjjHaiWaiListener listener) {
		
		// When the user is not logged in, the listener gets code 1 and cancellation is not
		// started.
		if(!isLogin()){
            if(listener != null) {
            	listener.onCallback(1, "Cancel user failed,please login first", null);
            }
		}else {
			
			CancelUserManager.cancelUser(context, listener);
		}
	}
	
	/**
	 * Every result is handed to the Google, Facebook and VK entries in turn; Facebook gets a null
	 * callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For Google login
		GoogleEntry.getInstance().onActivityResult(requestCode, resultCode, data , new GoogleLoginCallback(this));
		
		// For facebook login.
		FacebookEntry.getInstance().onActivityResult(requestCode, resultCode, data, null);
		
		// For VK login
		VkEntry.getInstance().onActivityResult(requestCode, resultCode, data , new VkLoginCallback(this));
	}
	
	/** 
	 * 根据用户名获取图标名字
	 * @param userName
	 */
	private String getIconNameByUserName(String userName) {
		// Uses the same first-match order as CustomComponentManager.getIconNameByUserName, but
		// Apple accounts get icon_apple_small.png here. userName must be non-null, and "x@tmp"
		// gives icon_guest.png.
		String iconName = "icon_mail.png";
		if (userName.contains("@google")) {
			iconName = "icon_google.png";
		} else if (userName.contains("@facebook")) {
			iconName = "icon_facebook_small.png";
		} else if (userName.contains("@apple")) {
			iconName = "icon_apple_small.png";
		} else if (userName.contains("@twitter")) {
			iconName = "icon_twitter.png";
		} else if (userName.contains("@vk")) {
			iconName = "icon_vk.png";
		} else if (userName.contains("@huawei")) {
			iconName = "icon_hw.png";
		} else if (userName.contains("@tmp")) {
			iconName = "icon_guest.png";
		}
		return iconName;
	}
}
