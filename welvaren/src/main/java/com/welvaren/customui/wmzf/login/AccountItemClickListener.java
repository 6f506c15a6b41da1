package com.welvaren.customui.wmzf.login;

import android.view.View;

import com.welvaren.base.plugin.base.login.data.model.SavedUser;

/**
 * A row of the saved-account list: the account is picked for login.
 */
class AccountItemClickListener implements View.OnClickListener {
    /** Stands in the password field for a picked account, which logs in with its saved token. */
    static final String SAVED_PASSWORD = "********";

    final WmzfLoginView.AccountItem item;
    final WmzfLoginView outer;

    AccountItemClickListener(WmzfLoginView.AccountItem item, WmzfLoginView outer) {
        this.item = item;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.mEtMailName.dismissDropDown();
        if (item.user != null) {
            pickUser(outer, item.user);
        }
    }

    /**
     * Fills in the account's name and marks the password field with the account, which makes the
     * confirm button log in with the saved account. Editing either field drops the mark.
     */
    static void pickUser(WmzfLoginView outer, SavedUser user) {
        outer.mEtMailName.setText(user.userName);
        outer.mEtMailPassword.setText(SAVED_PASSWORD);
        outer.mEtMailPassword.setTag(user);
    }
}
