/*
 * Builds a two-stage account-cancellation panel in code and holds the state that its helper
 * listeners share. The constructor lays out the title, close icon, agreement text, checkbox
 * caption and next button, then starts a 15.3 second countdown. AgreeCheckListener,
 * CancelCountDownTimer and NextClickListener read and write agreed, countdownFinished and stage
 * directly. After the countdown, if the user agrees and presses next, showSecondStage swaps the
 * texts, shows the account line and adds a cancel button beside confirm. The result leaves through
 * CancelListener: onClose from the close icon or cancel button, onContinue from confirm.
 */
package com.welvaren.plugin.base.login.cancel;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.base.plugin.base.LanguageUtil;
import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.StringUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;

public class CancelAccountView extends RelativeLayout {

    /**
     * Scratch params reused while building. Each addView gets a fresh instance, and
     * showSecondStage reassigns this field as well.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private TextView agreementTitle;
    private TextView accountText;
    private ScrollView scrollView;
    private TextView agreementText;
    private CheckBox checkBox;
    private TextView checkText;

    CustomButton nextButton;
    private CustomButton cancelButton;

    /**
     * Null until setListener is called, and every caller checks it before use.
     */
    CancelListener listener;

    /**
     * Created with the view but started only at the end of the constructor, running 15300 ms in
     * 1000 ms steps. Listeners cancel it and set this field to null, so it can be null after a
     * close or a successful next.
     */
    CountDownTimer countDownTimer = new CancelCountDownTimer(this, 15300, 1000);

    /**
     * Mirrors the checkbox through AgreeCheckListener, and goes back to false when showSecondStage
     * unchecks the box.
     */
    boolean agreed = false;
    /**
     * Set only by CancelCountDownTimer.onFinish and never cleared, so it stays true into the
     * second stage.
     */
    boolean countdownFinished = false;

    /**
     * 0 for the agreement page and 1 after showSecondStage; the listeners use it to choose styles
     * and toasts.
     */
    int stage = 0;



    public CancelAccountView(Context context) {
        super(context);

        // Asks for a 312dp width; after 12dp of padding on each side the children get 288dp, which
        // the second-stage buttons depend on.
        setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.dpToPx(context, 312), ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DimenUtils.dpToPx(context, 12), DimenUtils.dpToPx(context, 12), DimenUtils.dpToPx(context, 12), DimenUtils.dpToPx(context, 12));
        ShapeUtils.setRoundBackground(this, "#FFFFFFFF", DimenUtils.dpToPx(context, 10));


        {
            TextView titleText = new TextView(context);// 标题文字
            // Ids 10001 to 10006 exist only so that RelativeLayout rules can anchor siblings to
            // each other.
            titleText.setId(10001);
            titleText.setTextColor(Color.parseColor("#FF333333"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
            titleText.setText(I18n.getString("註銷賬號"));
            ShapeUtils.setBoldText(titleText);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(titleText, layoutParams);

            ImageView closeImage = new ImageView(context);
            closeImage.setImageDrawable(ResourceLoader.getDrawable("icon_close.png"));
            layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 12), DimenUtils.dpToPx(context, 12));
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10001);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 10001);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(closeImage, layoutParams);

            // Closing also cancels the countdown, through CloseClickListener.
            closeImage.setOnClickListener(new CloseClickListener(this));
        }

        {
            agreementTitle = new TextView(context);// 提示文字
            agreementTitle.setId(10002);
            agreementTitle.setTextColor(Color.parseColor("#FF333333"));
            agreementTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 10));
            agreementTitle.setText(I18n.getString("帳號註銷協議"));

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, 10001);
            // Arabic pins the text to the right edge and every other language to the left; the
            // same choice repeats for the account line, the caption and the checkbox.
            if ("ar".equalsIgnoreCase(LanguageUtil.getCurrentLanguage())) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.topMargin = DimenUtils.dpToPx(context, 8);
            addView(agreementTitle, layoutParams);
        }

        {
            accountText = new TextView(context);// 提示文字
            accountText.setId(10003);
            accountText.setTextColor(Color.parseColor("#FF333333"));
            accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 10));
            // The account name is filled into the translated pattern now, although the line stays
            // hidden until the second stage.
            accountText.setText(String.format(I18n.getString("帳號：%s"), BaseLoginAdapterImpl.getInstance().getUserInfo().accountName));

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, 10002);
            if ("ar".equalsIgnoreCase(LanguageUtil.getCurrentLanguage())) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.topMargin = DimenUtils.dpToPx(context, 8);
            addView(accountText, layoutParams);
            // While this view is GONE, RelativeLayout resolves the scroll view's BELOW rule
            // through this view's own anchor, so the scroll area sits under the agreement title.
            // Showing it later pushes the scroll area down.
            accountText.setVisibility(View.GONE);
        }

        {
            scrollView = new ScrollView(context);// 滚动
            scrollView.setId(10004);
            ShapeUtils.setRoundBackground(scrollView, "#FFF5F5F5", DimenUtils.dpToPx(context, 8));

            // The height is fixed at 112dp, so longer agreement text scrolls inside the box
            // instead of growing the panel.
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 112));
            layoutParams.addRule(RelativeLayout.BELOW, 10003);
            layoutParams.topMargin = DimenUtils.dpToPx(context, 8);
            addView(scrollView, layoutParams);

            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            // A ScrollView holds only one direct child, so the text goes inside this vertical
            // LinearLayout.
            scrollView.addView(linear, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            agreementText = new TextView(context);// 文字
            agreementText.setPadding(DimenUtils.dpToPx(context, 8), DimenUtils.dpToPx(context, 8), DimenUtils.dpToPx(context, 8), DimenUtils.dpToPx(context, 8));
            agreementText.setLineSpacing(4, 1);
            agreementText.setTextColor(Color.parseColor("#FF333333"));
            agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 10));

            agreementText.setText(I18n.getString(
                    "尊敬的用戶，在您正式開始下一步有關本遊戲的遊戲帳號註銷流程前，請務必先詳細閱讀並同意《帳號註銷協議》(以下簡稱“本協議”)\n" +
                            "我們在此特別提醒您，完成帳號註銷流程後：\n" +
                            "1. 您將無法再以該帳號登入和使用本遊戲及服務（我們品牌下的所有遊戲將會受到相同影響）\n" +
                            "2. 您帳號下的全部數據和權益將被清除，且無法找回\n\n" +
                            "如您成功提交帳號註銷申請，我們將從您提交帳號註銷次日起，為您保留該帳號15日。" +
                            "在此期內，我們暫時不會刪除或匿名化處理該帳號的相關資訊(如您的好友仍可見您的頭像、暱稱等帳號資訊)。" +
                            "如果您在此期間，使用該帳號登入和使用本遊戲，將視為您撤銷該帳號註銷申請。\n\n" +
                            "有關遊戲帳號註銷的其他詳細規則及注意事項請點擊查看《帳號註銷協議》\n"
            ));

            linear.addView(agreementText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
                gravity = Gravity.CENTER;
            }});
        }



        {
            checkBox = new CheckBox(context);// 勾选框
            checkBox.setId(10005);
            // The default button drawable is removed, and the checked and unchecked images are
            // supplied as a state background instead.
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(ShapeUtils.createCheckedStateDrawable(ResourceLoader.getDrawable("login_btn_checked.png"), ResourceLoader.getDrawable("login_btn_unchecked.png")));
            // The box is set unchecked before the listener is attached, so building the view never
            // calls AgreeCheckListener.
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new AgreeCheckListener(this, context));

            checkText = new TextView(context);
            checkText.setId(10006);
            // LinkMovementMethod lets the clickable agreement span receive taps, and the fully
            // transparent highlight hides the tap highlight.
            checkText.setMovementMethod(LinkMovementMethod.getInstance());
            checkText.setHighlightColor(Color.parseColor("#00000000"));
            if ("ru".equals(LanguageUtil.getCurrentLanguage())) {
                checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dpToPx(context, 9));
            } else {
                checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dpToPx(context, 10));
            }
            checkText.setLineSpacing(0,1.3f);
            if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
                checkText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                checkText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }




            SpannableString protocolString = new SpannableString(I18n.getString("《帳號註銷協議》"));
            // The span covers the whole translated title, from 0 to its length, so a tap on any
            // part of it opens the protocol page.
            protocolString.setSpan(new ProtocolClickableSpan(this, context), 0, protocolString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The eight leading spaces leave room at the start for the 14dp checkbox. The checkbox
            // shares the caption's edge and its 12dp top margin, and since it is added afterwards
            // it is drawn over that space.
            checkText.setText(StringUtils.formatWithSpan("        "+I18n.getString("我已詳細閱讀並同意%s"), protocolString));

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, 10004);
            if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.topMargin = DimenUtils.dpToPx(context, 12);
            addView(checkText, layoutParams);


            layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 14), DimenUtils.dpToPx(context, 14));
            layoutParams.addRule(RelativeLayout.BELOW, 10004);
            if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.topMargin = DimenUtils.dpToPx(context, 12);
            addView(checkBox, layoutParams);


        }

        nextButton = new CustomButton(context);
        // Starts inactive, with the faded fill and a 15s label; CancelCountDownTimer updates the
        // label each second and activates the button when the countdown is done.
        nextButton.setActive(false);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
        nextButton.setHorizontalPadding(0);
        nextButton.setVerticalPadding(0);
        nextButton.setGravity(Gravity.CENTER);

        nextButton.applyStyle();
        nextButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        nextButton.setFillBackground("#4DDCA973", DimenUtils.dpToPx(context, 18));

        nextButton.setText(I18n.getString("下一步") + "(15s)");

        nextButton.setOnClickListener(new NextClickListener(this, context));

        layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 192), DimenUtils.dpToPx(context, 36));
        layoutParams.addRule(RelativeLayout.BELOW, 10006);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 20);
        layoutParams.bottomMargin = DimenUtils.dpToPx(context, 2);
        addView(nextButton, layoutParams);

        // Started while still inside the constructor, before the view can be attached, so the 15
        // seconds count from construction.
        countDownTimer.start();
    }

    /**
     * Called only from NextClickListener, after the countdown has ended and the box was checked.
     * It sets stage to 1 and rebuilds the panel's texts and buttons in place.
     */
    void showSecondStage(Context context) {
        stage = 1;

        agreementText.setText(I18n.getString("尊敬的用戶，您好！\n\n" +
                        "親愛的玩家，我們對您的註銷深表遺憾。為保證您的帳號和財產安全，" +
                        "請在您提交的註銷申請生效前，確認您已滿足以下條件，我們的團隊也有權視情況進行驗證：\n" +
                        "1. 帳號正常使用中，無安全風險；\n" +
                        "2. 遊戲收益已結清或得到妥善處理，若未處理，視為您自願放棄該等遊戲收益；\n" +
                        "3. 帳號號無未完成狀態訂單，包括儲值遊戲代幣，購買其他遊戲虛擬道具等；\n" +
                        "4. 帳號無任何糾紛，包括檢舉、被檢舉、仲裁、訴訟等糾紛。\n"));
        // Unchecking fires AgreeCheckListener, which clears agreed. Because stage is already 1,
        // that listener leaves the new button style alone; setting stage first is what keeps the
        // style.
        checkBox.setChecked(false);
        // This caption is plain text, so the agreement link is gone; the spaces still keep room
        // for the checkbox.
        checkText.setText(("        "+I18n.getString("我已滿足上述所有條件")));

        // Making the account line visible moves the scroll area below it.
        accountText.setVisibility(View.VISIBLE);
        nextButton.setText(I18n.getString("確認"));
        // Confirm gets grey text and a white stroked outline. It keeps that style whether or not
        // the box is checked, because AgreeCheckListener only restyles in stage 0.
        nextButton.setTextColor(Color.parseColor("#FF888888"));
        nextButton.setStrokeBackground("#FFFFFFFF", "#FFE9E9E9", DimenUtils.dpToPx(context, 1), DimenUtils.dpToPx(context, 18));

        // Replaces the full-row params with 136dp at the left edge. With the cancel button at
        // 136dp on the right and a 1dp margin each, 274 of the 288dp inner width is used, leaving
        // a 14dp gap.
        layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 136), DimenUtils.dpToPx(context, 36));
        layoutParams.addRule(RelativeLayout.BELOW, 10006);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 12);
        layoutParams.leftMargin = DimenUtils.dpToPx(context, 1);
        layoutParams.bottomMargin = DimenUtils.dpToPx(context, 2);
        nextButton.setLayoutParams(layoutParams);

        cancelButton = new CustomButton(context);
        cancelButton.setActive(false);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
        cancelButton.setHorizontalPadding(0);
        cancelButton.setVerticalPadding(0);
        cancelButton.setGravity(Gravity.CENTER);

        cancelButton.applyStyle();
        cancelButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        cancelButton.setPressableBackground("#FFDCA973", "#FFE6CB96", DimenUtils.dpToPx(context, 18));

        cancelButton.setText(I18n.getString("取消"));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 136), DimenUtils.dpToPx(context, 36));
        layoutParams.addRule(RelativeLayout.BELOW, 10006);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.topMargin = DimenUtils.dpToPx(context, 12);
        layoutParams.rightMargin = DimenUtils.dpToPx(context, 1);
        layoutParams.bottomMargin = DimenUtils.dpToPx(context, 2);
        // Only one cancel button is ever added. Stage moves to 1 here, and NextClickListener calls
        // this method only at stage 0.
        addView(cancelButton, layoutParams);

    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * onClose comes from the close icon or the second-stage cancel button; onContinue comes only
     * from confirming in the second stage.
     */
    public interface CancelListener {
        void onClose();
        void onContinue();
    }

}
