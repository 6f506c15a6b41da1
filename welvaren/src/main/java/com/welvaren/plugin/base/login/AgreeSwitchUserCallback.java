/*
 * Resumes account switching after the protocol agreement prompt. Agreeing initializes the adapter
 * and starts the switch; disagreeing reports error -1000 to the listener.
 */
package com.welvaren.plugin.base.login;

import android.content.Context;

import com.welvaren.base.plugin.base.login.protocol.ProtocolCallback;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.utils.Ut;

class AgreeSwitchUserCallback implements ProtocolCallback {
	final PlatLoginAdapter loginAdapter;
	final Context context;
	final WelvarenDialogListener listener;
	
	AgreeSwitchUserCallback(PlatLoginAdapter loginAdapter , Context context , WelvarenDialogListener listener) {
		
		this.loginAdapter = loginAdapter;
		this.context = context;
		this.listener = listener;
	}
	@Override
	public void onAgree() {

		// Same order as login: init, then priDoSwitchUser with the captured listener, then
		// doSwitchUser.
		loginAdapter.init(context);
		loginAdapter.priDoSwitchUser(context, listener);
		loginAdapter.doSwitchUser(context);
	}

	@Override
	public void onDisagree() {
		
		Ut.logBaseI("不同意协议，切换账号失败");
		// Without a listener, the failure is only logged.
		if (null != listener) {
			listener.onError(new DialogError("do not agree protocol，switch failed", -1000, ""));
		}
	}
}
