package com.welvaren.base.plugin.base.login.f.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.login.mvp.view.LoginFormView;
import com.welvaren.base.plugin.base.login.ui.b.LoginViewListener;
import com.welvaren.base.plugin.base.utils.DimenUtils;

/**
 * Base of every page shown in the login dialog. The page lays its views out in parentLayout,
 * which the dialog hosts in a FrameLayout, and hands its clicks to mViewListener.
 * The constructor does not build the page: the caller runs initView after construction, when the
 * subclass's own fields are set.
 */
public abstract class BaseLoginView implements LoginFormView {
    protected Context mContext;
    protected RelativeLayout parentLayout;
    protected FrameLayout.LayoutParams mFrameParams;
    protected RelativeLayout.LayoutParams mRelativeParams;
    /** Public, so a page's click helpers outside this package can reach it. May be null. */
    public LoginViewListener mViewListener;

    public BaseLoginView(Context context) {
        this.mContext = context;
        parentLayout = new RelativeLayout(context);
        mFrameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.setLayoutParams(mFrameParams);
    }

    public abstract void initView(Context context);

    public int dpToPx(float dp) {
        return DimenUtils.dpToPx(mContext, dp);
    }

    /**
     * Detaches every child of the page, so a screen can add the shared child views again.
     */
    protected void clearAllViews() {
        parentLayout.removeAllViews();
    }

    public View getView() {
        return parentLayout;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnViewListener(LoginViewListener listener) {
        this.mViewListener = listener;
    }
}
