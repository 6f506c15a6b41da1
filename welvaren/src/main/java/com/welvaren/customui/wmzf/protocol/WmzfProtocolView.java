/*
 * Builds the consent dialog shown before play: a 312dp white card holding a bold title, a grey
 * panel with the consent text and two tappable rows for the user agreement and privacy policy, and
 * a row of disagree and agree buttons. initView runs the init steps in a fixed order.
 * initRootLayout must come first because every later step adds to mRootLayout, and the add order
 * sets the top-to-bottom order. The two rows and both buttons fill inherited fields and share the
 * inherited mOnClick listener. getProtocolOneUrl and getProtocolTwoUrl supply the address for each
 * row, preferring locally configured values.
 */
package com.welvaren.customui.wmzf.protocol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.DefaultUrls;
import com.welvaren.base.plugin.base.login.ui.protocol.base.ProtocolViewBase;
import com.welvaren.base.plugin.base.utils.RippleUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.DividerView;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;
import com.welvaren.utils.Ut;

public class WmzfProtocolView extends ProtocolViewBase {
	
	/**
	 * This literal is passed to I18n.getString as is, so any edit changes the text handed to the
	 * translation lookup.
	 */
	private static final String protocolContent = "您需要同意《用戶協議》和《隱私協議》才能使用遊戲，請在確認以上內容的基礎上再點擊「同意」進入遊戲遊玩。";

	private LinearLayout mLlContent;
	private LinearLayout mLayoutButton;
	/**
	 * Scratch params reused across the init methods. Each addView receives a freshly built
	 * instance, since a view keeps the params object passed to it.
	 */
	private LinearLayout.LayoutParams mLayoutParams;
	private TextView mTvTitle;
	private TextView mTvContent;
	
	public WmzfProtocolView(Context context) {
		super(context);
	}
	
    @Override
    protected String getProtocolOneUrl() {
    	// Falls back to DefaultUrls whenever Ut.isStringEmpty reports the configured value empty.
    	// For example, an empty sUserAgreementUrl returns DefaultUrls.sUserAgreementUrl.
    	// getProtocolTwoUrl below applies the same rule to the privacy address.
    	return !Ut.isStringEmpty(WelvarenLocalConfig.sUserAgreementUrl) ? WelvarenLocalConfig.sUserAgreementUrl : DefaultUrls.sUserAgreementUrl;
    }

    @Override
    protected String getProtocolTwoUrl() {
    	return !Ut.isStringEmpty(WelvarenLocalConfig.sUserPrivacyUrl) ? WelvarenLocalConfig.sUserPrivacyUrl : DefaultUrls.sUserPrivacyUrl;
    }

    @Override
    protected void initView(Context context) {
    	// Reordering these calls changes the on-screen order. Moving initRootLayout later would
    	// leave the other steps adding to a root that does not exist yet.
    	initRootLayout(context); 
    	initTitleLayout(context);
    	initContentLayout(context);
        initButtonLayout(context);
    }
    
	/**
	 * 初始化布局
	 */
	private void initRootLayout(Context context) {
    	mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(312), LinearLayout.LayoutParams.WRAP_CONTENT));
        // With 12dp padding on each side, the children get 288dp of the 312dp width.
        mRootLayout.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(16));
        ShapeUtils.setRoundBackground(mRootLayout, "#FFFFFFFF",dpToPx(10));
	}
	
	/**
	 * 初始化标题布局
	 */
	private void initTitleLayout(Context context) {
        mTvTitle = new TextView(context);
        mTvTitle.setText(I18n.getString("請先閱讀用戶協議"));
        mTvTitle.setTextColor(Color.parseColor("#FF333333"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        ShapeUtils.setBoldText(mTvTitle);
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centres the title horizontally. Its own width wraps the text, so the vertical root can
        // place it in the middle.
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mRootLayout.addView(mTvTitle, mLayoutParams);
	}
	
	/**
	 * 初始化内容布局
	 */
	private void initContentLayout(Context context) {
		// 先创建内容容器
		mLlContent = new LinearLayout(context);
        mLlContent.setOrientation(LinearLayout.VERTICAL);
        mLlContent.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(6));
        ShapeUtils.setRoundBackground(mLlContent, "#FFF5F5F5", dpToPx(8));
        
        mTvContent = new TextView(context);
        // The first argument adds 4 extra pixels between lines, not dp. The multiplier of 1 leaves
        // the font's normal spacing unchanged.
        mTvContent.setLineSpacing(4, 1);
        mTvContent.setText(I18n.getString(protocolContent));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10));
        mTvContent.setTextColor(Color.parseColor("#FF333333"));
        mTvContent.setGravity(Gravity.LEFT | Gravity.TOP);
        // The text box has a fixed 60dp height, so a longer translation gets no extra room and the
        // rows below stay in place.
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        mLlContent.addView(mTvContent, mLayoutParams);
        
        // Dividers sit above each row, giving the panel the order: text, line, agreement row,
        // line, privacy row.
        DividerView view = new DividerView(context);
        view.setLineColor("#FFDBDBDB");
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlContent.addView(view, mLayoutParams);
        
        mProtocolOne = createItemView(context, ResourceLoader.getDrawable("icon_user_agreement.png"), I18n.getString("用戶協議"));
        // Added without params, so the row keeps the full-width, 42dp-high params set inside
        // createItemView.
        mLlContent.addView(mProtocolOne);
        
    	view = new DividerView(context);
    	view.setLineColor("#FFDBDBDB");
    	mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlContent.addView(view, mLayoutParams);
        
        mProtocolTwo = createItemView(context, ResourceLoader.getDrawable("icon_user_privacy.png"), I18n.getString("隱私協議"));
        mLlContent.addView(mProtocolTwo);
        
        // 添加容器到根布局
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.topMargin = dpToPx(12);
        mRootLayout.addView(mLlContent, mLayoutParams);
	}
	
	/**
	 * 初始化按钮布局
	 */
	private void initButtonLayout(Context context) {
		mLayoutButton = new LinearLayout(context);
		mLayoutButton.setOrientation(LinearLayout.HORIZONTAL);
		
		// 创建同意按钮
		mBtnAgree = createButton(context);
		mBtnAgree.setBackground(ShapeUtils.createPressedDrawable("#FFDCA973", "#FFE6CB96", dpToPx(16)));
		mBtnAgree.setTextColor(Color.parseColor("#FFFFFFFF"));
		mBtnAgree.setText(I18n.getString("我同意"));
		mBtnAgree.setOnClickListener(mOnClick);
		
		// 创建拒绝按钮
		mBtnDisAgree = createButton(context);
		// The disagree button gets a stroked white background and a grey, non-bold label, so the
		// filled agree button stands out as the main action.
		mBtnDisAgree.setBackground(ShapeUtils.createStrokeDrawable("#FFFFFFFF", "#FFE9E9E9", dpToPx(1), dpToPx(16)));
		mBtnDisAgree.setLabelBold(false);
		mBtnDisAgree.setTextColor(Color.parseColor("#FF888888"));
		mBtnDisAgree.setText(I18n.getString("不同意"));
		mBtnDisAgree.setOnClickListener(mOnClick);

		// Both buttons have weight 1 and share the row equally. The inner 4dp margins leave an 8dp
		// gap between them. Disagree is added first, so it sits on the left.
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(36));
		mLayoutParams.rightMargin = dpToPx(4);
		mLayoutParams.weight = 1f;
		mLayoutButton.addView(mBtnDisAgree, mLayoutParams);
		
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(36));
		mLayoutParams.leftMargin = dpToPx(4);
		mLayoutParams.weight = 1f;
		mLayoutButton.addView(mBtnAgree, mLayoutParams);

		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.topMargin = dpToPx(12);
		mRootLayout.addView(mLayoutButton, mLayoutParams);
	}

	/**
	 * 创建按钮
	 */
	private CustomButton createButton(Context context) {
		CustomButton btn = new CustomButton(context);
		// Both callers replace this fill with setBackground afterwards, so it only matters if a
		// new caller skips that step.
		btn.setFillBackground("#FFFFFFFF", dpToPx(16));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        btn.setHorizontalPadding(0);
        btn.setVerticalPadding(0);
        btn.setGravity(Gravity.CENTER);
		return btn;
	}
    
    /**
     * 创建条目
     */
    private RelativeLayout createItemView(Context context, Drawable icon, String text) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(42)));
        // The whole 42dp row is the tap target and reports to mOnClick. The ripple gives touch
        // feedback across its full width.
        layout.setOnClickListener(mOnClick);
        RippleUtils.applyRipple(context, true, layout);
        
        ImageView img = new ImageView(context);
        // Ids 111 and 222 are what the label's RIGHT_OF and LEFT_OF rules point to. They only need
        // to be unique within this row, and changing one means changing its rule too.
        img.setId(111);
        img.setImageDrawable(icon);
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(20));
        iParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(img, iParams);
        
        ImageView imgGo = new ImageView(context);
        imgGo.setId(222);
        imgGo.setImageDrawable(ResourceLoader.getDrawable("btn_go.png"));
        RelativeLayout.LayoutParams iParamsGo = new RelativeLayout.LayoutParams(dpToPx(16), dpToPx(16));
        // Keeps the 16dp arrow 8dp in from the right edge, mirroring the icon on the left.
        iParamsGo.rightMargin = dpToPx(8);
        iParamsGo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iParamsGo.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(imgGo, iParamsGo);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#FF333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10));
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tParams.addRule(RelativeLayout.RIGHT_OF, 111);
        tParams.addRule(RelativeLayout.LEFT_OF, 222);
        tParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label sits 16dp to the right of the icon and stops 16dp short of the arrow, so a
        // long translated title stays between them.
        tParams.leftMargin = dpToPx(16);
        tParams.rightMargin = dpToPx(16);
        layout.addView(tv, tParams);
        return layout;
    }
}
