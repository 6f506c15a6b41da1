package com.welvaren.base.plugin.base.login.mvp.presenter;

import android.content.Context;

import com.welvaren.base.plugin.base.login.ui.b.LoginViewListener;

/**
 * Base of a login page's presenter. It is the page's view listener: the page hands its clicks to
 * onClick, and the presenter acts on the ones carrying its page id.
 */
public abstract class BaseLoginPresenter<V> implements LoginViewListener {
    public Context mContext;
    public V mView;

    public BaseLoginPresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }
}
