/*
 * Wraps the login page chosen by the build's settings. The constructor asks getViewClass for a
 * class named under LoginKeys and builds it through its Context constructor. Without a class, or
 * when construction fails, it takes the factory's default page, then runs initView. Each public
 * method forwards to the page and does nothing while the page is null.
 */
package com.welvaren.base.plugin.base.login.f.c;

import android.content.Context;

import com.welvaren.base.plugin.base.login.f.LoginKeys;
import com.welvaren.base.plugin.base.login.f.a.BaseLoginContainer;
import com.welvaren.base.plugin.base.login.f.a.LoginViewFactory;
import com.welvaren.base.plugin.base.login.ui.b.LoginViewListener;
import com.welvaren.utils.Ut;

import java.util.List;

/**
 * 登录视图容器
 */
public final class LoginView extends BaseLoginContainer {
    /**
     * Written with the full package path because this class shares the simple name LoginView with
     * the page type.
     */
    private com.welvaren.base.plugin.base.login.view.custom.base.LoginView view;

    public LoginView(Context context) {
        // createView may return null, so initView runs only on a created view.
        view = createView(context);
        if (null != view) {
            view.initView(context);
        }
    }

    public com.welvaren.base.plugin.base.login.view.custom.base.LoginView getView() {
        return view;
    }

    public void showMainLogin() {
        if (null != view) {
            view.showMainLoginView();
        }
    }

    public void showEmailLogin() {
        if (null != view) {
            view.showEmailLoginView();
        }
    }

    public void showBindReg() {
        if (null != view) {
            view.showBindRegView();
        }
    }

    public void clearPassword() {
        if (null != view) {
            view.clearPassword();
        }
    }

    /**
     * With no page the listener is dropped, so no clicks will reach it.
     */
    public void setOnViewListener(LoginViewListener listener) {
        if (null != view) {
            view.setOnViewListener(listener);
        }
    }

    public void loadDefaultUser() {
        if (null != view) {
            view.loadDefaultUser();
        }
    }

    @Override
    protected List<String> getKeys() {
        return LoginKeys.keys;
    }

    /**
     * 创建视图，无配置类时使用默认布局
     */
    private com.welvaren.base.plugin.base.login.view.custom.base.LoginView createView(Context context) {
        // A configured class must expose a public constructor taking a Context and must extend the
        // inner LoginView type.
        Class<?> cls = getViewClass();
        // Null covers both cases: no key holds a class name, or the named class could not be
        // loaded.
        if (null != cls) {
            try {
                return (com.welvaren.base.plugin.base.login.view.custom.base.LoginView) cls
                        .getConstructor(Context.class)
                        .newInstance(context);
            } catch (Exception e) {
                // A missing constructor, an exception thrown inside it, or a class of the wrong
                // type (ClassCastException) is logged here. Each of these falls through to the
                // default page.
                Ut.logBaseException(e);
            }
        }
        return LoginViewFactory.getInstance().createView(context);
    }
}
