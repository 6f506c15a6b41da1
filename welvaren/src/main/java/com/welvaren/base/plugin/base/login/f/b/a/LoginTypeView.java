/*
 * Abstract login view that picks one of two forgot-password screens from an integer type. setType
 * stores the type and calls the subclass hook for 7 or 8; for any other value the screen is left
 * unchanged.
 */
package com.welvaren.base.plugin.base.login.f.b.a;

import android.content.Context;

import com.welvaren.base.plugin.base.login.f.a.BaseLoginView;
import com.welvaren.utils.Ut;

/**
 * 按类型切换忘记密码视图
 */
public abstract class LoginTypeView extends BaseLoginView {
    protected boolean mIsLandscape = false;
    public Context mContext;
    /**
     * Starts at 7, but the constructor shows no screen, so neither hook runs until setType is
     * called.
     */
    public int mType = 7;

    public LoginTypeView(Context context) {
        super(context);
        this.mContext = context;
        mIsLandscape = Ut.isScreenLandscape(context);

    }


    public abstract void initView(Context context);

    protected abstract void showForgetPwdRepeatView();

    protected abstract void showForgetPwdView();


    public void setType(int type) {
        this.mType = type;
        if(this.mType==7)showForgetPwdView();
        else  if(this.mType ==8)showForgetPwdRepeatView();
    }

    public int getType() {
        return this.mType;
    }
}
