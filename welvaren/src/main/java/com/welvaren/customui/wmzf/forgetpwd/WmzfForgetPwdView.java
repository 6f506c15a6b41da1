/*
 * Builds and runs the email-based forgot-password form: a back icon, a title, and fields for
 * email, verify code, password and confirmation, plus a confirm button. initView creates each
 * widget once; showForgetPwdView clears the parent and re-adds them in a vertical RelativeLayout
 * chain anchored on fixed ids, blanking the text. The verify-code action first runs a captcha
 * through CaptchaManager, then asks the adapter to email a code; mCanGetVerifyCode and a 60-second
 * countdown block repeat requests. Back and confirm clicks go to mViewListener with the
 * forgot-password page id, and confirm carries the same param keys that WmzfForgetPwdPresenter
 * reads.
 */
package com.welvaren.customui.wmzf.forgetpwd;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.CaptchaManager;
import com.welvaren.base.plugin.base.login.verify.EmailVerify;
import com.welvaren.base.plugin.base.login.f.b.a.LoginTypeView;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.customui.wmzf.utils.CustomComponentManager;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

public class WmzfForgetPwdView extends LoginTypeView {

    /**
     * View ids used only as RelativeLayout anchors in showForgetPwdView; each must stay unique
     * inside parentLayout or the BELOW and ALIGN rules would attach to the wrong child.
     */
    private static final int ID_TV_TITLE = 30001;
    private static final int ID_ET_MAIL_NAME = 30002;
    private static final int ID_ET_MAIL_PASSWORD = 30003;
    private static final int ID_ET_MAIL_VERIFY_CODE = 30004;
    private static final int ID_ET_MAIL_PASSWORD_CONFIRM = 30005;

    ImageView mIvBack;
    private TextView mTvTitle;
    InputField mEtMailName, mEtMailPassword, mEtVerifyCode, mEtMailPasswordConfirm;
    CustomButton mBtnConfirm;
    /**
     * True while a new code may be requested. It is cleared when the adapter accepts a send
     * request, and set back on send failure or when the countdown finishes.
     */
    boolean mCanGetVerifyCode = true;

    public WmzfForgetPwdView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // White card with a 10dp corner radius behind the whole form.
        ShapeUtils.setRoundBackground(parentLayout, "#FFFFFFFF", dpToPx(10.0F));

        mIvBack = new ImageView(context);
        mIvBack.setImageDrawable(ResourceLoader.getDrawable("icon_return.png"));
        // The back icon and the confirm button share one listener, which tells them apart by
        // identity.
        mIvBack.setOnClickListener(mOnClickListener);

        mTvTitle = new TextView(context);
        mTvTitle.setId(ID_TV_TITLE);
        mTvTitle.setText(I18n.getString("找回密碼"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14.0F));
        mTvTitle.setTextColor(Color.parseColor("#FF333333"));
        ShapeUtils.setBoldText(mTvTitle);

        mEtMailName = new InputField(context);
        mEtMailName.setId(ID_ET_MAIL_NAME);
        mEtMailName.setInputType(InputField.InputType.TYPE_NORMAL_CLEANABLE);
        mEtMailName.setHint(I18n.getString("電子郵件"));

        mEtVerifyCode = new InputField(context);
        mEtVerifyCode.setId(ID_ET_MAIL_VERIFY_CODE);
        mEtVerifyCode.setInputType(InputField.InputType.TYPE_NORMAL_TEXT);
        mEtVerifyCode.setHint(I18n.getString("驗證碼"));
        mEtVerifyCode.setActionTextColor(Color.parseColor("#FFDCA973"));
        // The action button is the request-code trigger. Taps while mCanGetVerifyCode is false are
        // dropped, so a running countdown cannot be bypassed.
        mEtVerifyCode.setActionButton(I18n.getString("取得"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanGetVerifyCode) {
                    showViewVerifyCodeSending();
                    // The captcha runs against the trimmed email text; each failure callback below
                    // restores the action label so the user can try again.
                    CaptchaManager.getInstance().verify(context, mEtMailName.getText().trim(), new CaptchaManager.Callback() {
                        @Override
                        public void onLoadErr(String reason) {
                            Ut.toastMsg(context, I18n.getString("驗證碼加載錯誤，請您稍後重試"));
                            showViewVerifyCodeAvailable();
                        }

                        @Override
                        public void onVerifySuc(String token, String ticket, String noCaptchaToken, String noCaptchaTicket, String originToken, String originTicket) {
                            // After the captcha passes, the tokens and tickets are reordered into
                            // the parameter order sendEmailVerify declares (noCaptchaToken,
                            // noCaptchaTicket, ticket, token).
                            sendEmailVerify(context, noCaptchaToken, noCaptchaTicket, ticket, token);
                        }

                        @Override
                        public void onVerifyFail(String noCaptchaToken, String noCaptchaTicket, String msg) {
                            Ut.toastMsg(context, I18n.getString("驗證錯誤，請您稍後重試"));
                            showViewVerifyCodeAvailable();
                        }

                        @Override
                        public void onVerifyCancel(String msg) {
                            Ut.toastMsg(context, I18n.getString("驗證錯誤"));
                            showViewVerifyCodeAvailable();
                        }

                        @Override
                        public void onNoVerify(String msg) {
                            // When no captcha is required, the captcha values are empty strings
                            // and msg fills the token slot.
                            sendEmailVerify(context, "", "", "", msg);
                        }
                    });
                }
            }
        });

        // The password fields use TYPE_NORMAL; showForgetPwdView sets that type again for the
        // password field each time the page is shown.
        mEtMailPassword = new InputField(context);
        mEtMailPassword.setId(ID_ET_MAIL_PASSWORD);
        mEtMailPassword.setInputType(InputField.InputType.TYPE_NORMAL);
        mEtMailPassword.setHint(I18n.getString("密碼"));

        mEtMailPasswordConfirm = new InputField(context);
        mEtMailPasswordConfirm.setId(ID_ET_MAIL_PASSWORD_CONFIRM);
        mEtMailPasswordConfirm.setInputType(InputField.InputType.TYPE_NORMAL);
        mEtMailPasswordConfirm.setHint(I18n.getString("確認密碼"));

        // Same gold as the action text, with a lighter pressed shade and 16dp rounded corners.
        mBtnConfirm = CustomComponentManager.createCenterTextButton(context);
        mBtnConfirm.applyStyle();
        mBtnConfirm.setTextColor(Color.parseColor("#FFFFFFFF"));
        mBtnConfirm.setPressableBackground("#FFDCA973", "#FFE6CB96", dpToPx(16.0F));
        mBtnConfirm.setOnClickListener(mOnClickListener);
        mBtnConfirm.setText(I18n.getString("確認"));
    }

    @Override
    protected void showForgetPwdView() {
        // Clears the parent before the same widget instances from initView are added back.
        clearAllViews();

        // The card is a fixed 312dp wide and as tall as its content, with 12dp of bottom padding
        // under the button.
        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.setLayoutParams(mFrameParams);
        parentLayout.setPadding(0, 0, 0, dpToPx(12.0F));

        // The back icon is 12x12dp, placed 16dp from the top-left corner.
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(12.0F), dpToPx(12.0F));
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.topMargin = dpToPx(16.0F);
        mRelativeParams.leftMargin = dpToPx(16.0F);
        parentLayout.addView(mIvBack, mRelativeParams);

        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(16.0F);
        parentLayout.addView(mTvTitle, mRelativeParams);

        // The email field sits 12dp under the title with 24dp side margins. Each later field is
        // BELOW the previous id and aligned to its left and right edges, so all of them share this
        // width. Changing an id here breaks the chain.
        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(36.0F));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(12.0F);
        mRelativeParams.leftMargin = dpToPx(24.0F);
        mRelativeParams.rightMargin = dpToPx(24.0F);
        parentLayout.addView(mEtMailName, mRelativeParams);
        // Texts are blanked on every show, so reopening the page never shows old input or an old
        // code.
        mEtMailName.setText("");

        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(36.0F));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_NAME);
        mRelativeParams.topMargin = dpToPx(8.0F);
        parentLayout.addView(mEtVerifyCode, mRelativeParams);
        mEtVerifyCode.setText("");

        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(36.0F));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.topMargin = dpToPx(8.0F);
        parentLayout.addView(mEtMailPassword, mRelativeParams);
        // Resets the password field's input type each time the page is shown.
        mEtMailPassword.setInputType(InputField.InputType.TYPE_NORMAL);
        mEtMailPassword.setText("");

        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(36.0F));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.topMargin = dpToPx(8.0F);
        parentLayout.addView(mEtMailPasswordConfirm, mRelativeParams);
        mEtMailPasswordConfirm.setText("");

        mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(36.0F));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        // The button gets 12dp above it; the card's 12dp bottom padding is added under its 4dp
        // bottom margin.
        mRelativeParams.topMargin = dpToPx(12.0F);
        mRelativeParams.bottomMargin = dpToPx(4.0F);
        parentLayout.addView(mBtnConfirm, mRelativeParams);
    }

    /**
     * Intentionally left empty: this layout shows nothing for the repeat step.
     */
    @Override
    protected void showForgetPwdRepeatView() {

    }

    /**
     * Checks fields in screen order and stops at the first problem, showing a centered toast. All
     * fields except the email also get focus. The email and verify code only need to be non-empty
     * after trimming. Both passwords must be non-empty and pass checkPsw; the two passwords are
     * not compared here.
     */
    final boolean checkValid() {
        if (Ut.isStringEmpty(mEtMailName.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入用戶名或郵箱"));
            return false;
        } else if (Ut.isStringEmpty(mEtVerifyCode.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入郵箱驗證碼"));
            mEtVerifyCode.requestFocus();
            return false;
        } else if (Ut.isStringEmpty(mEtMailPassword.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入密碼"));
            mEtMailPassword.requestFocus();
            return false;
        } else if (!checkPsw(mEtMailPassword.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入6-32位密碼"));
            mEtMailPassword.requestFocus();
            return false;
        } else if (Ut.isStringEmpty(mEtMailPasswordConfirm.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入確認密碼"));
            mEtMailPasswordConfirm.requestFocus();
            return false;
        } else if (!checkPsw(mEtMailPasswordConfirm.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入6-32位確認密碼"));
            mEtMailPasswordConfirm.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Length is counted after trimming, with 6 and 32 both allowed: "abc12" (5) fails, "abc123"
     * (6) passes, and 33 characters fail.
     */
    private boolean checkPsw(String psw) {
        if (psw.length() < 6 || psw.length() > 32) {
            return false;
        }
        return true;
    }

    /**
     * The adapter's boolean return decides the state. True means the send request was accepted, so
     * further requests are blocked until onFailed or the countdown ends. False means it was
     * refused at once, so only the label is restored.
     */
    final void sendEmailVerify(Context context, String noCaptchaToken, String noCaptchaTicket, String ticket, String token) {
        if (BaseLoginAdapterImpl.getInstance().sendEmailVerify(context, mEtMailName.getText().trim()
                , noCaptchaToken, noCaptchaTicket, ticket, token, EmailVerify.Scene.FIND_PASSWORD, new EmailVerify.SendCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        Ut.toastCenterRoundRectMsg(mContext, I18n.getString("驗證碼已發送"));
                        if (mVerifyCodeTimer != null) {
                            // Starting the timer replaces the action label with a per-second
                            // countdown until onFinish.
                            mVerifyCodeTimer.start();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Ut.toastCenterRoundRectMsg(mContext, msg);
                        showViewVerifyCodeAvailable();
                        // The server's message is shown as is, and requesting another code is
                        // allowed again right away.
                        mCanGetVerifyCode = true;
                    }
                })) {
            mCanGetVerifyCode = false;
        } else {
            showViewVerifyCodeAvailable();
        }
    }

    /**
     * The label changes as soon as a tap is accepted, before the captcha or email result is known.
     */
    final void showViewVerifyCodeSending() {
        mEtVerifyCode.setActionText(I18n.getString("發送中..."));
        mEtVerifyCode.setActionTextColor(Color.parseColor("#FF888888"));
    }

    final void showViewVerifyCodeAvailable() {
        mEtVerifyCode.setActionText(I18n.getString("取得"));
        mEtVerifyCode.setActionTextColor(Color.parseColor("#FFDCA973"));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener is set. The back click carries no params.
            if (mViewListener != null) {
                if (v == mIvBack) {
                    mViewListener.onClick(LoginButtonIds.getForgotPwdPageId(), LoginButtonIds.getBackButtonId(), false, null);
                } else if (v == mBtnConfirm) {
                    // The listener is called only when checkValid passes. All text values are
                    // trimmed, and mType is added under "loginType" alongside the four field keys.
                    if (checkValid()) {
                        SsjjHaiWaiParams extraParams = new SsjjHaiWaiParams();
                        extraParams.addObj("loginType", mType);
                        extraParams.add("userName", mEtMailName.getText().trim());
                        extraParams.add("userPassword", mEtMailPassword.getText().trim());
                        extraParams.add("userConfirmPassword", mEtMailPasswordConfirm.getText().trim());
                        extraParams.add("verifyCode", mEtVerifyCode.getText().trim());
                        mViewListener.onClick(LoginButtonIds.getForgotPwdPageId(), LoginButtonIds.getConfirmButtonId(), false, extraParams);
                    }
                }
            }
        }
    };

    /**
     * 60300 ms total with 1000 ms ticks. The first tick shows (int) 60300 / 1000 = 60, so "60s".
     * The label counts down each second, and onFinish restores "取得" and re-enables requests after
     * about 60.3 seconds.
     */
    final CountDownTimer mVerifyCodeTimer = new CountDownTimer(60300, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59999 ms shows as "59s".
            mEtVerifyCode.setActionText((int) (millisUntilFinished) / 1000 + "s");
        }

        @Override
        public void onFinish() {
            showViewVerifyCodeAvailable();
            mCanGetVerifyCode = true;
        }
    };
}
