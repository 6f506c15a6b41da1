package com.welvaren.base.plugin.base.login.ui.protocol.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.protocol.ProtocolCallback;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.WebPageOpener;
import com.welvaren.base.plugin.base.utils.dialog.DialogHelper;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;

/**
 * Base of the agreement page. The subclass builds mRootLayout in initView and gives every
 * clickable part mOnClick; the two entries open the agreement and privacy pages, and the buttons
 * close the page with the player's answer.
 */
public abstract class ProtocolViewBase {
    protected Context mContext;
    protected LinearLayout mRootLayout;
    protected View mProtocolOne;
    protected View mProtocolTwo;
    protected CustomButton mBtnAgree;
    protected CustomButton mBtnDisAgree;

    private Dialog mDialog;
    private ProtocolCallback mCallback;

    /**
     * Set before the constructor runs initView, which hands it to the clickable parts.
     */
    protected View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mProtocolOne) {
                new WebPageOpener(mContext, getProtocolOneUrl(), null).show(I18n.getString("用戶協議"));
            } else if (v == mProtocolTwo) {
                new WebPageOpener(mContext, getProtocolTwoUrl(), null).show(I18n.getString("隱私協議"));
            } else if (v == mBtnAgree) {
                close();
                mCallback.onAgree();
            } else if (v == mBtnDisAgree) {
                close();
                mCallback.onDisagree();
            }
        }
    };

    public ProtocolViewBase(Context context) {
        this.mContext = context;
        initView(context);
    }

    protected abstract String getProtocolOneUrl();

    protected abstract String getProtocolTwoUrl();

    protected abstract void initView(Context context);

    protected int dpToPx(int dp) {
        return DimenUtils.dpToPx(mContext, dp);
    }

    /**
     * Shows the page in a dialog that only the two buttons close; the callback hears which one.
     * The page's context must be an Activity.
     */
    public void show(ProtocolCallback callback) {
        mCallback = callback;
        mDialog = DialogHelper.createDialog((Activity) mContext);
        DialogHelper.setContent((Activity) mContext, mDialog, mRootLayout, false);
        mDialog.show();
    }

    private void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
