package com.welvaren.customui.wmzf.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Changing the password of a picked saved account starts a password login. A key pressed on the
 * stand-in password clears it for the player's own; a password put in whole stays.
 */
class PasswordTextListener implements TextWatcher {
    final WmzfLoginView outer;

    PasswordTextListener(WmzfLoginView outer) {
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
        if (outer.mEtMailPassword.getTag() != null) {
            outer.mEtMailPassword.setTag(null);
            if (s.toString().indexOf(AccountItemClickListener.SAVED_PASSWORD.charAt(0)) >= 0) {
                outer.mEtMailPassword.setText("");
            }
        }
    }
}
