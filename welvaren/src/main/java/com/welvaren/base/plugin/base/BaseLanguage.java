package com.welvaren.base.plugin.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's language. A platform names its default language and may change the code map; making
 * the platform's instance sets the current language to the default one.
 * <p>
 * Language codes of the SDK: "zh_tw", "ko", "jp", "vn". The code map turns an SDK code into the
 * code sent to the servers ("spec" language); the supported languages are its keys.
 */
public abstract class BaseLanguage {

    private static BaseLanguage sInstance;

    /**
     * Current language; read through {@link LanguageUtil#getCurrentLanguage()}.
     */
    static String sCurrentLanguage;

    protected String defaultLanguage;
    protected Map<String, String> langCodeMap = new HashMap<String, String>();

    public BaseLanguage() {
        initDefaultLanguage();
        initLangCodeMap();
        sInstance = this;
        sCurrentLanguage = defaultLanguage;
    }

    /**
     * Sets {@link #defaultLanguage}.
     */
    protected abstract void initDefaultLanguage();

    /**
     * Fills {@link #langCodeMap} with the supported SDK codes, each sent as itself.
     */
    protected void initLangCodeMap() {
        langCodeMap.put("zh_tw", "zh_tw");
        langCodeMap.put("ko", "ko");
        langCodeMap.put("jp", "jp");
        langCodeMap.put("vn", "vn");
    }

    /**
     * Switches the current language.
     *
     * @return false, with the language unchanged, when language is not supported
     */
    public static boolean switchLanguage(String language) {
        if (sInstance == null || !sInstance.langCodeMap.containsKey(language)) {
            return false;
        }
        sCurrentLanguage = language;
        return true;
    }

    /**
     * @return the current language as the servers name it
     */
    public static String getCurrentSpecLang() {
        if (sInstance == null) {
            return sCurrentLanguage;
        }
        String spec = sInstance.langCodeMap.get(sCurrentLanguage);
        return spec != null ? spec : sCurrentLanguage;
    }
}
