package com.welvaren.base.plugin.base.login.f.a;

import android.content.Context;

import com.welvaren.base.plugin.base.login.view.custom.base.LoginView;
import com.welvaren.customui.wmzf.login.WmzfLoginView;

/**
 * Makes the login page used when no page class is configured.
 */
public class LoginViewFactory {
    private static final LoginViewFactory sInstance = new LoginViewFactory();

    public static LoginViewFactory getInstance() {
        return sInstance;
    }

    public LoginView createView(Context context) {
        return new WmzfLoginView(context);
    }
}
