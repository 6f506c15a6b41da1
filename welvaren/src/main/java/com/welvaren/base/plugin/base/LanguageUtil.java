package com.welvaren.base.plugin.base;

/**
 * The current language of the SDK's texts.
 */
public class LanguageUtil {

    /**
     * @return the current SDK language code ("zh_tw", "ko", "jp", "vn"), or null before the
     *         platform language is made
     */
    public static String getCurrentLanguage() {
        return BaseLanguage.sCurrentLanguage;
    }
}
