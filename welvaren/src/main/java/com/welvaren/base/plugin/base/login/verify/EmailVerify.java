package com.welvaren.base.plugin.base.login.verify;

/**
 * What an e-mail code is for, and the answer to a request for one
 * (BaseLoginAdapterImpl.sendEmailVerify).
 */
public final class EmailVerify {

    public enum Scene {
        /** Register an e-mail account, or bind a guest to an e-mail. */
        REGISTER_EMAIL,
        FIND_PASSWORD,
        CANCEL_USER
    }

    public interface SendCallback {
        void onSuccess(String msg);

        void onFailed(String msg);
    }

    private EmailVerify() {
    }
}
