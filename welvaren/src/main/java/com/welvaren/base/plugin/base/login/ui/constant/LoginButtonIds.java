/*
 * Hands out fixed integer ids through static getters: page ids 1 to 3 and button ids 101 to 119. A
 * LoginViewListener gets both in onClick and can compare them against these getters. The two
 * ranges don't overlap, so a page id is never taken for a button id.
 */
package com.welvaren.base.plugin.base.login.ui.constant;

/**
 * Ids of the login pages and of their buttons. Each page has its own id, so a click reaches only
 * that page's presenter; the button ids are distinct from each other.
 */
public class LoginButtonIds {
    /**
     * Reached only through the getters; a new page would take the next unused value, 4.
     */
    private static final int PAGE_LOGIN = 1;
    private static final int PAGE_FORGOT_PASSWORD = 2;
    private static final int PAGE_WELCOME_BACK = 3;

    /** 登录页 */
    public static int getLoginPageId() {
        return PAGE_LOGIN;
    }

    /** 忘记密码页 */
    public static int getForgotPwdPageId() {
        return PAGE_FORGOT_PASSWORD;
    }

    /** 欢迎回来页 */
    public static int getWelBackViewId() {
        return PAGE_WELCOME_BACK;
    }

    /**
     * Button ids start at 101, far above the page ids. A new button should take 120 so that all
     * ids stay distinct.
     */
    public static int getDebugTapId() {
        return 101;
    }

    public static int getResetTapId() {
        return 102;
    }

    public static int getConfirmButtonId() {
        return 103;
    }

    public static int getBackButtonId() {
        return 104;
    }

    public static int getCancelId() {
        return 105;
    }

    public static int getDeleteUserId() {
        return 106;
    }

    /**
     * The third-party sign-in buttons take 107 to 112, and guest login follows at 113.
     */
    public static int getGoogleLoginId() {
        return 107;
    }

    public static int getFacebookLoginId() {
        return 108;
    }

    public static int getAppleLoginId() {
        return 109;
    }

    public static int getVkLoginId() {
        return 110;
    }

    public static int getTwitterLoginId() {
        return 111;
    }

    public static int getHuaweiLoginId() {
        return 112;
    }

    public static int getGuestLoginId() {
        return 113;
    }

    /**
     * The agreement and privacy links take 114 and 115.
     */
    public static int getAgreementId() {
        return 114;
    }

    public static int getPrivacyId() {
        return 115;
    }

    public static int getForgotPasswordId() {
        return 116;
    }

    public static int getRegisterId() {
        return 117;
    }

    public static int getEmailLoginId() {
        return 118;
    }

    /**
     * 119 is the highest id in use.
     */
    public static int getSwitchAccountId() {
        return 119;
    }
}
