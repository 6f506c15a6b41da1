package com.welvaren.base.plugin.base.login.ui.logout.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvaren.base.plugin.base.utils.dialog.DialogHelper;
import com.welvaren.net.SsjjHaiWaiListener;

/**
 * Base of the logout card. The subclass builds the card in createView and sets btnFrame (the
 * picture), btnClose (continue playing) and btnLogout (confirm the logout).
 */
public abstract class LogoutViewBase {
    protected Context mContext;
    protected View btnFrame;
    protected View btnClose;
    protected View btnLogout;

    public LogoutViewBase(Context context) {
        this.mContext = context;
    }

    public abstract ViewGroup createView(Context context, String logoutImg);

    /**
     * Shows the card in a dialog that only its two buttons close. The listener hears code 0 when
     * the player confirms the logout and code 1 when the player goes on playing. The card's
     * context must be an Activity.
     */
    public void show(final SsjjHaiWaiListener listener) {
        // No picture is configured for the card, so it shows its bundled one.
        ViewGroup view = createView(mContext, "");
        final Dialog dialog = DialogHelper.createDialog((Activity) mContext);
        DialogHelper.setContent((Activity) mContext, dialog, view, false);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCallback(1, "continue game", null);
                }
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCallback(0, "logout", null);
                }
            }
        });
        dialog.show();
    }
}
