/*
 * Builds a card in code with a title, an e-mail field, an error line and submit and cancel
 * buttons, and shows it in a dialog made by DialogHelper. Submit checks the format locally, then
 * sends the address through GameServices.uploadEmail, and only a code 0 answer dismisses the
 * dialog. Every dismissal passes through one dismiss listener. A flag set on success decides
 * whether that listener reports a cancel, so the caller hears either 0 or 1 "cancel", not both.
 */
package com.welvaren.base.plugin.base.extension;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.dialog.DialogHelper;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * Asks the logged-in player for a contact e-mail (filled in with the account's e-mail when it has
 * one) and keeps it at the servers. Code 0 when it is kept; 1 with the reason when the player
 * closes the dialog or the servers refuse.
 */
public class EmailCollectDialog {

    private EmailCollectDialog() {
    }

    public static void show(final Activity activity, final SsjjHaiWaiListener listener) {
        // This check runs before any view is built: with no logged-in account the listener gets
        // code 1 with MSG_NOT_LOGIN and no dialog appears.
        SavedUser user = SdkManager.getInstance().getUserInfo();
        if (user == null) {
            listener.onCallback(1, GameServices.MSG_NOT_LOGIN, null);
            return;
        }
        final Dialog dialog = DialogHelper.createDialog(activity);
        // A one-element array, because the anonymous listeners below can capture only final locals
        // yet must change this flag. It is set to true only after a successful upload.
        final boolean[] answered = {false};

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = DimenUtils.dpToPx(activity, 16);
        card.setPadding(pad, pad, pad, pad);
        card.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.dpToPx(activity, 300),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ShapeUtils.setRoundBackground(card, "#FFFFFFFF", DimenUtils.dpToPx(activity, 10));

        TextView title = new TextView(activity);
        title.setText(I18n.getString("請輸入郵箱"));
        title.setTextColor(Color.parseColor("#FF333333"));
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        final InputField input = new InputField(activity);
        input.setInputType(InputField.InputType.TYPE_NORMAL_CLEANABLE);
        input.setHint(I18n.getString("郵箱"));
        // The account name is put in as the e-mail only when bindEmail is exactly "1". Any other
        // value, null included, leaves the field empty.
        if ("1".equals(user.bindEmail)) {
            input.setText(user.account);
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(activity, 40));
        inputParams.topMargin = pad;
        card.addView(input, inputParams);

        final TextView error = new TextView(activity);
        error.setTextColor(Color.parseColor("#FFE5484D"));
        error.setTextSize(12);
        card.addView(error);

        CustomButton submit = new CustomButton(activity);
        submit.setText(I18n.getString("提交"));
        submit.setGravity(Gravity.CENTER);
        submit.applyStyle();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = input.getText().trim();
                if (!Ut.isEmail(email)) {
                    // A bad format never reaches the servers; the dialog stays open and shows the
                    // message in the error line.
                    error.setText(I18n.getString("郵箱格式錯誤"));
                    return;
                }
                GameServices.uploadEmail(email, new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                        // The flag is set before dismiss so that the dismiss listener, whenever it
                        // runs, skips the cancel report.
                        if (code == 0) {
                            answered[0] = true;
                            dialog.dismiss();
                            listener.onCallback(0, msg, null);
                        } else {
                            // On a refusal the server's message replaces the error line, and the
                            // dialog stays open for another try.
                            error.setText(msg);
                        }
                    }
                });
            }
        });
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(activity, 40));
        submitParams.topMargin = DimenUtils.dpToPx(activity, 8);
        card.addView(submit, submitParams);

        CustomButton cancel = new CustomButton(activity);
        cancel.setText(I18n.getString("取消"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#FF999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. The cancel code comes from the dismiss
                // listener, which also covers any other way the dialog is dismissed.
                dialog.dismiss();
            }
        });
        card.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(activity, 36)));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0]) {
                    listener.onCallback(1, "cancel", null);
                }
            }
        });
        DialogHelper.setContent(activity, dialog, card, true);
        dialog.show();
    }
}
