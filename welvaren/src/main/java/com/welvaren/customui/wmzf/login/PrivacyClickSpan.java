/*
 * Turns a tap on the privacy link into the login page's privacy button event for the view's
 * listener. It also draws the link in a fixed color with no underline.
 */
package com.welvaren.customui.wmzf.login;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;

/**
 * The privacy policy link in the agreement line; the presenter opens the page.
 */
class PrivacyClickSpan extends ClickableSpan {
    final WmzfLoginView outer;

    PrivacyClickSpan(WmzfLoginView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no listener set, the tap is dropped and nothing opens.
        if (outer.mViewListener != null) {
            outer.mViewListener.onClick(LoginButtonIds.getLoginPageId(), LoginButtonIds.getPrivacyId(), false, null);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // ClickableSpan's own drawing applies the link color and an underline, so the two lines
        // after it must come later to override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FFDCA973"));
        ds.setUnderlineText(false);
    }
}
