package com.welvaren.base.plugin.base.login.view.custom.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.login.f.a.BaseLoginView;

/**
 * Base of the login page. Each public show method builds its screen at once through its Real
 * twin, so a caller may change the screen right after the call.
 */
public abstract class LoginView extends BaseLoginView {
    protected LinearLayout.LayoutParams mLinearParams;

    public LoginView(Context context) {
        super(context);
    }

    public void showMainLoginView() {
        showMainLoginViewReal();
    }

    public void showEmailLoginView() {
        showEmailLoginViewReal();
    }

    public void showRegisterView() {
        showRegisterViewReal();
    }

    public void showBindRegView() {
        showBindRegViewReal();
    }

    public abstract void showMainLoginViewReal();

    public abstract void showEmailLoginViewReal();

    public abstract void showRegisterViewReal();

    public abstract void showBindRegViewReal();

    /**
     * Empties the password field; safe before initView.
     */
    public abstract void clearPassword();

    /**
     * The saved accounts reach the page through its own account list, so a page that fills in a
     * default account overrides this; the base has none to load.
     */
    public void loadDefaultUser() {
    }
}
