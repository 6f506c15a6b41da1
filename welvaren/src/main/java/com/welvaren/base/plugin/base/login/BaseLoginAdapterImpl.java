package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.welvaren.base.plugin.base.LanguageUtil;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.app.AppInfo;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.WelvarenNetConfig;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.d.UserManager;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.login.f.b.a.LoginTypeView;
import com.welvaren.base.plugin.base.login.f.c.LoginPresenterFactory;
import com.welvaren.base.plugin.base.login.f.c.LoginView;
import com.welvaren.base.plugin.base.login.mvp.presenter.BaseLoginPresenter;
import com.welvaren.base.plugin.base.login.mvp.view.LoginFormView;
import com.welvaren.base.plugin.base.login.ui.b.LoginViewListener;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.login.verify.EmailVerify;
import com.welvaren.base.plugin.base.login.widget.welback.base.BaseWelBackView;
import com.welvaren.base.plugin.base.net.HttpClient;
import com.welvaren.customui.wmzf.welback.WmzfWelBackView;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.third.apple.AppleEntry;
import com.welvaren.third.callback.ThirdCallback;
import com.welvaren.third.result.ThirdResult;
import com.welvaren.third.twitter.TwitterEntry;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Logs the player in. The login dialog shows one page at a time and keeps the pages it went
 * through (showNextViewAnim goes forward, showBack back). Every page hands its clicks to one view
 * listener, which passes them to the page's presenter by page id: the login page to its
 * LoginPresenter, the forgot-password page to its presenter; the welcome-back page is answered
 * here. A finished login saves the account, closes the dialog and tells the game's listener.
 */
public class BaseLoginAdapterImpl {

    /** Login type of the e-mail page's last submit (1 login, 3 saved account, others register). */
    public static int sSsjjLoginType = 1;
    public static int sFBLoginType = 10;
    public static int sGLoginType = 9;
    public static int sVKLoginType = 11;
    public static int sHuaWeiLoginType = 14;

    public Context mContext;
    /** True while a login runs without the login page (startSilentLogin). */
    public boolean mIsSilentLogin;

    protected LoginTypeView mViewforgotPwd;
    protected BaseLoginPresenter<LoginFormView> mForgetPwdPresenter;
    /** The view listener every page of the dialog gets. */
    protected LoginViewListener mViewListener = new PageListener();

    private UserManager mUserManager;
    private SavedUser mUserInfo;
    private boolean mIsLogin;
    private WelvarenDialogListener mListener;
    /** Set while bindTmpAccount runs: it hears the bind instead of the game's login listener. */
    private SsjjHaiWaiListener mBindListener;
    /** True while the login page shows its bind-register screen for the current guest. */
    private boolean mIsBindRegister;
    /** True after a provider row of the guest's welcome-back page: that sign-in binds the guest. */
    private boolean mIsBindThird;
    /** The language the kept pages were built in. */
    private String mPagesLanguage;

    private List<SavedUser> mEmailUserList;
    private List<SavedUser> mAllUserList;
    private boolean mHasEmailUserList;
    private boolean mHasAllUserList;

    private Dialog mDialog;
    private FrameLayout mDialogRoot;
    private final LinkedList<View> mPages = new LinkedList<View>();
    private LoginView mLoginView;
    private BaseLoginPresenter<LoginView> mLoginPresenter;
    private BaseWelBackView mWelBackView;

    public BaseLoginAdapterImpl() {
    }

    public static BaseLoginAdapterImpl getInstance() {
        return SdkManager.getInstance().getLoginAdapter();
    }

    // ---------------------------------------------------------------- login and switch

    public void login(Context context, WelvarenDialogListener listener) {
        init(context);
        priDoLogin(context, listener);
        doLogin(context);
    }

    public void switchUser(Context context, WelvarenDialogListener listener) {
        init(context);
        priDoSwitchUser(context, listener);
        doSwitchUser(context);
    }

    /** Takes the activity; pages made for another activity or in another language are dropped. */
    public void init(Context context) {
        String language = LanguageUtil.getCurrentLanguage();
        if (mContext != context || !TextUtils.equals(mPagesLanguage, language)) {
            dismiss();
            mDialog = null;
            mLoginView = null;
            mLoginPresenter = null;
            mWelBackView = null;
            mViewforgotPwd = null;
            mForgetPwdPresenter = null;
        }
        mContext = context;
        mPagesLanguage = language;
        if (mUserManager == null) {
            mUserManager = new UserManager(context);
            mUserInfo = mUserManager.getUser(UserManager.LAST_USER_KEY);
        }
    }

    public void priDoLogin(Context context, WelvarenDialogListener listener) {
        mListener = listener;
        mBindListener = null;
        mIsBindThird = false;
    }

    /**
     * With a saved account: the welcome-back page. Without one: the silent login when the settings
     * ask for it, else the login page.
     */
    public void doLogin(Context context) {
        SavedUser lastUser = mUserManager.getUser(UserManager.LAST_USER_KEY);
        if (lastUser != null) {
            mUserInfo = lastUser;
            showWelBackPage(!"TMP".equals(lastUser.loginType) ? WelBack.NORMAL : WelBack.TEMP);
        } else if (WelvarenLocalConfig.sIsOpenSilentLogin) {
            mIsSilentLogin = true;
            startSilentLogin(context);
        } else {
            showFirstPage(loginPage(false));
        }
    }

    public void priDoSwitchUser(Context context, WelvarenDialogListener listener) {
        mListener = listener;
        mBindListener = null;
        mIsBindThird = false;
    }

    public void doSwitchUser(Context context) {
        showFirstPage(loginPage(false));
    }

    /** Logs in without the login page; here as a guest. */
    protected void startSilentLogin(Context context) {
        tempLogin(context);
    }

    /**
     * Lets the logged-in guest bind an e-mail: listener hears 0 with username, timestamp, suid and
     * suidSignStr once bound, or 1.
     */
    public void bindTmpAccount(Activity activity, SsjjHaiWaiListener listener) {
        if (!isLogin() || !"TMP".equals(mUserInfo.loginType)) {
            if (listener != null) {
                listener.onCallback(1, "Only a logged-in guest account can be bound", null);
            }
            return;
        }
        init(activity);
        mBindListener = listener;
        showWelBackPage(WelBack.TEMP_BIND);
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    /** The current account: the logged-in one, or before a login the last one saved; may be null. */
    public SavedUser getUserInfo() {
        return mUserInfo;
    }

    /** Ends the session; the account stays saved for the welcome-back page. */
    public void logout() {
        mIsLogin = false;
    }

    public UserManager getUserManager() {
        return mUserManager;
    }

    public List<SavedUser> getEmailUserList() {
        if (!mHasEmailUserList) {
            mEmailUserList = mUserManager.getEmailUsers();
            mHasEmailUserList = true;
        }
        return mEmailUserList;
    }

    public List<SavedUser> getAllUserList() {
        if (!mHasAllUserList) {
            mAllUserList = mUserManager.getAllUsers();
            mHasAllUserList = true;
        }
        return mAllUserList;
    }

    /** false makes the next getEmailUserList read the saved accounts again. */
    public void setHasEmailUserList(boolean has) {
        mHasEmailUserList = has;
    }

    public void setHasAllUserList(boolean has) {
        mHasAllUserList = has;
    }

    // ---------------------------------------------------------------- the ways to log in

    public void accountLogin(String user, String password) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("email", user);
        params.put("password", password);
        params.put("login_type", String.valueOf(sSsjjLoginType));
        request("login", params, false);
    }

    /** Registers an e-mail account, or binds the current guest to it on the bind-register screen. */
    public void accountRegister(int type, String user, String password, String confirm, String code) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("email", user);
        params.put("password", password);
        params.put("confirm", confirm);
        params.put("code", code);
        params.put("login_type", String.valueOf(type));
        if (mIsBindRegister) {
            params.put("token", mUserInfo.token);
            request("bind/email", params, false);
        } else {
            request("register", params, false);
        }
    }

    /** Logs in again with a saved account's token; welBack shows the welcome-back toast. */
    public void autoLogin(Context context, SavedUser user, boolean welBack) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", user.token);
        request("login/token", params, welBack);
    }

    public void tempLogin(Context context) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("device", AppInfo.getInstance().getDid());
        request("login/guest", params, false);
    }

    public void googleLogin(String token) {
        thirdLogin("google", sGLoginType, token, "", "");
    }

    public void fbLogin(String token) {
        thirdLogin("facebook", sFBLoginType, token, "", "");
    }

    public void huaWeiLogin(String token) {
        thirdLogin("huawei", sHuaWeiLoginType, token, "", "");
    }

    public void vkLogin(Context context, String token, String secret, String userId) {
        thirdLogin("vk", sVKLoginType, token, secret, userId);
    }

    /** Sign in with Apple; type is the login type sent with it. */
    public void showIosLoginView(Context context, final int type) {
        AppleEntry.getInstance().login((Activity) context, new ThirdCallback() {
            @Override
            public void onCallback(int code, String errorMsg, ThirdResult result) {
                if (code == 0) {
                    thirdLogin("apple", type, result.get("appleLoginToken"), "", result.get("appleUserId"));
                } else {
                    Ut.toastCenterRoundRectMsg(mContext, I18n.getString("登入失敗，請重新登入"));
                }
            }
        });
    }

    public void showTwitterLoginView(Context context, final int type) {
        TwitterEntry.getInstance().login((Activity) context, new ThirdCallback() {
            @Override
            public void onCallback(int code, String errorMsg, ThirdResult result) {
                if (code == 0) {
                    thirdLogin("twitter", type, result.get("twitterLoginToken"),
                            result.get("twitterLoginSecret"), result.get("twitterUserId"));
                } else {
                    Ut.toastCenterRoundRectMsg(mContext, I18n.getString("登入失敗，請重新登入"));
                }
            }
        });
    }

    private void thirdLogin(String provider, int type, String token, String secret, String userId) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("provider", provider);
        params.put("login_type", String.valueOf(type));
        params.put("token", token);
        params.put("secret", secret);
        params.put("user_id", userId);
        if (mBindListener != null || mIsBindThird) {
            // The guest keeps its account, now signed in with the provider.
            params.put("guest_token", mUserInfo.token);
            request("bind/third", params, false);
        } else {
            request("login/third", params, false);
        }
    }

    /** Sends a login request; its answer finishes the login or is shown as a toast. */
    private void request(String page, Map<String, String> params, final boolean welBack) {
        HttpClient.post(WelvarenNetConfig.sAccountSite + page, params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                if (result.isSuccess() && result.data != null) {
                    finishLogin(result.msg, result.data, welBack);
                } else {
                    Ut.toastCenterRoundRectMsg(mContext, result.msg);
                    // A silent login that failed leaves the player the login page.
                    if (mIsSilentLogin) {
                        mIsSilentLogin = false;
                        showFirstPage(loginPage(false));
                    }
                }
            }
        });
    }

    private void finishLogin(String msg, JSONObject data, boolean welBack) {
        SavedUser user = SavedUser.fromJson(data);
        user.loginTime = String.valueOf(System.currentTimeMillis());
        mUserManager.saveUser(user);
        mUserManager.putUser(user, UserManager.LAST_USER_KEY);
        mHasEmailUserList = false;
        mHasAllUserList = false;
        mUserInfo = user;
        mIsLogin = true;
        mIsSilentLogin = false;
        mIsBindRegister = false;
        mIsBindThird = false;
        dismiss();
        if (welBack) {
            showAccountWelBackToast(user.userName);
        }
        if (mBindListener != null) {
            SsjjHaiWaiListener bindListener = mBindListener;
            mBindListener = null;
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            params.add("username", user.userName);
            params.add("timestamp", data.optString("timestamp"));
            params.add("suid", user.userId);
            params.add("suidSignStr", data.optString("suidSignStr"));
            bindListener.onCallback(0, msg, params);
        } else if (mListener != null) {
            Bundle values = new Bundle();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.putString(key, data.optString(key));
            }
            mListener.onComplete(values);
        }
    }

    protected void showAccountWelBackToast(String account) {
        Ut.toastCenterRoundRectMsg(mContext, account + "," + I18n.getString("歡迎回來"));
    }

    // ---------------------------------------------------------------- e-mail codes and passwords

    /**
     * Asks the server to mail account a code for scene, passing the captcha's four values. Answers
     * callback on the main thread; false when there is no account to send to.
     */
    public boolean sendEmailVerify(Context context, String account, String noCaptchaToken,
                                   String noCaptchaTicket, String ticket, String token,
                                   EmailVerify.Scene scene, final EmailVerify.SendCallback callback) {
        if (Ut.isStringEmpty(account)) {
            Ut.toastCenterRoundRectMsg(context, I18n.getString("請輸入用戶名或郵箱"));
            return false;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("email", account);
        params.put("scene", scene.name());
        params.put("token", token);
        params.put("ticket", ticket);
        params.put("no_captcha_token", noCaptchaToken);
        params.put("no_captcha_ticket", noCaptchaTicket);
        HttpClient.post(WelvarenNetConfig.sAccountSite + "email/code", params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                if (result.isSuccess()) {
                    callback.onSuccess(result.msg);
                } else {
                    callback.onFailed(result.msg);
                }
            }
        });
        return true;
    }

    /** Sets a new password with a FIND_PASSWORD code; listener hears 0 when changed, else 1 and why. */
    public void changePassword(String user, String password, String confirm, String code, final SsjjHaiWaiListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("email", user);
        params.put("password", password);
        params.put("confirm", confirm);
        params.put("code", code);
        HttpClient.post(WelvarenNetConfig.sAccountSite + "password/change", params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                listener.onCallback(result.isSuccess() ? 0 : 1, result.msg, null);
            }
        });
    }

    // ---------------------------------------------------------------- cancellation

    /** The platform adapter runs the cancellation pages; the base offers none. */
    public void cancelUser(Context context, SsjjHaiWaiListener listener) {
        if (listener != null) {
            listener.onCallback(1, "Cancel user is not offered", null);
        }
    }

    /**
     * Asks the server to cancel the current account; an e-mail account sends its password and
     * the CANCEL_USER code. listener hears 0 when the request was accepted, else 1 and why.
     */
    public void cancelUserRequest(Context context, String password, String code, final SsjjHaiWaiListener listener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", mUserInfo.token);
        params.put("password", password);
        params.put("code", code);
        HttpClient.post(WelvarenNetConfig.sAccountSite + "cancel", params, new HttpClient.Callback() {
            @Override
            public void onResult(HttpClient.Result result) {
                if (listener != null) {
                    listener.onCallback(result.isSuccess() ? 0 : 1, result.msg, null);
                }
            }
        });
    }

    /** The platform adapter hands the results to its sign-in providers. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---------------------------------------------------------------- the dialog and its pages

    /** The platform adapter shows its forgot-password page. */
    public void showForgotPwdView() {
    }

    /** Shows view after the current page; showBack returns to it. */
    protected void showNextViewAnim(View view) {
        openDialog();
        mPages.remove(view);
        mPages.add(view);
        showPage(view, true);
    }

    /** Returns to the page before the current one; the first page stays. */
    public void showBack() {
        if (mPages.size() > 1) {
            mPages.removeLast();
            showPage(mPages.getLast(), false);
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mPages.clear();
    }

    private void showFirstPage(View view) {
        mPages.clear();
        showNextViewAnim(view);
    }

    private void showPage(View view, boolean forward) {
        mDialogRoot.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mDialogRoot.addView(view);
        if (mPages.size() > 1) {
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, forward ? 1f : -1f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
            slide.setDuration(200);
            view.startAnimation(slide);
        }
    }

    private void openDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogRoot = new FrameLayout(mContext);
            mDialog.setContentView(mDialogRoot);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(false);
            // The back key goes back a page; on the first page it closes the dialog.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mPages.size() > 1) {
                        showBack();
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK && mPages.size() > 1;
                }
            });
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mPages.clear();
                    if (mBindListener != null) {
                        SsjjHaiWaiListener bindListener = mBindListener;
                        mBindListener = null;
                        bindListener.onCallback(1, "Bind canceled", null);
                    } else if (mListener != null) {
                        mListener.onCancel();
                    }
                }
            });
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /** The login page, on its main screen or, for the current guest, on its bind-register screen. */
    private View loginPage(boolean bindRegister) {
        if (mLoginView == null) {
            mLoginView = new LoginView(mContext);
            mLoginPresenter = LoginPresenterFactory.create(mContext, mLoginView);
            mLoginView.setOnViewListener(mViewListener);
        }
        mIsBindRegister = bindRegister;
        if (bindRegister) {
            mLoginView.showBindReg();
        } else {
            mLoginView.showMainLogin();
        }
        return mLoginView.getView().getView();
    }

    private enum WelBack { NORMAL, TEMP, TEMP_BIND }

    private void showWelBackPage(WelBack screen) {
        if (mWelBackView == null) {
            mWelBackView = new WmzfWelBackView(mContext);
            mWelBackView.initView(mContext);
            mWelBackView.setOnViewListener(mViewListener);
        }
        if (screen == WelBack.NORMAL) {
            mWelBackView.showNormalWelBackView();
        } else if (screen == WelBack.TEMP) {
            mWelBackView.showTempWelBackView();
        } else {
            mWelBackView.showTempBindWelBackView();
        }
        showFirstPage(mWelBackView.getView());
    }

    /**
     * The welcome-back page: enter the game with the account shown, switch to the login page, bind
     * the guest by e-mail; its third-party buttons (which bind the guest) and deletes go to the
     * login page's presenter.
     */
    private void onWelBackClick(int buttonId, boolean longTouch, SsjjHaiWaiParams params) {
        if (buttonId == LoginButtonIds.getConfirmButtonId()) {
            if (mBindListener != null) {
                mDialog.cancel();
                return;
            }
            SavedUser user = UserManager.findUser(getAllUserList(), params.getStringParam("userName"));
            if (user != null) {
                autoLogin(mContext, user, true);
            } else {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請重新登入"));
            }
        } else if (buttonId == LoginButtonIds.getSwitchAccountId()) {
            showNextViewAnim(loginPage(false));
        } else if (buttonId == LoginButtonIds.getEmailLoginId()) {
            showNextViewAnim(loginPage(true));
        } else {
            if (mLoginView == null) {
                loginPage(false);
            }
            mIsBindThird = true;
            mLoginPresenter.onClick(LoginButtonIds.getLoginPageId(), buttonId, longTouch, params);
        }
    }

    private class PageListener implements LoginViewListener {
        @Override
        public void onClick(int pageId, int buttonId, boolean longTouch, SsjjHaiWaiParams params) {
            if (pageId == LoginButtonIds.getLoginPageId()) {
                mIsBindThird = false;
                if (mLoginPresenter != null) {
                    mLoginPresenter.onClick(pageId, buttonId, longTouch, params);
                }
            } else if (pageId == LoginButtonIds.getForgotPwdPageId()) {
                if (mForgetPwdPresenter != null) {
                    mForgetPwdPresenter.onClick(pageId, buttonId, longTouch, params);
                }
            } else if (pageId == LoginButtonIds.getWelBackViewId()) {
                onWelBackClick(buttonId, longTouch, params);
            }
        }
    }
}
