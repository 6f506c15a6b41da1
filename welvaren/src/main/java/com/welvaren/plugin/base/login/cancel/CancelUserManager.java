/*
 * Starts account cancellation: cancelUser checks the logged-in user and opens the choice dialog,
 * from which AccountSelectListener either submits the request or opens the email verification
 * dialog. Both dialogs are kept in static fields shared with the listener and callback classes,
 * which dismiss them when a request succeeds or the user closes. A confirmation dialog reports
 * success through its button, and each refusal in cancelUser reaches the caller's listener as code
 * 1.
 */
package com.welvaren.plugin.base.login.cancel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.utils.dialog.DialogHelper;
import com.welvaren.base.plugin.base.utils.dialog.CommonDialog;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.utils.Ut;

public class CancelUserManager {
    /**
     * Static so that AccountSelectListener, DirectCancelCallback and VerifiedCancelCallback can
     * dismiss it; it is replaced when a different activity opens the flow.
     */
    static Dialog selectDialog;
    private static CancelAccountView selectView;
    private static CancelUserVerifyView verifyView;
    static Dialog emailDialog = null;

    public CancelUserManager() {
    }

    /**
     * Precondition: a non-null context must be an Activity, because showCancelDialog casts it.
     * Guest accounts (loginType TMP) and accounts whose bindEmail flag is not "1" get a toast and
     * code 1 instead of a dialog.
     */
    public static void cancelUser(Context context, final SsjjHaiWaiListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onCallback(1, "context is null", null);
            }

        } else {
            // The current user comes from the login adapter; its loginType and bindEmail fields
            // are read directly below.
            SavedUser info = BaseLoginAdapterImpl.getInstance().getUserInfo();
            Ut.logBaseI("CancelUserManager", "当前账号" + info.toString());
            if (!info.loginType.equals("TMP")) {
                // only accounts with a bound email may apply
                if (info.bindEmail.equals("1")) {
                    showCancelDialog((Activity)context, info, listener);
                } else {
                    Ut.logBaseI("CancelUserManager", "需要用户先绑定邮箱，再提交注销申请");
                    Ut.toastCenterRoundRectMsg(context, I18n.getString("需要用户先绑定邮箱，再提交注销申请"));
                    if (listener != null) {
                        listener.onCallback(1, I18n.getString("需要用户先绑定邮箱，再提交注销申请"), null);
                    }
                }
            } else {
                Ut.toastCenterRoundRectMsg(context, I18n.getString("遊客帳號需要先綁定正式帳號，才能提交註銷申請"));
                if (listener != null) {
                    listener.onCallback(1, I18n.getString("遊客帳號需要先綁定正式帳號，才能提交註銷申請"), null);
                }
            }

        }
    }

    public static void showCancelDialog(Activity activity, SavedUser info, SsjjHaiWaiListener listener) {
        // The dialog is created once per activity and reused; each later call in that activity only
        // replaces its content with a new view.
        if (selectDialog == null || selectDialog.getOwnerActivity() != activity) {
            selectDialog = DialogHelper.createDialog(activity);
        }

        selectView = new CancelAccountView(activity);
        selectView.setListener(new AccountSelectListener(info, activity, listener));
        DialogHelper.setContent(activity, selectDialog, selectView, true);
        selectDialog.show();
    }

    /**
     * The confirm button reports code 0 to the listener through ConfirmSuccessListener; this
     * dialog is not stored in a field.
     */
    public static void showConfirmDialog(Activity activity, String content, SsjjHaiWaiListener listener) {
        CommonDialog.create(CommonDialog.DialogType.TYPE_THREE, activity, I18n.getString("提示"), content, I18n.getString("確認"), new ConfirmSuccessListener(listener), null, null).show();
    }

    static void showEmailVerifyDialog(Context context, SsjjHaiWaiListener listener) {
        // Reused the same way as selectDialog. context must be an Activity.
        if (emailDialog == null || emailDialog.getOwnerActivity() != context) {
            emailDialog = DialogHelper.createDialog((Activity)context);
        }

        verifyView = new CancelUserVerifyView(context);
        verifyView.setCancelListener(new EmailVerifyListener(context, listener));
        DialogHelper.setContent((Activity)context, emailDialog, verifyView, true);
        emailDialog.show();
    }
}
