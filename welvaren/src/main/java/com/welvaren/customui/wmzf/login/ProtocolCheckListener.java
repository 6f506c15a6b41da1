package com.welvaren.customui.wmzf.login;

import android.content.Context;
import android.widget.CompoundButton;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.utils.Ut;

/**
 * Keeps the agreement box's state, which initView reads back the next time the page is built.
 */
class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WmzfLoginView outer;
    final Context context;

    ProtocolCheckListener(WmzfLoginView outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Ut.setBooleanParam(context, "sp_file_login_view", "sp_key_protocol_check", isChecked);
    }

    /**
     * Every login on the page passes here: without the agreement box ticked the login is refused
     * with a toast.
     */
    static boolean isAgreed(WmzfLoginView outer) {
        if (outer.mCbCheckProtocol.isChecked()) {
            return true;
        }
        Ut.toastCenterRoundRectMsg(outer.getContext(), I18n.getString("請先閱讀並同意用戶協議和隱私政策"));
        return false;
    }
}
