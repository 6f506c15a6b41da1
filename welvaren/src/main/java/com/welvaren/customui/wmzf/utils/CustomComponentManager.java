/*
 * Builds CustomButtons with fixed dp-based icon and text sizes, and fills in a third-party login
 * button's icon and localized label from a platform key. A separate helper maps an account name to
 * an icon file name by its @ suffix. The methods keep no state and can be called in any order.
 * setThirdLoginBtnInfo restyles any CustomButton it is given, including one from the factories
 * here.
 */
package com.welvaren.customui.wmzf.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.init.resource.ResourceLoader;
import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CustomButton;
import com.welvaren.utils.Ut;

/**
 * Static helpers that build and style CustomButtons. All sizes are given in dp and converted with
 * DimenUtils so they scale with screen density.
 */
public class CustomComponentManager {
	/**
	 * 创建带图标的CustomButton
	 */
	public static CustomButton createLeftIconTextButton(Context context) {
		CustomButton button = new CustomButton(context);
		// The icon is 20x20 dp. The text size unit is TypedValue.COMPLEX_UNIT_PX, so the 12 dp
		// value already converted by dpToPx is applied as raw pixels and not scaled again.
		button.setIconSize(DimenUtils.dpToPx(context , 20), DimenUtils.dpToPx(context, 20));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
		return button;
	}
	/**
	 * 创建带图标和文字水平居中显示的CustomButton
	 */
	public static CustomButton createCenterIconTextButton(Context context) {
		// Uses the same sizes as the left-icon button. Zero compound drawable padding keeps the
		// icon right against the text, and CENTER gravity centers the pair.
		CustomButton button = new CustomButton(context);
		button.setIconSize(DimenUtils.dpToPx(context , 20), DimenUtils.dpToPx(context, 20));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
		button.setCompoundDrawablePadding(0);
		button.setGravity(Gravity.CENTER);
		return button;
	}
	
	/**
	 * 创建文字水平居中显示的CustomButton
	 */
	public static CustomButton createCenterTextButton(Context context) {
		// No icon size is set here. Both the drawable padding and the text padding are zeroed, so
		// the text alone sits in the center.
		CustomButton button = new CustomButton(context);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12));
		button.setCompoundDrawablePadding(0);
		button.setTextPadding(0);
		button.setGravity(Gravity.CENTER);
		return button;
	}
	
	/** 
	 * 设置第三方登陆列表中对应按钮属性
	 * @param btn
	 * @param platform
	 * @param isContinue
	 */
	public static void setThirdLoginBtnInfo(Context context ,CustomButton btn , String platform , boolean isContinue) {
		// Nothing happens for a null button or an empty platform. The switch matches the platform
		// case-sensitively with String.equals, so "Google" falls to default: that keeps the white
		// stroked background and dark text set here but leaves the icon and text unchanged.
		if (null != btn && !Ut.isStringEmpty(platform)) {
			btn.setStrokeBackground("#FFFFFFFF", "#FFC4C4C4", DimenUtils.dpToPx(context, 1), DimenUtils.dpToPx(context, 16));
			btn.setTextColor(Color.parseColor("#FF333333"));
			switch (platform) {
			case "google":
				btn.setIcon(ResourceLoader.getDrawable("icon_google.png"));
				// isContinue picks between the sign-in wording and the continue wording, and every
				// case below makes the same choice.
				if (!isContinue) {
					btn.setText(I18n.getString("使用 Google 登入"));					
				} else {
					btn.setText(I18n.getString("透過 Google 繼續"));					
				}
				break;
			case "apple":
				btn.setIcon(ResourceLoader.getDrawable("icon_apple.png"));
				if (!isContinue) {
					btn.setText(I18n.getString("使用 Apple 登入"));					
				} else {
					btn.setText(I18n.getString("透過 Apple 繼續"));					
				}
				break;
			case "facebook":
				btn.setStrokeBackground("#FFFFFFFF", "#FFc4c4c4", DimenUtils.dpToPx(context, 1), DimenUtils.dpToPx(context, 16));
				btn.setIcon(ResourceLoader.getDrawable("icon_facebook_small.png"));
				btn.setTextColor(Color.parseColor("#FF333333"));
				if (!isContinue) {
					btn.setText(I18n.getString("使用 Facebook 登入"));					
				} else {
					btn.setText(I18n.getString("透過 Facebook 繼續"));					
				}
				break;
			case "twitter":
				btn.setIcon(ResourceLoader.getDrawable("icon_twitter.png"));
				if (!isContinue) {
					btn.setText(I18n.getString("使用 Twitter 登入"));					
				} else {
					btn.setText(I18n.getString("透過 Twitter 繼續"));					
				}
				break;
			case "vk":
				btn.setIcon(ResourceLoader.getDrawable("icon_vk.png"));
				if (!isContinue) {
					btn.setText(I18n.getString("使用 VK 登入"));					
				} else {
					btn.setText(I18n.getString("透過 VK 繼續"));					
				}
				break;
			case "huawei":
				btn.setIcon(ResourceLoader.getDrawable("icon_hw.png"));
				if (!isContinue) {
					btn.setText(I18n.getString("使用 HuaWei 登入"));					
				} else {
					btn.setText(I18n.getString("透過 HuaWei 繼續"));					
				}
				break;
			default:
				break;
			}
		}
	}
	
	/** 
	 * 根据用户名获取图标名字
	 * @param userName
	 */
	public static String getIconNameByUserName(String userName) {
		// userName must be non-null because contains is called on it. The checks run in order and
		// the first match wins, so "a@google@tmp" gives icon_google.png. "player@vk" gives
		// icon_vk.png, and a name with no known suffix keeps icon_mail.png.
		String iconName = "icon_mail.png";
		if (userName.contains("@google")) {
			iconName = "icon_google.png";
		} else if (userName.contains("@facebook")) {
			iconName = "icon_facebook_small.png";
		} else if (userName.contains("@apple")) {
			iconName = "icon_apple.png";
		} else if (userName.contains("@twitter")) {
			iconName = "icon_twitter.png";
		} else if (userName.contains("@vk")) {
			iconName = "icon_vk.png";
		} else if (userName.contains("@huawei")) {
			iconName = "icon_hw.png";
		} else if (userName.contains("@tmp")) {
			iconName = "icon_guest.png";
		}
		return iconName;
	}
}
