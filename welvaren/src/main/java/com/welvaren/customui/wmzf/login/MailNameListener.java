/*
 * Receives the row picked in the e-mail field's account popup and fills the form with that account
 * through pickUser.
 */
package com.welvaren.customui.wmzf.login;

import android.view.View;
import android.widget.AdapterView;

import com.welvaren.base.plugin.base.login.data.model.SavedUser;

/**
 * An account picked in the saved-account list of the e-mail field.
 */
class MailNameListener implements AdapterView.OnItemClickListener {
    final WmzfLoginView outer;

    MailNameListener(WmzfLoginView outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, and rows whose item is not a SavedUser are ignored.
        Object user = parent.getItemAtPosition(position);
        if (user instanceof SavedUser) {
            AccountItemClickListener.pickUser(outer, (SavedUser) user);
        }
    }
}
