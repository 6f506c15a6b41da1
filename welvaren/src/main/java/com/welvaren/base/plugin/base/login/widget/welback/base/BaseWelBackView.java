package com.welvaren.base.plugin.base.login.widget.welback.base;

import android.content.Context;

import com.welvaren.base.plugin.base.login.f.a.BaseLoginView;

/**
 * Base of the welcome-back page: one screen for a guest, one for a guest who may bind, one for a
 * saved account. Each public show method builds its screen at once through its Real twin.
 */
public abstract class BaseWelBackView extends BaseLoginView {

    public BaseWelBackView(Context context) {
        super(context);
    }

    public void showTempWelBackView() {
        showTempWelBackViewReal();
    }

    public void showTempBindWelBackView() {
        showTempBindWelBackViewReal();
    }

    public void showNormalWelBackView() {
        showNormalWelBackViewReal();
    }

    protected abstract void showTempWelBackViewReal();

    protected abstract void showTempBindWelBackViewReal();

    protected abstract void showNormalWelBackViewReal();
}
