/*
 * Exposes the shared SdkManager as this subclass and forwards forum, cafe and full-banner requests
 * to the extension adapter.
 */
package com.welvaren.plugin.base;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.plugin.base.extension.PlatExtensionAdapter;

public class PlatSdkManager extends SdkManager {
	
	/**
     * 获取SdkManager实例并转换为PlatSdkManager
     */
	public static PlatSdkManager getInstance() {
		// Throws ClassCastException unless the shared instance was created as a PlatSdkManager.
		// The methods below likewise need mExtensionAdapter to be a PlatExtensionAdapter.
		return (PlatSdkManager) SdkManager.getInstance();
	}

	public void openBBS(Context context , String url , String title) {
		((PlatExtensionAdapter) mExtensionAdapter).openBBS(context, url, title);
	}
	
	@Override
	public void showCafePage(final Activity activity , String url) {
		((PlatExtensionAdapter) mExtensionAdapter).showCafePage(activity , url);		
	}
	
	public void showActivityFullBanner(Activity activity) {
		((PlatExtensionAdapter) mExtensionAdapter).showNaverSdkFullBanner(activity);	
	}
}
