/*
 * Implements the platform extensions. It opens a forum page in an in-app web view with login
 * parameters appended. It shows a cafe page in a dialog when the app holds the INTERNET
 * permission. It shows a full-screen banner through the Naver entry on newer Android versions.
 */
package com.welvaren.plugin.base.extension;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welvaren.base.plugin.base.BaseLanguage;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.BaseExtensionAdapter;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.app.AppInfo;
import com.welvaren.base.plugin.base.init.resource.I18n;
import com.welvaren.base.plugin.base.utils.WebPageOpener;
import com.welvaren.third.naver.NaverEntry;
import com.welvaren.utils.Ut;

import java.util.Map;

/** 
 * 平台扩展功能实现  
 */
public class PlatExtensionAdapter extends BaseExtensionAdapter {

	public PlatExtensionAdapter() {
	}

	public void openBBS(Context context ,String url , String title) {
        if (context != null) {
            if (Ut.isStringEmpty(url)) {
            	Ut.showLogToast(context, "传入的url为空，请检查传入参数...");
            } else {
                // The token, client id and language are added to the global parameters; put
                // overwrites any entry of the same name already there.
                Map<String, String> globalParams = AppInfo.getInstance().getGlobalParams("");
                globalParams.put("oauth_token",
                		SdkManager.getInstance().getUserInfo().token);
                globalParams.put("client_id", AppInfo.getInstance().getClientId());
                globalParams.put("spec_lang", BaseLanguage.getCurrentSpecLang());
                String webViewUrl = "";
                // The separator keeps any existing query: a url "/bbs" gets "?" before the encoded
                // parameters, while "/bbs?a=1" gets "&".
                if (url.contains("?")) {
                	webViewUrl = url + "&" + Ut.encodeUrl(globalParams);
    			} else {
    				webViewUrl = url + "?" + Ut.encodeUrl(globalParams);
    			}
                // 只记录原始地址，避免把oauth_token写入日志
                Ut.logBaseI("bbs Url:" + url);
                WelvarenWebViewActivity.open(context, webViewUrl , title == null ? "" : title);
            }
        }   
	}
	
	public void showCafePage(Activity activity , String url) {

		// Without the INTERNET permission the page is not opened, and only a log line is written.
		if (activity.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
				!= PackageManager.PERMISSION_GRANTED) {
			
			Ut.logBaseI("Application requires permission to access the Internet");
		} else {
			Ut.logBaseI("dialog:" + url);
			new WebPageOpener(activity, url, null).show(I18n.getString("notice"));
		}
	}
	
	public void showNaverSdkFullBanner(Activity activity) {
		// KITKAT is API 19, so the banner needs API 20 or higher. Older systems only get an error
		// log.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			showGameSdkBannerByNaverSdk(activity);
		} else {
			Ut.logBaseE("当前系统版本太低，不支持显示fullbanner");
		}
	}

	private void showGameSdkBannerByNaverSdk(Activity activity) {
		// init runs before startNaverGamerAdv on each call.
		NaverEntry.getInstance().init(activity);
		NaverEntry.getInstance().startNaverGamerAdv(activity);
	}
}
