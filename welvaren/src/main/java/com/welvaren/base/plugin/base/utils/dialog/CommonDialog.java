package com.welvaren.base.plugin.base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;

/**
 * Message dialogs: a title, a message and one or two buttons on a white card.
 */
public class CommonDialog {

    public enum DialogType {
        /** Cancel (left) and OK (right). */
        TYPE_ONE,
        /** OK only; the cancel text and listener are not used. */
        TYPE_THREE
    }

    /**
     * Builds the dialog; call show() on it. Either button closes the dialog and then runs its
     * listener, which may be null.
     */
    public static Dialog create(DialogType type, Activity activity, String title, String msg, String okText,
                                View.OnClickListener okClick, String cancelText, View.OnClickListener cancelClick) {
        return build(activity, type, title, msg, okText, okClick, cancelText, cancelClick);
    }

    /**
     * Shows a message with an OK button. context must be an Activity.
     */
    public static void show(Context context, String title, String msg) {
        build(context, DialogType.TYPE_THREE, title, msg, I18n.getString("確定"), null, null, null).show();
    }

    private static Dialog build(Context context, DialogType type, String title, String msg, String okText,
                                View.OnClickListener okClick, String cancelText, View.OnClickListener cancelClick) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DimenUtils.dpToPx(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        ShapeUtils.setRoundBackground(layout, "#FFFFFFFF", DimenUtils.dpToPx(context, 10));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#FF333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 14));
        tvTitle.setGravity(Gravity.CENTER);
        ShapeUtils.setBoldText(tvTitle);
        layout.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setTextColor(Color.parseColor("#FF333333"));
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
        tvMsg.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = DimenUtils.dpToPx(context, 12);
        layout.addView(tvMsg, msgParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (type == DialogType.TYPE_ONE) {
            CustomButton cancel = createButton(context, dialog, cancelText, cancelClick);
            cancel.setTextColor(Color.parseColor("#FF888888"));
            cancel.setStrokeBackground("#FFFFFFFF", "#FFE9E9E9", DimenUtils.dpToPx(context, 1),
                    DimenUtils.dpToPx(context, 16));
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0,
                    DimenUtils.dpToPx(context, 36), 1f);
            cancelParams.rightMargin = DimenUtils.dpToPx(context, 8);
            buttons.addView(cancel, cancelParams);
        }
        CustomButton ok = createButton(context, dialog, okText, okClick);
        ok.applyStyle();
        buttons.addView(ok, new LinearLayout.LayoutParams(0, DimenUtils.dpToPx(context, 36), 1f));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = DimenUtils.dpToPx(context, 16);
        layout.addView(buttons, buttonsParams);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 280),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    private static CustomButton createButton(Context context, final Dialog dialog, String text,
                                             final View.OnClickListener listener) {
        CustomButton button = new CustomButton(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }
}
