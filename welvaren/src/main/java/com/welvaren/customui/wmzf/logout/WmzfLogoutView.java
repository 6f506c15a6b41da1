/*
 * Builds the logout confirmation card in code: a 260dp-wide white rounded vertical panel with an
 * image on top and two stacked buttons, "continue" and "confirm logout", below it. createView
 * fills the inherited btnFrame, btnClose and btnLogout fields in that order and returns the panel
 * to the caller. createButton gives both buttons the same text size, zero padding and centring,
 * and each caller then sets its own colours and background.
 */
package com.welvaren.customui.wmzf.logout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.login.ui.logout.base.LogoutViewBase;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;

public class WmzfLogoutView extends LogoutViewBase {

	public WmzfLogoutView(Context context) {
		super(context);
	}
	
	private LinearLayout mRootLayout;
	/**
	 * Reused for each child. A new object is built before every addView, because the view keeps
	 * the params object it is given.
	 */
	private LinearLayout.LayoutParams mLinearParams;

    @Override
    public ViewGroup createView(Context context, String logoutImg) {
    	//1、Root Layout
    	mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        // Width is fixed and height wraps its content. 216dp image plus 22dp margins on each side
        // gives 260dp, so the image spans the card exactly.
        mRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 260), RelativeLayout.LayoutParams.WRAP_CONTENT));
        mRootLayout.setPadding(0, DimenUtils.dpToPx(context, 24), 0, DimenUtils.dpToPx(context, 16));
        ShapeUtils.setRoundBackground(mRootLayout, "#FFFFFFFF",DimenUtils.dpToPx(context, 10));
        
        //2、UI
        btnFrame = new ImageView(context); 
        mLinearParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 216), DimenUtils.dpToPx(context, 130));
        mLinearParams.leftMargin = DimenUtils.dpToPx(context, 22);
        mLinearParams.rightMargin = DimenUtils.dpToPx(context, 22);
        mRootLayout.addView(btnFrame, mLinearParams);
        
        // 设置背景图
        Drawable imgDraw = null;
		// Only a non-empty name is looked up. If that lookup returns null or is skipped, the
		// bundled default image is tried next. If that also yields null, a grey shape with 8dp
		// rounded corners is used instead, so the frame is not left empty.
		if(!"".equals(logoutImg)){
			imgDraw = ResourceLoader.getDrawable(context, logoutImg);
		} 
		
		if(imgDraw == null) {
			imgDraw = ResourceLoader.getDrawable("base_authlogout_img_default.png");
		}
		if(imgDraw != null) {
			((ImageView)btnFrame).setImageDrawable(imgDraw);
		} else {
			((ImageView)btnFrame).setImageDrawable(ShapeUtils.createRoundDrawable("#FF888888", DimenUtils.dpToPx(context, 8)));
		}

        // A 16dp corner radius on a 36dp-high button is just under half its height, so the ends
        // come out almost fully round.
        btnClose = createButton(context);
        ((CustomButton)btnClose).setTextColor(Color.parseColor("#FFFFFFFF"));
        ((CustomButton)btnClose).setText(I18n.getString("繼續遊戲"));
        btnClose.setBackground(ShapeUtils.createPressedDrawable("#FFDCA973", "#FFE6CB96", DimenUtils.dpToPx(context, 16)));
        mLinearParams = new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 36));
        mLinearParams.leftMargin = DimenUtils.dpToPx(context, 22);
        mLinearParams.rightMargin = DimenUtils.dpToPx(context, 22);
        mLinearParams.topMargin = DimenUtils.dpToPx(context, 10);
        mRootLayout.addView(btnClose, mLinearParams);
        
        btnLogout = createButton(context);
        ((CustomButton)btnLogout).setTextColor(Color.parseColor("#FF696969"));
        ((CustomButton)btnLogout).setLabelBold(false);
        ((CustomButton)btnLogout).setText(I18n.getString("確認登出"));
        // A white fill with a 1dp light-grey stroke sets this button apart from the filled
        // "continue" button above it.
        btnLogout.setBackground(ShapeUtils.createStrokeDrawable("#FFFFFFFF", "#FFE9E9E9", DimenUtils.dpToPx(context, 1), DimenUtils.dpToPx(context, 16)));
        mLinearParams = new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 36));
        mLinearParams.leftMargin = DimenUtils.dpToPx(context, 22);
        mLinearParams.rightMargin = DimenUtils.dpToPx(context, 22);
        // The 8dp gap here against the 10dp gap above the first button keeps the two buttons
        // visually grouped below the image.
        mLinearParams.topMargin = DimenUtils.dpToPx(context, 8);
        mRootLayout.addView(btnLogout, mLinearParams);
        return mRootLayout;
    }

	/**
	 * 创建按钮
	 */
	private CustomButton createButton(Context context) {
		CustomButton btn = new CustomButton(context);
		// The unit is TypedValue.COMPLEX_UNIT_PX, so the size is the already converted 12dp in
		// pixels.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
		// Padding is zeroed so the label centres within the fixed 36dp height set by the caller's
		// params, rather than being pushed by the button's default padding.
		btn.setHorizontalPadding(0);
		btn.setVerticalPadding(0);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

}
