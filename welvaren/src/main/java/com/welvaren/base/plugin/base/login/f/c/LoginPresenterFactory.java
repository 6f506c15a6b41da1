package com.welvaren.base.plugin.base.login.f.c;

import android.content.Context;

import com.welvaren.base.plugin.base.login.mvp.presenter.BaseLoginPresenter;

/**
 * Makes the login page's presenter, which is private to this package.
 */
public final class LoginPresenterFactory {
    private LoginPresenterFactory() {
    }

    public static BaseLoginPresenter<LoginView> create(Context context, LoginView view) {
        return new LoginPresenter(context, view);
    }
}
