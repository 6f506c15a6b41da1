/*
 * Makes the agreement title in the checkbox caption clickable. A tap opens the
 * cancellation-protocol page from DefaultUrls through WebPageOpener, and the title is drawn in its
 * own colour without an underline.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.welvaren.base.plugin.base.init.net.DefaultUrls;
import com.welvaren.base.plugin.base.utils.WebPageOpener;

class ProtocolClickableSpan extends ClickableSpan {
    final CancelAccountView outer;
    final Context context;

    ProtocolClickableSpan(CancelAccountView cancelAccountView, Context context) {
        this.outer = cancelAccountView;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Each click builds a fresh opener for the same address, using the context the panel
        // passed in when it built this span.
        WebPageOpener opener = new WebPageOpener(context, DefaultUrls.sCancelUserProtocolUrl, null);
        opener.open("");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置文本的颜色
        ds.setColor(Color.parseColor("#FFCDA16D"));
        // 去掉下划线
        ds.setUnderlineText(false);
    }
}
