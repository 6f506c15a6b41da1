/*
 * Builds the screens of a fixed-size login dialog and switches between them: a main screen with
 * third-party login buttons plus email and guest buttons, an email login form, and two
 * registration forms that differ only in title and confirm label. initView creates every widget
 * once without attaching any of them. Each show...Real method records the current ViewType,
 * empties the shared containers through clearAllViews, then reattaches the same widget instances
 * with fresh RelativeLayout rules that refer to the fixed view ids. checkValid reads
 * mCurrentViewType to choose which fields to validate. sendEmailVerify and the action-button
 * helpers work on the code field and the mCanGetVerifyCode flag.
 */
package com.welvaren.customui.wmzf.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.base.plugin.base.LanguageUtil;
import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginManager;
import com.welvaren.base.plugin.base.thirdlogin.data.model.ThirdLoginItem;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.data.model.SavedUser;
import com.welvaren.base.plugin.base.login.verify.EmailVerify;
import com.welvaren.base.plugin.base.login.view.custom.base.LoginView;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;
import com.welvaren.base.plugin.base.utils.ui.component.DividerView;
import com.welvaren.base.plugin.base.utils.ui.component.InputField;
import com.welvaren.base.plugin.base.utils.ui.component.NoScrollListView;
import com.welvaren.customui.wmzf.utils.CustomComponentManager;
import com.welvaren.utils.Ut;

import java.util.List;

/**
 * WMZF游戏登录页面
 * 完成登录、游客登录、邮箱登录、注册功能
 */

public class WmzfLoginView extends LoginView {

    /**
     * Outer white rounded container. Every screen adds it to the inherited parentLayout, then
     * attaches its rows either to it directly or to the scroll view nested inside it.
     */
    private RelativeLayout mLayoutMain;

    /**
     * Fixed ids let RelativeLayout rules such as BELOW and ALIGN_LEFT point at sibling widgets.
     * Each widget keeps its id across screens, so a rule only resolves when the widget it names is
     * attached to the same container on that screen.
     */
    private static final int ID_LAYOUT_MAIN = 10001, ID_TV_TITLE = 10002, ID_SV_CONTENT = 10003,
            ID_LV_LOGIN_WAY = 10004, ID_VIEW_DIV_LINE = 10005, ID_BTN_EMAIL_LOGIN = 10006, ID_BTN_GUEST_LOGIN = 10007,
            ID_CB_PROTOCOL = 10008, ID_ET_MAIL_NAME = 10009, ID_ET_MAIL_PASSWORD = 10010,
            ID_ET_MAIL_PASSWORD_CONFIRM = 10012, ID_BTN_CONFIRM = 10013, ID_TV_FORGET_PWD = 10014, ID_ET_MAIL_VERIFY_CODE = 100011;

    //标题
    private TextView mTvTitle;

    /**
     * Scroller placed below the title on the main and registration screens, with a fixed height
     * set by each screen. Its single child is mRlContent, because a ScrollView holds exactly one
     * direct child.
     */
    private ScrollView mSvContent;

    /**
     * Inner container shared by every screen that scrolls. On the main screen it holds the
     * third-party list, divider and two buttons; on the registration screens it holds the form
     * fields and the protocol row.
     */
    private RelativeLayout mRlContent;

    //第三方登录方式
    private NoScrollListView mLvLoginWay;

    /**
     * Separator reused on two screens: with a text label above the email and guest buttons on the
     * main screen, and with empty text above the register and forgot-password row on the email
     * login screen.
     */
    private DividerView mDivLine;

    CustomButton mBtnEmailLogin;

    CustomButton mBtnGuestLogin;

    CheckBox mCbCheckProtocol;

    private TextView mTvProtocol;

    InputField mEtMailName;

    InputField mEtMailPassword;

    InputField mEtMailPasswordConfirm;

    /**
     * Code field used only by the two registration screens. Its action button starts the code
     * request, and its label and colour are switched by showViewVerifyCodeSending and
     * showViewVerifyCodeAvailable.
     */
    InputField mEtVerifyCode;

    /**
     * Gate for requesting another email code. It starts true and is set false in sendEmailVerify
     * once a send is accepted.
     */
    boolean mCanGetVerifyCode = true;

    /**
     * Records which screen is attached. Every show...Real method sets it first, and checkValid
     * branches on it, so it must always match the widgets on screen.
     */
    ViewType mCurrentViewType = ViewType.MAIN;

    CustomButton mBtnConfirm;

    TextView mTvForgetPwd;

    CustomButton mBtnRegister;

    ImageView mIvBack;

    //邮箱验证码计时器
    final CountDownTimer mVerifyCodeTimer = new VerifyCodeTimer(this, 60300L, 1000L);

    /**
     * Only forwards to LoginView; the widgets are created in initView, not here.
     */
    public WmzfLoginView(Context context) {
        super(context);
    }

    /**
     * Creates and styles every widget once, without attaching any of them. Properties set here
     * persist across screen switches: ids, listeners, drawables and fixed texts. Hints, input
     * types and texts that differ between screens are reset by the show...Real methods.
     */
    @Override
    public void initView(Context context) {
        //主布局
        mLayoutMain = new RelativeLayout(context);
        mLayoutMain.setId(ID_LAYOUT_MAIN);
        mLayoutMain.setPadding(dpToPx(16), 0, dpToPx(16), 0);
        // The 16dp horizontal padding applies to every screen, so children aligned to the parent's
        // left or right still sit 16dp inside the rounded white background, which has a 10dp
        // corner radius.
        ShapeUtils.setRoundBackground(mLayoutMain, "#FFFFFFFF", dpToPx(10));

        //返回按钮
        mIvBack = new ImageView(context);
        // The back icon has no id and no rule beyond a top margin, so on each screen that adds it,
        // it sits in the top-left corner of mLayoutMain. It shares mOnClickListener with the other
        // buttons.
        mIvBack.setImageDrawable(ResourceLoader.getDrawable("icon_return.png"));
        mIvBack.setOnClickListener(mOnClickListener);
        //标题
        mTvTitle = new TextView(context);
        mTvTitle.setId(ID_TV_TITLE);
        // Text sizes are given in raw pixels computed by dpToPx. They therefore scale with screen
        // density but ignore the user's font-scale setting.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        mTvTitle.setTextColor(Color.parseColor("#FF000000"));
        ShapeUtils.setBoldText(mTvTitle);

        //内容
        mSvContent = new ScrollView(context);
        mSvContent.setId(ID_SV_CONTENT);
        mSvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSvContent.setScrollbarFadingEnabled(false);

        //RelativeLayout 子布局(共用)
        mRlContent = new RelativeLayout(context);

        //第三方登录页面
        mLvLoginWay = new NoScrollListView(context);
        mLvLoginWay.setId(ID_LV_LOGIN_WAY);
        // The adapter asks ThirdLoginManager for its count and entries on every call, so the list
        // reflects that manager's current entries whenever it is laid out.
        mLvLoginWay.setAdapter(new ThirdLoginWayAdapter());
        // The divider is removed and the selector made transparent, so rows show only their own
        // buttons. Spacing between rows comes from the 3dp margins set in ThirdBtnListItem.
        mLvLoginWay.setDivider(null);
        mLvLoginWay.setCacheColorHint(Color.TRANSPARENT);
        mLvLoginWay.setFadingEdgeLength(0);
        //取消滚动条
        mLvLoginWay.setVerticalScrollBarEnabled(false);
        //取消item点击后的黄色背景
        mLvLoginWay.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //分割线
        mDivLine = new DividerView(context);
        mDivLine.setId(ID_VIEW_DIV_LINE);
        mDivLine.setSpacing(0, dpToPx(10));
        mDivLine.setLineColor("#FFE9E9E9");
        mDivLine.setTextColor("#FF888888");

        //邮件登录按钮
        mBtnEmailLogin = CustomComponentManager.createLeftIconTextButton(context);
        mBtnEmailLogin.setOnClickListener(mOnClickListener);
        mBtnEmailLogin.setId(ID_BTN_EMAIL_LOGIN);
        // Both content descriptions are fixed strings that do not change with the translated
        // labels.
        mBtnEmailLogin.setContentDescription("view_login_btn_email");
        mBtnEmailLogin.setTextColor(Color.parseColor("#FF333333"));
        mBtnEmailLogin.setStrokeBackground("#FFFFFFFF", "#FFC4C4C4", DimenUtils.dpToPx(context, 1), DimenUtils.dpToPx(context, 16));
        mBtnEmailLogin.setIcon(ResourceLoader.getDrawable("icon_mail.png"));
        mBtnEmailLogin.setText(I18n.getString("郵件"));
        //游客登录按钮
        mBtnGuestLogin = CustomComponentManager.createLeftIconTextButton(context);
        mBtnGuestLogin.setContentDescription("view_login_btn_guest");
        mBtnGuestLogin.setOnClickListener(mOnClickListener);
        mBtnGuestLogin.setId(ID_BTN_GUEST_LOGIN);
        mBtnGuestLogin.setTextColor(Color.parseColor("#FF333333"));
        mBtnGuestLogin.setStrokeBackground("#FFFFFFFF", "#FFC4C4C4", DimenUtils.dpToPx(context, 1), DimenUtils.dpToPx(context, 16));
        mBtnGuestLogin.setIcon(ResourceLoader.getDrawable("icon_guest.png"));
        mBtnGuestLogin.setText(I18n.getString("遊客"));

        //阅读协议复选框
        mCbCheckProtocol = new CheckBox(context);
        mCbCheckProtocol.setId(ID_CB_PROTOCOL);
        // Removing the platform button drawable and supplying a checked-state background makes the
        // two image files the only visual for the checked and unchecked states.
        mCbCheckProtocol.setButtonDrawable(null);
        mCbCheckProtocol.setBackground(ShapeUtils.createCheckedStateDrawable(
                ResourceLoader.getDrawable("login_btn_checked.png"),
                ResourceLoader.getDrawable("login_btn_unchecked.png")));

        // The initial state is read from the "sp_file_login_view" preference file under
        // "sp_key_protocol_check" and defaults to unchecked when nothing is stored. The state is
        // restored before the listener is attached, so the listener does not fire for the restored
        // value.
        mCbCheckProtocol.setChecked(
                Ut.getBooleanParam(context, "sp_file_login_view", "sp_key_protocol_check", false));
        mCbCheckProtocol.setOnCheckedChangeListener(new ProtocolCheckListener(this, context));

        //点击阅读用户协议
        mTvProtocol = new TextView(context);
        // Russian gets a 9dp text size. Any other language code, including Arabic, gets 10dp.
        if ("ru".equals(LanguageUtil.getCurrentLanguage())) {
            mTvProtocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(9));
        } else {
            mTvProtocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10));
        }

        mTvProtocol.setLineSpacing(0, 1.3f);
        // Arabic text is right-aligned, matching the checkbox, which each screen places at the
        // right edge for that language.
        if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
            mTvProtocol.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mTvProtocol.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        //邮箱名称
        mEtMailName = new InputField(context);
        mEtMailName.setId(ID_ET_MAIL_NAME);
        mEtMailName.setOnTextChangedListener(new MailNameTextListener(this));
        // The drop-down starts with the saved email users from BaseLoginAdapterImpl.
        // AccountAdapter replaces that list on each notifyDataSetChanged.
        mEtMailName.setDropAdapter(new AccountAdapter(BaseLoginAdapterImpl.getInstance().getEmailUserList()));
        mEtMailName.setInputType(InputField.InputType.TYPE_NORMAL_DROP_CLEANABLE);
        // Item picks from the drop-down go to MailNameListener and text edits go to
        // MailNameTextListener; both receive this view.
        mEtMailName.setOnItemClickListener(new MailNameListener(this));

        //邮箱密码
        mEtMailPassword = new InputField(context);
        mEtMailPassword.setId(ID_ET_MAIL_PASSWORD);
        mEtMailPassword.setOnTextChangedListener(new PasswordTextListener(this));
        mEtMailPassword.setHint(I18n.getString("密碼"));

        //邮箱验证码
        mEtVerifyCode = new InputField(context);
        mEtVerifyCode.setId(ID_ET_MAIL_VERIFY_CODE);
        // The code text is also cleared by each registration screen, so a previously typed code
        // does not reappear after a screen switch.
        mEtVerifyCode.setInputType(InputField.InputType.TYPE_NORMAL_TEXT);
        mEtVerifyCode.setHint(I18n.getString("驗證碼"));
        mEtVerifyCode.setText("");
        mEtVerifyCode.setActionTextColor(Color.parseColor("#FFDCA973"));
        // The action starts with the same label and colour that showViewVerifyCodeAvailable
        // restores later, so the two places must be kept in step.
        mEtVerifyCode.setActionButton(I18n.getString("取得"), new VerifyCodeClickListener(this, context));

        //邮箱确认密码
        mEtMailPasswordConfirm = new InputField(context);
        mEtMailPasswordConfirm.setId(ID_ET_MAIL_PASSWORD_CONFIRM);
        mEtMailPasswordConfirm.setInputType(InputField.InputType.TYPE_NORMAL);
        mEtMailPasswordConfirm.setHint(I18n.getString("確認密碼"));
        mEtMailPasswordConfirm.setText("");

        //确认按钮
        mBtnConfirm = CustomComponentManager.createCenterTextButton(context);
        mBtnConfirm.setId(ID_BTN_CONFIRM);

        mBtnConfirm.applyStyle();
        mBtnConfirm.setTextColor(Color.parseColor("#FFFFFFFF"));
        mBtnConfirm.setPressableBackground("#FFDCA973", "#FFE6CB96", dpToPx(16));
        mBtnConfirm.setOnClickListener(mOnClickListener);

        //忘记密码按钮
        mTvForgetPwd = new TextView(context);
        mTvForgetPwd.setId(ID_TV_FORGET_PWD);
        mTvForgetPwd.setTextColor(Color.parseColor("#FFDCA973"));
        mTvForgetPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10));
        // The forgot-password link is attached only on the email login screen, anchored at the
        // right edge below the divider.
        mTvForgetPwd.setText(I18n.getString("忘記密碼?"));
        mTvForgetPwd.setOnClickListener(mOnClickListener);

        //注册新账号按钮
        mBtnRegister = CustomComponentManager.createCenterIconTextButton(context);
        mBtnRegister.setIconSize(dpToPx(12), dpToPx(12));
        mBtnRegister.setPadding(0, 0, 0, 0);
        mBtnRegister.setIcon(ResourceLoader.getDrawable("icon_register.png"));
        mBtnRegister.setText(I18n.getString("註冊新帳號"));
        mBtnRegister.setIconSpacing(0, dpToPx(10));
        mBtnRegister.setTextColor(Color.parseColor("#FFDCA973"));
        mBtnRegister.setBackground(null);
        mBtnRegister.setArrowVisible(false);
        mBtnRegister.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener instance is shared by the back icon and the email, guest, confirm,
     * forgot-password and register views, and it is constructed with this view.
     */
    private View.OnClickListener mOnClickListener = new MainClickListener(this);

    /**
     * Shared by every third-party row button. Each button carries its login key as its tag, set in
     * ThirdLoginWayAdapter.getView.
     */
    private View.OnClickListener mOnClickThirdBtnListener = new ThirdBtnClickListener(this);

    /**
     * Each show...Real method re-adds the same widget instances, and Android refuses to add a view
     * that still has a parent. So after the base class clears its part, mLayoutMain, mSvContent
     * and mRlContent are emptied here. The null checks cover a call made before initView has
     * created the containers.
     */
    @Override
    protected void clearAllViews() {
        super.clearAllViews();
        if (mLayoutMain != null) {
            mLayoutMain.removeAllViews();
        }

        if (mSvContent != null) {
            // Scrolling back to the top before emptying means the next screen does not open
            // partway down its content.
            mSvContent.scrollTo(0, 0);
            mSvContent.removeAllViews();
        }

        if (mRlContent != null) {
            mRlContent.removeAllViews();
        }
    }

    /**
     * Lays out the title, then a 144dp scroll area holding email, code, password and
     * confirm-password fields stacked 8dp apart plus the protocol row, then a full-width confirm
     * button below the scroll area. Every field's text is cleared, so this screen always opens
     * with an empty form. It differs from showBindRegViewReal only in the view type and the
     * confirm label.
     */
    @Override
    public void showRegisterViewReal() {
        mCurrentViewType = ViewType.EMAIL_REGISTER;

        clearAllViews();

        // Every screen uses the same 312 by 250 dp frame, so the dialog size does not change when
        // switching screens. Taller content scrolls inside mSvContent instead.
        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312), dpToPx(250));
        parentLayout.setLayoutParams(mFrameParams);

        //mLayoutMain
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // parentLayout is the inherited container; it is sized by the frame params above, and
        // mLayoutMain fills it.
        parentLayout.addView(mLayoutMain, mRelativeParams);

        //返回按钮
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(12), dpToPx(28));
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mIvBack, mRelativeParams);

        //mTvTitle
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(16);
        mLayoutMain.addView(mTvTitle, mRelativeParams);
        mTvTitle.setText(I18n.getString("註冊新帳號"));

        //mSvContent
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(144));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mSvContent, mRelativeParams);

        //mRlContent
        mLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // mRlContent matches the scroll view's width and wraps its height, so scrolling only
        // happens when the stacked rows exceed 144dp. Here four 36dp fields with three 8dp gaps
        // already need 168dp before the protocol row, so this form scrolls.
        mSvContent.addView(mRlContent, mLinearParams);

        //邮箱用户名
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRlContent.addView(mEtMailName, mRelativeParams);
        // The email field switches to a cleanable type without the saved-account drop-down;
        // showEmailLoginViewReal switches it back. Input types are reset on each screen because
        // the same field instance serves every form.
        mEtMailName.setInputType(InputField.InputType.TYPE_NORMAL_CLEANABLE);
        mEtMailName.setHint(I18n.getString("電子郵件"));
        mEtMailName.setText("");

        //邮箱验证码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_NAME);
        mRelativeParams.topMargin = dpToPx(8);
        mEtVerifyCode.setText("");
        mRlContent.addView(mEtVerifyCode, mRelativeParams);

        //邮箱密码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        // Each field's rules name the id of the field above it, so placement does not depend on
        // the order of the addView calls. Every named id must belong to a child of mRlContent.
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.topMargin = dpToPx(8);
        mRlContent.addView(mEtMailPassword, mRelativeParams);
        // The password uses the plain normal type here, while the email login screen gives it the
        // changeable password type.
        mEtMailPassword.setInputType(InputField.InputType.TYPE_NORMAL);
        mEtMailPassword.setText("");

        //邮箱确认密码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.topMargin = dpToPx(8);
        mEtMailPasswordConfirm.setText("");
        mRlContent.addView(mEtMailPasswordConfirm, mRelativeParams);

        // Rebuilds the protocol text before it is attached, so its links use the current language.
        initProtocolContent();

        //mTvProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The protocol text and the checkbox share the same anchor and top margin, so the 14dp
        // checkbox overlaps the start of the text. The leading spaces added in initProtocolContent
        // keep the words clear of it.
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.topMargin = dpToPx(12);
        mRlContent.addView(mTvProtocol, mRelativeParams);
        //mCbCheckProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(14), dpToPx(14));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD_CONFIRM);
        // For Arabic the checkbox sits at the right edge, matching the right-aligned protocol
        // text.
        if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
            mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        } else {
            mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        }
        mRelativeParams.topMargin = dpToPx(12);
        mRlContent.addView(mCbCheckProtocol, mRelativeParams);

        //mBtnConfirm
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        // The confirm button is placed below the scroll area in mLayoutMain rather than inside it,
        // so it stays visible while the form scrolls.
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_SV_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mBtnConfirm, mRelativeParams);
        mBtnConfirm.setText(I18n.getString("註冊"));
    }

    /**
     * Builds the same form as showRegisterViewReal, with the same ids and spacing. Only
     * mCurrentViewType, which checkValid handles the same way, and the confirm label differ, so
     * layout changes to one usually need mirroring in the other.
     */
    @Override
    public void showBindRegViewReal() {
        mCurrentViewType = ViewType.EMAIL_BIND_REGISTER;

        clearAllViews();

        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312), dpToPx(250));
        parentLayout.setLayoutParams(mFrameParams);

        //mLayoutMain
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parentLayout.addView(mLayoutMain, mRelativeParams);

        //返回按钮
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(12), dpToPx(28));
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mIvBack, mRelativeParams);

        //mTvTitle
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(16);
        mLayoutMain.addView(mTvTitle, mRelativeParams);
        mTvTitle.setText(I18n.getString("註冊新帳號"));

        //mSvContent
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(144));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mSvContent, mRelativeParams);

        //mRlContent
        mLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSvContent.addView(mRlContent, mLinearParams);

        //邮箱用户名
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRlContent.addView(mEtMailName, mRelativeParams);
        mEtMailName.setInputType(InputField.InputType.TYPE_NORMAL_CLEANABLE);
        mEtMailName.setHint(I18n.getString("電子郵件"));
        mEtMailName.setText("");

        //邮箱验证码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_NAME);
        mRelativeParams.topMargin = dpToPx(8);
        mEtVerifyCode.setText("");
        mRlContent.addView(mEtVerifyCode, mRelativeParams);

        //邮箱密码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_VERIFY_CODE);
        mRelativeParams.topMargin = dpToPx(8);
        mRlContent.addView(mEtMailPassword, mRelativeParams);
        mEtMailPassword.setInputType(InputField.InputType.TYPE_NORMAL);
        mEtMailPassword.setText("");

        //邮箱确认密码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.topMargin = dpToPx(8);
        mEtMailPasswordConfirm.setText("");
        mRlContent.addView(mEtMailPasswordConfirm, mRelativeParams);

        initProtocolContent();

        //mTvProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.topMargin = dpToPx(12);
        mRlContent.addView(mTvProtocol, mRelativeParams);
        //mCbCheckProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(14), dpToPx(14));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD_CONFIRM);
        if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
            mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        } else {
            mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        }
        mRelativeParams.topMargin = dpToPx(12);
        mRlContent.addView(mCbCheckProtocol, mRelativeParams);

        //mBtnConfirm
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_SV_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD_CONFIRM);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mBtnConfirm, mRelativeParams);
        mBtnConfirm.setText(I18n.getString("註冊並綁定"));
    }

    /**
     * Only empties the password field; the null check covers a call before initView.
     */
    @Override
    public void clearPassword() {
        if (mEtMailPassword != null) {
            mEtMailPassword.setText("");
        }
    }

    /**
     * When both sIsOpenExamineMode and Region.isVietnamArea() are true, the main screen is
     * replaced by the email login screen minus the divider and register button. That leaves no
     * register entry and no third-party list. Otherwise the base class decides. The removal must
     * run after showEmailLoginView, because the email layout attaches both views.
     */
    @Override
    public void showMainLoginView() {
        if (WelvarenLocalConfig.sIsOpenExamineMode && Region.isVietnamArea()) {
            showEmailLoginView();
            if (mLayoutMain != null) {
                if (mDivLine != null) {
                    mLayoutMain.removeView(mDivLine);
                }
                if (mBtnRegister != null) {
                    mLayoutMain.removeView(mBtnRegister);
                }
            }
        } else {
            super.showMainLoginView();
        }
    }

    /**
     * Main screen: the title, then inside the scroll area the third-party list, a labelled
     * divider, and the email and guest buttons side by side. The protocol row sits below the
     * scroll area. Unlike the other screens, it has no back icon.
     */
    @Override
    public void showMainLoginViewReal() {
        mCurrentViewType = ViewType.MAIN;

        clearAllViews();

        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312), dpToPx(250));
        parentLayout.setLayoutParams(mFrameParams);

        //mLayoutMain
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parentLayout.addView(mLayoutMain, mRelativeParams);

        //mTvTitle
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(16);
        mLayoutMain.addView(mTvTitle, mRelativeParams);
        mTvTitle.setText(I18n.getString("登錄"));

        //mSvContent
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(144));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mSvContent, mRelativeParams);

        //mRlContent
        mLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSvContent.addView(mRlContent, mLinearParams);

        //mLvLoginWay
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The list is anchored to the top, and the divider is placed below it by id, so the
        // divider and buttons move down as entries are added. For example, three entries take 3 ×
        // 42 = 126dp of row height out of the 144dp scroll area.
        mRlContent.addView(mLvLoginWay, mRelativeParams);

        //mDivLine
        mDivLine.setText(I18n.getString("或者"));

        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_LV_LOGIN_WAY);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(4);
        mRelativeParams.bottomMargin = dpToPx(4);
        mRelativeParams.rightMargin = dpToPx(4);
        mRlContent.addView(mDivLine, mRelativeParams);

        //mBtnEmailLogin
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(132), dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_VIEW_DIV_LINE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_VIEW_DIV_LINE);
        mRelativeParams.bottomMargin = dpToPx(4);
        mRlContent.addView(mBtnEmailLogin, mRelativeParams);

        //mBtnGuestLogin
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(132), dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_VIEW_DIV_LINE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_VIEW_DIV_LINE);
        mRelativeParams.bottomMargin = dpToPx(4);
        mRelativeParams.rightMargin = dpToPx(4);
        mRlContent.addView(mBtnGuestLogin, mRelativeParams);

        initProtocolContent();

        //mTvProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Here the protocol row sits outside the scroll area, directly below it, so it stays
        // visible whatever the length of the list.
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_SV_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mTvProtocol, mRelativeParams);
        //mCbCheckProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(14), dpToPx(14));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_SV_CONTENT);
        if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
            mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mCbCheckProtocol, mRelativeParams);
    }

    /**
     * Email login screen built directly in mLayoutMain, without the scroll view. It holds the
     * email field with the saved-account drop-down, the password field, the protocol row and the
     * confirm button. Below them come a blank divider, then register on the left and
     * forgot-password on the right.
     */
    @Override
    public void showEmailLoginViewReal() {
        mCurrentViewType = ViewType.EMAIL_LOGIN;

        clearAllViews();

        mFrameParams = new FrameLayout.LayoutParams(dpToPx(312), dpToPx(250));
        parentLayout.setLayoutParams(mFrameParams);

        //mLayoutMain
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parentLayout.addView(mLayoutMain, mRelativeParams);

        //返回按钮
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(12), dpToPx(28));
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mIvBack, mRelativeParams);

        //mTvTitle
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeParams.topMargin = dpToPx(16);
        mLayoutMain.addView(mTvTitle, mRelativeParams);
        mTvTitle.setText(I18n.getString("郵件登錄"));

        //邮箱用户名
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(12);
        mLayoutMain.addView(mEtMailName, mRelativeParams);

        // Restores the drop-down type that the registration screens removed, and closes any
        // drop-down left open, since the same field instance is reused.
        mEtMailName.setInputType(InputField.InputType.TYPE_NORMAL_DROP_CLEANABLE);
        mEtMailName.setHint(I18n.getString("電子郵件地址"));
        mEtMailName.setText("");
        mEtMailName.dismissDropDown();

        //邮箱密码
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_NAME);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_NAME);
        mRelativeParams.topMargin = dpToPx(8);
        mLayoutMain.addView(mEtMailPassword, mRelativeParams);

        // The password gets the changeable password type here, unlike the plain type the
        // registration screens set.
        mEtMailPassword.setInputType(InputField.InputType.TYPE_PASSWORD_CHANGEABLE);
        mEtMailPassword.setText("");

        initProtocolContent();

        //mTvProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.topMargin = dpToPx(8);

        mLayoutMain.addView(mTvProtocol, mRelativeParams);
        //mCbCheckProtocol
        mRelativeParams = new RelativeLayout.LayoutParams(dpToPx(14), dpToPx(14));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD);
        if ("ar".equals(LanguageUtil.getCurrentLanguage())) {
            mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD);
        } else {
            mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD);
        }
        mRelativeParams.topMargin = dpToPx(8);
        mLayoutMain.addView(mCbCheckProtocol, mRelativeParams);

        //mBtnConfirm
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36));
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_LEFT, ID_ET_MAIL_PASSWORD);
        mRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ET_MAIL_PASSWORD);
        // The protocol row sits between the password field and this button, anchored to the same
        // field. Its 8dp margin plus its own height must fit inside this 46dp margin, or the
        // button would overlap the protocol text.
        mRelativeParams.topMargin = dpToPx(46);
        mLayoutMain.addView(mBtnConfirm, mRelativeParams);
        mBtnConfirm.setText(I18n.getString("進入遊戲"));

        //mDivLine
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_BTN_CONFIRM);
        mRelativeParams.topMargin = dpToPx(10);
        mLayoutMain.addView(mDivLine, mRelativeParams);
        // The divider shows no label on this screen; showMainLoginViewReal sets its label again.
        mDivLine.setText("");

        //mBtnRegister
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_VIEW_DIV_LINE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeParams.topMargin = dpToPx(6);
        mLayoutMain.addView(mBtnRegister, mRelativeParams);

        //mTvForgetPwd
        mRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeParams.addRule(RelativeLayout.BELOW, ID_VIEW_DIV_LINE);
        mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeParams.topMargin = dpToPx(8);
        mLayoutMain.addView(mTvForgetPwd, mRelativeParams);
    }

    /**
     * Every call reads ThirdLoginManager directly. getItem and getItemId return the position
     * itself, not an entry.
     */
    private class ThirdLoginWayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ThirdLoginManager.getInstance().getCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThirdBtnListItem item;
            // Standard row recycling: a new row stores its holder in the root's tag, and a
            // recycled row fetches that holder, so buttons are created only for new rows.
            if (convertView == null) {
                item = new ThirdBtnListItem(getContext());
                convertView = item.layoutItem;
                convertView.setTag(item);
            } else {
                item = (ThirdBtnListItem) convertView.getTag();
            }

            List<ThirdLoginItem> list = ThirdLoginManager.getInstance().getList();
            // Guards against a null or empty list and a position beyond the manager's count. In
            // those cases a recycled row keeps whatever button content it had before.
            if (list != null && !list.isEmpty() && position < ThirdLoginManager.getInstance().getCount()) {
                ThirdLoginItem li = list.get(position);
                // The entry's key sets the button's appearance through CustomComponentManager and
                // is stored as the button's tag. That is how the shared third-party listener gets
                // the key along with the clicked view.
                CustomComponentManager.setThirdLoginBtnInfo(mContext, item.button, li.getKey(), false);
                item.button.setTag(li.getKey());
            }

            return convertView;
        }
    }

    /**
     * Holder for one third-party row: a full-width frame wrapping a 270 by 36 dp button with 3dp
     * top and bottom margins, so each row is 42dp high. The row root uses
     * AbsListView.LayoutParams, the type a ListView expects for its children.
     */
    private class ThirdBtnListItem {
        final FrameLayout layoutItem;
        final CustomButton button;

        public ThirdBtnListItem(Context context) {
            layoutItem = new FrameLayout(context);
            layoutItem.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            button = CustomComponentManager.createLeftIconTextButton(context);
            button.setOnClickListener(mOnClickThirdBtnListener);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(270), dpToPx(36));
            params.bottomMargin = params.topMargin = dpToPx(3);
            params.leftMargin = dpToPx(1);
            params.rightMargin = dpToPx(1);
            layoutItem.addView(button, params);
        }
    }

    /**
     * Shows the sending label in grey on the code field's action button.
     */
    final void showViewVerifyCodeSending() {
        mEtVerifyCode.setActionText(I18n.getString("發送中..."));
        mEtVerifyCode.setActionTextColor(Color.parseColor("#FF888888"));
    }

    /**
     * Restores the label and accent colour first set in initView; sendEmailVerify calls it when a
     * send is refused.
     */
    final void showViewVerifyCodeAvailable() {
        mEtVerifyCode.setActionText(I18n.getString("取得"));
        mEtVerifyCode.setActionTextColor(Color.parseColor("#FFDCA973"));
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing a toast and, for the code
     * and password fields, moving focus there. The email checks run on every screen; the rest
     * depend on mCurrentViewType, and MAIN checks only the email. Example: on EMAIL_LOGIN with a
     * valid email and password " 12345 ", trimming leaves 5 characters, so checkPsw fails and
     * false is returned with focus on the password.
     */
    final boolean checkValid() {
        if (Ut.isStringEmpty(mEtMailName.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入用戶名或郵箱"));
            return false;
        }
        // Both email checks use the trimmed text, so leading or trailing spaces alone never cause
        // a failure. The format rule itself comes from Ut.isEmail.
        if (!Ut.isEmail(mEtMailName.getText().trim())) {
            Ut.toastCenterRoundRectMsg(mContext, I18n.getString("輸入郵箱地址錯誤，請重新輸入"));
            return false;
        }
        if (mCurrentViewType == ViewType.EMAIL_LOGIN) {
            if (Ut.isStringEmpty(mEtMailPassword.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入密碼"));
                mEtMailPassword.requestFocus();
                return false;
            }

            if (!checkPsw(mEtMailPassword.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入6-32位密碼"));
                mEtMailPassword.requestFocus();
                return false;
            }
        } else if (mCurrentViewType == ViewType.EMAIL_REGISTER || mCurrentViewType == ViewType.EMAIL_BIND_REGISTER) {
            if (Ut.isStringEmpty(mEtVerifyCode.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入郵箱驗證碼"));
                mEtVerifyCode.requestFocus();
                return false;
            }

            if (Ut.isStringEmpty(mEtMailPassword.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入密碼"));
                mEtMailPassword.requestFocus();
                return false;
            }

            if (!checkPsw(mEtMailPassword.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入6-32位密碼"));
                mEtMailPassword.requestFocus();
                return false;
            }

            if (Ut.isStringEmpty(mEtMailPasswordConfirm.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入確認密碼"));
                mEtMailPasswordConfirm.requestFocus();
                return false;
            }
            if (!checkPsw(mEtMailPasswordConfirm.getText().trim())) {
                Ut.toastCenterRoundRectMsg(mContext, I18n.getString("請輸入6-32位確認密碼"));
                mEtMailPasswordConfirm.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Inclusive length range on the string it receives. Callers pass trimmed text, so "  abcdef  "
     * counts as 6 characters and passes, while 33 characters fails.
     */
    private boolean checkPsw(String psw) {
        return psw.length() >= 6 && psw.length() <= 32;
    }

    /**
     * Passes the trimmed email field and the captcha's four values. On acceptance, further code
     * requests are blocked by clearing mCanGetVerifyCode. On refusal, the action button returns to
     * its available label and colour so the user can retry.
     */
    final void sendEmailVerify(String noCaptchaToken, String noCaptchaTicket, String ticket, String token) {
        // The scene is REGISTER_EMAIL whichever screen is active. The returned boolean only says
        // whether the send was accepted; SendEmailCallback is built with this view.
        boolean sent = BaseLoginAdapterImpl.getInstance().sendEmailVerify(
                mContext,
                mEtMailName.getText().trim(),
                noCaptchaToken,
                noCaptchaTicket,
                ticket,
                token,
                EmailVerify.Scene.REGISTER_EMAIL,
                new SendEmailCallback(this));
        if (sent) {
            mCanGetVerifyCode = false;
        } else {
            showViewVerifyCodeAvailable();
        }
    }

    /**
     * Builds the agreement line from translated parts, with each document title wrapped in a click
     * span over its full length. setText replaces the previous content first, so calling this on
     * every screen switch does not duplicate text. Eight leading spaces leave room for the
     * checkbox laid over the start of the line.
     */
    private void initProtocolContent() {
        String strProtocol = "        " + I18n.getString("我同意");

        SpannableString ssUserProtocol = new SpannableString(I18n.getString("《用戶協議》"));
        ssUserProtocol.setSpan(new UserAgreementClickSpan(this), 0, ssUserProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String strAnd = I18n.getString("和");
        SpannableString ssPrivacy = new SpannableString(I18n.getString("《隱私政策》"));
        ssPrivacy.setSpan(new PrivacyClickSpan(this), 0, ssPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clickable spans only respond to taps when the TextView uses LinkMovementMethod. The
        // transparent highlight colour hides the tap highlight.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setHighlightColor(Color.parseColor("#00000000"));
        //韩语协议有点特殊 单独处理
        if ("ko".equals(LanguageUtil.getCurrentLanguage())) {
            mTvProtocol.setText("        ");
            mTvProtocol.append(ssUserProtocol);
            mTvProtocol.append(" " + strAnd + " ");
            mTvProtocol.append(ssPrivacy);
            mTvProtocol.append(I18n.getString("我同意"));

        } else {
            mTvProtocol.setText(strProtocol + " ");
            mTvProtocol.append(ssUserProtocol);
            mTvProtocol.append(" " + strAnd + " ");
            mTvProtocol.append(ssPrivacy);
        }
    }

    /**
     * The values mCurrentViewType can take, one per screen-building method.
     */
    enum ViewType {
        MAIN,
        EMAIL_LOGIN,
        EMAIL_REGISTER,
        EMAIL_BIND_REGISTER,
    }

    /**
     * Drop-down adapter for the saved email accounts; mList comes from the
     * InputField.DropListAdapter base class.
     */
    private class AccountAdapter extends InputField.DropListAdapter {

        public AccountAdapter(List<SavedUser> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountItem item;

            if (convertView == null) {
                item = new AccountItem(WmzfLoginView.this.getContext());
                convertView = item.layoutItem;
                convertView.setTag(item);
            } else {
                item = (AccountItem) convertView.getTag();
            }

            // Reset before filling, so a recycled row whose position is out of range, or whose
            // entry is null, never keeps the previous account.
            item.user = null;
            if (mList != null && position < mList.size()) {
                SavedUser user = mList.get(position);
                if (user != null) {
                    item.user = user;
                    item.tvName.setText(user.getDisplayName());
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloads the list from BaseLoginAdapterImpl before notifying, so the drop-down shows
            // the stored email accounts as they are at refresh time.
            mList = BaseLoginAdapterImpl.getInstance().getEmailUserList();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Holder for one drop-down row: 36dp high, with the account name on the left and a 16dp clean
     * icon on the right. Both click listeners receive this holder, so at click time they can read
     * the user field that getView updates on each bind.
     */
    class AccountItem {
        /**
         * The id only needs to be unique within this row, where the name's LEFT_OF rule refers to
         * it.
         */
        private static final int ID_IV_CLEAN = 10000;

        final RelativeLayout layoutItem;
        SavedUser user = null;
        TextView tvName;
        ImageView ivClean;

        private RelativeLayout.LayoutParams mLayoutParams;

        AccountItem(Context context) {
            layoutItem = new RelativeLayout(context);
            // Row clicks and clean-icon clicks go to separate listeners; the clean listener also
            // receives the context.
            layoutItem.setOnClickListener(new AccountItemClickListener(this, WmzfLoginView.this));
            layoutItem.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(36)));

            ivClean = new ImageView(context);
            ivClean.setId(ID_IV_CLEAN);
            ivClean.setImageDrawable(ResourceLoader.getDrawable("btn_clean.png"));
            ivClean.setOnClickListener(new AccountCleanClickListener(this, WmzfLoginView.this, context));

            mLayoutParams = new RelativeLayout.LayoutParams(dpToPx(16), dpToPx(16));
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.rightMargin = dpToPx(12);
            layoutItem.addView(ivClean, mLayoutParams);

            tvName = new TextView(context);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
            tvName.setTextColor(Color.parseColor("#FF333333"));
            tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            // The name is anchored to the parent's left, top and bottom and to the left of the
            // clean icon. These opposing rules override the 16dp size, so the name stretches up to
            // the icon and is centred vertically by its gravity.
            mLayoutParams = new RelativeLayout.LayoutParams(dpToPx(16), dpToPx(16));
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_IV_CLEAN);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLayoutParams.leftMargin = dpToPx(12);
            layoutItem.addView(tvName, mLayoutParams);
        }

    }
}
