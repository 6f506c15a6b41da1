/*
 * Builds the email verification panel for cancelling an account. It holds a title with a close
 * icon, the current account, a code field with a send action, a password field and a confirm
 * button, placed by RelativeLayout rules on fixed view ids. Tapping send runs a captcha through
 * SendCodeClickListener and SendCodeCallback, and then sendVerifyCode asks the login adapter to
 * email a code. sendEnabled and resendTimer block repeat sends until the countdown ends or sending
 * fails. Confirm and close go to the VerifyListener given to setCancelListener.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.EmailVerify;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;

public class CancelUserVerifyView extends RelativeLayout {


    /**
     * Null until setCancelListener is called; ConfirmClickListener and VerifyCloseListener skip
     * the call while it is null.
     */
    CancelUserVerifyView.VerifyListener cancelListener;
    private TextView accountText;
    InputField codeInput;
    InputField passwordInput;
    /**
     * Used as scratch: each child gets a fresh params object assigned here before addView.
     */
    private LayoutParams layoutParams;
    /**
     * True while a code may be requested. sendVerifyCode clears it when the send request starts,
     * and VerifyCodeSendCallback.onFailed and ResendCountDownTimer.onFinish set it again.
     */
    boolean sendEnabled = true;
    // counts down before another code can be requested
    final CountDownTimer resendTimer = new ResendCountDownTimer(this, 60300L, 1000L);

    public CancelUserVerifyView(Context context) {
        super(context);
        // The width is fixed at 260 dp converted to pixels, and the height wraps the children.
        this.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.dpToPx(context, 260.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        ShapeUtils.setRoundBackground(this, "#FFFFFFFF", DimenUtils.dpToPx(context, 10.0F));
        TextView title = new TextView(context);
        // The ids 10001 to 10004 are the anchors for the BELOW and ALIGN rules of the views that
        // follow. Changing an id means changing every rule that names it.
        title.setId(10001);
        title.setTextColor(Color.parseColor("#FF333333"));
        // The unit is pixels, because the size has already been converted from dp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12.0F));
        title.setText(I18n.getString("身份驗證"));
        ShapeUtils.setBoldText(title);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 16.0F);
        layoutParams.leftMargin = DimenUtils.dpToPx(context, 22.0F);
        this.addView(title, layoutParams);
        ImageView closed = new ImageView(context);
        closed.setImageDrawable(ResourceLoader.getDrawable("icon_close.png"));
        layoutParams = new LayoutParams(DimenUtils.dpToPx(context, 12.0F), DimenUtils.dpToPx(context, 12.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10001);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 10001);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DimenUtils.dpToPx(context, 12.0F);
        this.addView(closed, layoutParams);
        closed.setOnClickListener(new VerifyCloseListener(this));
        accountText = new TextView(context);
        accountText.setId(10002);
        accountText.setTextColor(Color.parseColor("#FF333333"));
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 11.0F));
        // The account is read once, at construction, so the text does not follow a later change of
        // the logged-in user.
        accountText.setText(String.format(I18n.getString("帳號：%s"), BaseLoginAdapterImpl.getInstance().getUserInfo().account));
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 14.0F);
        layoutParams.leftMargin = DimenUtils.dpToPx(context, 22.0F);
        layoutParams.rightMargin = DimenUtils.dpToPx(context, 22.0F);
        this.addView(accountText, layoutParams);
        codeInput = new InputField(context);
        codeInput.setId(10003);
        codeInput.setInputType(InputField.InputType.TYPE_NORMAL_TEXT);
        codeInput.setHint(I18n.getString("驗證碼"));
        codeInput.setActionTextColor(Color.parseColor("#FFDDAB75"));
        // The action button starts the captcha and send sequence; showSending, resetSendButton and
        // the timer later change its label and colour.
        codeInput.setActionButton(I18n.getString("取得"), new SendCodeClickListener(this, context));
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 36.0F));
        layoutParams.addRule(RelativeLayout.BELOW, 10002);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 12.0F);
        layoutParams.leftMargin = DimenUtils.dpToPx(context, 22.0F);
        layoutParams.rightMargin = DimenUtils.dpToPx(context, 22.0F);
        this.addView(codeInput, layoutParams);
        passwordInput = new InputField(context);
        passwordInput.setId(10004);
        passwordInput.setInputType(InputField.InputType.TYPE_NORMAL);
        passwordInput.setHint(I18n.getString("密碼"));
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 36.0F));
        // Aligned left and right to the code field, so both fields share its 22 dp side margins.
        layoutParams.addRule(RelativeLayout.BELOW, 10003);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10003);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10003);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 8.0F);
        this.addView(passwordInput, layoutParams);
        CustomButton button = new CustomButton(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12.0F));
        button.setHorizontalPadding(0);
        button.setVerticalPadding(0);
        button.setGravity(Gravity.CENTER);
        button.applyStyle();
        button.setTextColor(Color.parseColor("#FFFFFFFF"));
        button.setPressableBackground("#FFDCA973", "#FFE6CB96", DimenUtils.dpToPx(context, 16.0F));
        button.setText(I18n.getString("確認"));
        button.setOnClickListener(new ConfirmClickListener(this, context));
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 36.0F));
        // The confirm button copies the password field's edges and adds 16 dp below itself, which
        // sets the bottom of the panel's wrapped height.
        layoutParams.addRule(RelativeLayout.BELOW, 10004);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10004);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10004);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 12.0F);
        layoutParams.bottomMargin = DimenUtils.dpToPx(context, 16.0F);
        this.addView(button, layoutParams);
    }

    public void setCancelListener(CancelUserVerifyView.VerifyListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Called after the captcha step, with empty strings for the captcha values when none was
     * needed. On a true return from sendEmailVerify, further sends are blocked until
     * VerifyCodeSendCallback reports. On false, only the send label is restored and sendEnabled
     * stays as it was.
     */
    public void sendVerifyCode(Context context, String noCaptchaToken, String noCaptchaTicket, String ticket, String token) {
        if (BaseLoginAdapterImpl.getInstance().sendEmailVerify(context, BaseLoginAdapterImpl.getInstance().getUserInfo().account, noCaptchaToken, noCaptchaTicket, ticket, token, EmailVerify.Scene.CANCEL_USER, new VerifyCodeSendCallback(this, context))) {
            sendEnabled = false;
        } else {
            resetSendButton();
        }
    }

    /**
     * Greys the action and shows the sending label while the captcha and the send run.
     */
    final void showSending() {
        codeInput.setActionText(I18n.getString("發送中..."));
        codeInput.setActionTextColor(Color.parseColor("#FF888888"));
    }

    /**
     * Restores the send label and colour set at construction; it leaves sendEnabled unchanged.
     */
    final void resetSendButton() {
        codeInput.setActionText(I18n.getString("取得"));
        codeInput.setActionTextColor(Color.parseColor("#FFDDAB75"));
    }

    /**
     * Receives the panel's close tap and, once both fields are non-empty, the trimmed password and
     * code.
     */
    public interface VerifyListener {
        void onClose();

        void onCancelUser(String password, String code);
    }
}
