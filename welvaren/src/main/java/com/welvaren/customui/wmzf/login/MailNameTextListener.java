package com.welvaren.customui.wmzf.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A name typed over a picked saved account is another account: the saved account's stand-in
 * password goes with it.
 */
class MailNameTextListener implements TextWatcher {
    final WmzfLoginView outer;

    MailNameTextListener(WmzfLoginView outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (outer.mEtMailPassword != null && outer.mEtMailPassword.getTag() != null) {
            outer.mEtMailPassword.setTag(null);
            outer.mEtMailPassword.setText("");
        }
    }
}
