/*
 * Handles the second-stage cancel button by asking the registered CancelListener, if there is one,
 * to close the panel.
 */
package com.welvaren.plugin.base.login.cancel;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CancelAccountView outer;

    CancelClickListener(CancelAccountView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.listener != null) {
            outer.listener.onClose();
        }
    }
}
