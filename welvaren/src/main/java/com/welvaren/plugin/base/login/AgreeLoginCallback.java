/*
 * Resumes login after the protocol agreement prompt. Agreeing initializes the adapter and starts
 * login; disagreeing reports error -999 to the listener.
 */
package com.welvaren.plugin.base.login;

import android.content.Context;

import com.welvaren.base.plugin.base.login.protocol.ProtocolCallback;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.utils.Ut;

class AgreeLoginCallback implements ProtocolCallback {
	final PlatLoginAdapter loginAdapter;
	final Context context;
	final WelvarenDialogListener listener;
	
	AgreeLoginCallback(PlatLoginAdapter loginAdapter , Context context , WelvarenDialogListener listener) {
		this.loginAdapter = loginAdapter;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onAgree() {
		
		// init must come first. priDoLogin receives the captured listener before doLogin runs.
		loginAdapter.init(context);
		loginAdapter.priDoLogin(context, listener);
		loginAdapter.doLogin(context);
	}

	@Override
	public void onDisagree() {
		
		Ut.logBaseI("不同意协议，登录失败");
		// With a null listener, the disagreement is only logged.
		if (null != listener) {
			listener.onError(new DialogError("do not agree protocol，login failed", -999, ""));
		}
	}
	
	
}
