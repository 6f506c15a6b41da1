package com.welvaren.base.plugin.base.extension;

import android.app.Activity;

import com.welvaren.base.plugin.base.utils.WebPageOpener;

/**
 * The SDK's extra features besides login (forum and web pages, banners); a platform extends it.
 */
public class BaseExtensionAdapter {

    public BaseExtensionAdapter() {
    }

    /**
     * Shows the game's cafe (forum) page over the game.
     */
    public void showCafePage(Activity activity, String url) {
        new WebPageOpener(activity, url, null).show("");
    }
}
