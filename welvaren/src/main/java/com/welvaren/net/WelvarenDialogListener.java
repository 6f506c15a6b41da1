package com.welvaren.net;

import android.os.Bundle;

/**
 * Listener of the login and switch-account dialogs.
 */
public interface WelvarenDialogListener {

    /**
     * The login finished; values holds the logged-in account.
     */
    void onComplete(Bundle values);

    /**
     * The dialog failed, e.g. the user refused the protocol.
     */
    void onError(DialogError error);

    /**
     * The user closed the dialog.
     */
    void onCancel();
}
