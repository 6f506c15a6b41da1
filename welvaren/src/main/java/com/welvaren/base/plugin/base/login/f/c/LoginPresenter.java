/*
 * Handles button clicks on the login page. onClick sends each button code to its own handler, and
 * most handlers pass the work to the BaseLoginAdapterImpl singleton: account login and
 * registration, third-party sign-in, guest login, deleting a saved user, going back and dismissing
 * the page. Before most logins a login-type number is written into a static field on that adapter;
 * Apple and Twitter pass their number as an argument instead. The agreement, privacy and register
 * pages open in a WebPageOpener. The debug and reset codes share a tap counter that shows a
 * diagnostics dialog.
 */
package com.welvaren.base.plugin.base.login.f.c;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welvaren.plugin.base.Version;
import com.welvaren.base.plugin.base.init.app.AppInfo;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.DefaultUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.d.UserManager;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.login.mvp.presenter.BaseLoginPresenter;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.utils.dialog.CommonDialog;
import com.welvaren.base.plugin.base.utils.WebPageOpener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.f.UrlParams;

class LoginPresenter extends BaseLoginPresenter<LoginView> {
    /**
     * Counts debug taps since the last reset. It is not cleared after the dialog shows, so the
     * dialog appears at tap 5, 10, 15 and so on.
     */
    int clickCount = 0;
    private AppInfo appInfo;

    public LoginPresenter(Context context, LoginView view) {
        super(context, view);
        appInfo = AppInfo.getInstance();
    }

    @Override
    public void onClick(int id, int code, boolean longTouch, SsjjHaiWaiParams params) {
        // Clicks carrying any other page id are ignored.
        if (id == LoginButtonIds.getLoginPageId()) {          // 功能按钮
            if (code == LoginButtonIds.getDebugTapId()) {
                onDebugTap();

            } else if (code == LoginButtonIds.getResetTapId()) {
                resetClickCount();

            } else if (code == LoginButtonIds.getConfirmButtonId()) {
                if (null != params) {
                    // loginType must be present as an Integer, because it is cast and then unboxed
                    // to int.
                    int type = (Integer) params.getObj("loginType");
                    String name = params.getStringParam("userName");
                    String password = params.getStringParam("userPassword");
                    String confirm = params.getStringParam("userConfirmPassword");
                    String verifyCode = params.getStringParam("verifyCode");
                    // Types 1 and 3 are logins. Every other type, for example 2, is treated as a
                    // registration and also passes the confirm password and the verify code.
                    if (type == 1 || type == 3) {
                        performLogin(type, name, password);

                    } else {
                        performRegister(type, name, password, confirm, verifyCode);
                    }
                }

            } else if (code == LoginButtonIds.getBackButtonId()) {
                goBack();

            } else if (code == LoginButtonIds.getCancelId()) {
                // params must not be null on this path because its listener is read directly; the
                // listener itself may be null.
                cancelDialog((WelvarenDialogListener) params.getObj("listener"));

            } else if (code == LoginButtonIds.getDeleteUserId()) {
                if (null != params) {
                    Object user = params.getObj("deleteUser");
                    if (user instanceof SavedUser) {
                        deleteUser((SavedUser) user);
                    }
                }

            } else if (code == LoginButtonIds.getGoogleLoginId()) {
                loginWithGoogle();

            } else if (code == LoginButtonIds.getFacebookLoginId()) {
                loginWithFacebook();

            } else if (code == LoginButtonIds.getAppleLoginId()) {
                showIosLogin();

            } else if (code == LoginButtonIds.getVkLoginId()) {
                loginWithVk();

            } else if (code == LoginButtonIds.getTwitterLoginId()) {
                showTwitterLogin();

            } else if (code == LoginButtonIds.getHuaweiLoginId()) {
                loginWithHuawei();

            } else if (code == LoginButtonIds.getGuestLoginId()) {
                loginAsGuest();

            } else if (code == LoginButtonIds.getAgreementId()) {
                showUserAgreement();

            } else if (code == LoginButtonIds.getPrivacyId()) {
                showPrivacyPolicy();

            } else if (code == LoginButtonIds.getForgotPasswordId()) {
                showForgotPassword();

            } else if (code == LoginButtonIds.getRegisterId()) {
                showRegisterPage(mContext);
            }
        }
    }
    /**
     * Opens a fixed registration address with a localized title. The parameter hides the mContext
     * field.
     */
    public void showRegisterPage(Context mContext) {
        String url = "https://id.game.example/register";
        WebPageOpener opener = new WebPageOpener(mContext, url, null);
        opener.setTitle(I18n.getString("註冊"));
        opener.show(I18n.getString("註冊"));
    }
    /**
     * Type 3 looks up the saved user by name in the adapter's email-user list and auto-logs in
     * with that stored user, without using the typed password. If no user is found, it asks the
     * user to log in again and clears the password field. Any other type logs in with the name and
     * password.
     */
    private void performLogin(int type, String username, String password) {
        BaseLoginAdapterImpl.sSsjjLoginType = type;
        if (type == 3) {
            SavedUser user = UserManager.findUser(
                    BaseLoginAdapterImpl.getInstance().getEmailUserList(),
                    username);
            if (null == user) {
                Ut.toastMsg(mContext, I18n.getString("請重新登入"));
                mView.clearPassword();

            } else {
                BaseLoginAdapterImpl.getInstance().autoLogin(mContext, user, false);
            }

        } else {
            BaseLoginAdapterImpl.getInstance().accountLogin(username, password);
        }
    }

    private void performRegister(int type, String username, String password, String confirmPassword, String code) {
        BaseLoginAdapterImpl.sSsjjLoginType = type;
        BaseLoginAdapterImpl.getInstance().accountRegister(
                type, username, password, confirmPassword, code);
    }

    /**
     * Facebook登录
     */
    private void loginWithFacebook() {
        // The result comes back through FacebookLoginCallback, which keeps this presenter so it
        // can use its context.
        BaseLoginAdapterImpl.sFBLoginType = 10;
        // mContext must be an Activity, because it is cast here for the SDK call; the Google, VK
        // and Huawei logins do the same.
        FacebookEntry.getInstance().login((Activity) mContext, new FacebookLoginCallback(this));
    }

    /**
     * 谷歌登录
     */
    private void loginWithGoogle() {
        // No callback is given here, unlike the Facebook and Huawei logins.
        BaseLoginAdapterImpl.sGLoginType = 9;
        GoogleEntry.getInstance().login((Activity) mContext);
    }

    /**
     * 苹果登录
     */
    private void showIosLogin() {
        // 12 is passed as an argument rather than stored in a static type field.
        BaseLoginAdapterImpl.getInstance().showIosLoginView(mContext, 12);
    }

    /**
     * VK登录
     */
    private void loginWithVk() {
        BaseLoginAdapterImpl.sVKLoginType = 11;
        VkEntry.getInstance().login((Activity) mContext);
    }

    /**
     * Twitter登录
     */
    private void showTwitterLogin() {
        BaseLoginAdapterImpl.getInstance().showTwitterLoginView(mContext, 13);
    }


    /**
     * 华为登录
     */
    private void loginWithHuawei() {
        // Huawei uses type 14 and reports back through HuaweiLoginCallback, which also receives
        // this presenter.
        BaseLoginAdapterImpl.sHuaWeiLoginType = 14;
        HuaWeiEntry.getInstance().login((Activity) mContext, new HuaweiLoginCallback(this));
    }

    /**
     * 游客登录
     */
    private void loginAsGuest() {
        BaseLoginAdapterImpl.getInstance().tempLogin(mContext);
    }

    /**
     * 调试模式点击
     */
    private void onDebugTap() {
        clickCount++;
        // Example: with the count at 4, the fifth tap makes it 5, 5 % 5 is 0 and the dialog shows;
        // the sixth tap makes 6 and nothing happens.
        if (clickCount % 5 == 0) {
            showDebugInfo();
        }
    }

    /**
     * 重置调试信息点击
     */
    private void resetClickCount() {
        clickCount = 0;
    }

    /**
     * 删除用户
     */
    private void deleteUser(SavedUser savedUser) {
        // Both list flags on the adapter are set to false before the null check, so they change
        // even when no user is deleted.
        BaseLoginAdapterImpl.getInstance().setHasEmailUserList(false);
        BaseLoginAdapterImpl.getInstance().setHasAllUserList(false);

        UserManager userManager = BaseLoginAdapterImpl.getInstance().getUserManager();
        if (null != savedUser) {
            userManager.deleteUser(savedUser);
            SavedUser lastUser = userManager.getUser(UserManager.LAST_USER_KEY);
            // The stored last user is cleared only when its id matches the deleted user's id,
            // compared as text and ignoring case. The "" + step turns the deleted user's id into a
            // string.
            if (null != lastUser &&
                    ("" + savedUser.userId).equalsIgnoreCase(lastUser.userId)) {
                userManager.putUser(null, UserManager.LAST_USER_KEY);
            }
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        BaseLoginAdapterImpl.getInstance().showBack();
    }

    /**
     * 取消对话框
     */
    private void cancelDialog(WelvarenDialogListener listener) {
        // The adapter's view is dismissed first, and the listener, if one is given, is told
        // afterwards.
        BaseLoginAdapterImpl.getInstance().dismiss();
        if (null != listener) {
            listener.onCancel();
        }
    }

    private void showUserAgreement() {
        String url = DefaultUrls.sUserAgreementUrl;
        // A non-empty locally configured address takes the place of the default one.
        if (!Ut.isStringEmpty(WelvarenLocalConfig.sUserAgreementUrl)) {
            url = WelvarenLocalConfig.sUserAgreementUrl;
        }
        // The global parameters are joined with a plain "?", so the base address must not already
        // carry a query string.
        String target = url + "?" + UrlParams.build(appInfo.getGlobalParams(""));
        WebPageOpener opener = new WebPageOpener(mContext, target, null);
        opener.setTitle(I18n.getString("用戶協議"));
        opener.setShowTitleBar(true);
        opener.show(I18n.getString("用戶協議"));
    }

    private void showPrivacyPolicy() {
        // Works the same way as the user agreement, but with the privacy addresses and title.
        String url = DefaultUrls.sUserPrivacyUrl;
        if (!Ut.isStringEmpty(WelvarenLocalConfig.sUserPrivacyUrl)) {
            url = WelvarenLocalConfig.sUserPrivacyUrl;
        }
        String target = url + "?" + UrlParams.build(appInfo.getGlobalParams(""));
        WebPageOpener opener = new WebPageOpener(mContext, target, null);
        opener.setTitle(I18n.getString("隱私協議"));
        opener.setShowTitleBar(true);
        opener.show(I18n.getString("隱私協議"));
    }

    private void showForgotPassword() {
        BaseLoginAdapterImpl.getInstance().showForgotPwdView();
    }

    private void showDebugInfo() {
        if (null == appInfo) {
            return;
        }
        // Appending "" turns a null title into the text "null" instead of passing null to the
        // dialog.
        String title = appInfo.getTitle() + "";
        String msg = "base: " + Version.SDK_VERSION;
        msg += "\nclientId: " + appInfo.getClientId();
        msg += "\nserverId: " + appInfo.getServerId();
        msg += "\nchannel_id: " + appInfo.getChannelId();
        msg += "\ndid: " + appInfo.getDid();
        msg += "\nregister: " + appInfo.getRegisterState();
        msg += "\nappVersion: " + appInfo.getAppVersion();
        msg += "\nosVersion: " + appInfo.getOsVersion();
        msg += "\ndevice: " + appInfo.getDevice();
        msg += "\nscreen: " + appInfo.getScreen();
        // The same text is written to the info log with an empty tag and then shown in a dialog.
        Log.i("", title + "\n" + msg);
        CommonDialog.show(mContext, title, msg);
    }
}
