package com.welvaren.base.plugin.base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A bare dialog (no title, transparent window) that shows a view of the SDK as its whole content.
 */
public class DialogHelper {

    /**
     * The dialog is not closed by a tap outside; setContent decides about the back key. Its owner
     * activity is activity.
     */
    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Replaces the dialog's content with view, at the size its layout params give.
     *
     * @param cancelable whether the back key closes the dialog
     */
    public static void setContent(Activity activity, Dialog dialog, View view, boolean cancelable) {
        dialog.setContentView(view, view.getLayoutParams());
        dialog.setCancelable(cancelable);
    }
}
