/*
 * Handles the delete icon on a saved-account row. A dialog naming the account asks for
 * confirmation. On confirm, the user goes to the login page's listener as a delete-user click, and
 * the e-mail field then reloads its drop list, which closes the list if it has become empty.
 */
package com.welvaren.customui.wmzf.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.utils.dialog.CommonDialog;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The clean icon of a saved-account row: after the player confirms, the account is deleted and
 * the list reloads.
 */
class AccountCleanClickListener implements View.OnClickListener {
    final WmzfLoginView.AccountItem item;
    final WmzfLoginView outer;
    final Context context;

    AccountCleanClickListener(WmzfLoginView.AccountItem item, WmzfLoginView outer, Context context) {
        this.item = item;
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The account is read at click time, so the deletion targets whatever account the row
        // holds when it is tapped.
        final SavedUser user = item.user;
        // A row without an account does nothing, and no dialog opens.
        if (user == null) {
            return;
        }
        // The context is cast to Activity for the dialog, so this listener needs an Activity
        // context.
        CommonDialog.create(CommonDialog.DialogType.TYPE_ONE, (Activity) context, I18n.getString("提示"),
                I18n.getString("確定刪除用戶") + user.userName + "?", I18n.getString("確定"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (outer.mViewListener != null) {
                            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                            params.addObj("deleteUser", user);
                            outer.mViewListener.onClick(LoginButtonIds.getLoginPageId(), LoginButtonIds.getDeleteUserId(), false, params);
                        }
                        // The reload runs even without a page listener; in that case nothing was
                        // deleted and the list only redraws.
                        outer.mEtMailName.refreshDropList();
                    }
                }, I18n.getString("取消"), null).show();
    }
}
