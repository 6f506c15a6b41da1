package com.welvaren.base.plugin.base.init.config;

import com.welvaren.utils.Ut;

/**
 * The build's settings. Making the platform's instance reads them from the FN config class it
 * names (a class with a static get(String) method) and then sets the account path.
 */
public abstract class WelvarenLocalConfig {

    /** Root domain of the game's servers; a server's host is "name." + this. */
    public static String sDomainName;
    /** The game's client id at the servers. */
    public static String sClientId;
    /** The channel the game is published on. */
    public static String sChannelId;
    /** Area served: "tw", "kr", "jp" or "vn". */
    public static String sRegion;
    /** User agreement page; when empty, DefaultUrls.sUserAgreementUrl is used. */
    public static String sUserAgreementUrl;
    /** Privacy page; when empty, DefaultUrls.sUserPrivacyUrl is used. */
    public static String sUserPrivacyUrl;
    /** Examine (store review) mode: some entries are hidden. */
    public static boolean sIsOpenExamineMode;
    /** Log in without the login page when no account is saved. */
    public static boolean sIsOpenSilentLogin;
    /** Start of the path under which the saved accounts are kept. */
    public static String sAccountSavedPathPrefix;
    /** The FN config class that getFnConfigClassName names. */
    private static String sFnConfigClassName;

    public WelvarenLocalConfig() {
        initConfig();
    }

    protected void initConfig() {
        sFnConfigClassName = getFnConfigClassName();
        sDomainName = readFnConfig("domain");
        sClientId = readFnConfig("clientId");
        sChannelId = readFnConfig("channelId");
        sRegion = readFnConfig("region");
        sUserAgreementUrl = readFnConfig("userAgreementUrl");
        sUserPrivacyUrl = readFnConfig("userPrivacyUrl");
        sIsOpenExamineMode = Boolean.parseBoolean(readFnConfig("examineMode"));
        sIsOpenSilentLogin = Boolean.parseBoolean(readFnConfig("silentLogin"));
        initAccountSavedPath();
    }

    /**
     * @return fully qualified name of the FN config class
     */
    protected abstract String getFnConfigClassName();

    /**
     * Sets {@link #sAccountSavedPathPrefix}; runs after the settings are read.
     */
    protected abstract void initAccountSavedPath();

    /**
     * @return the setting key of the FN config class, or null
     */
    public static String readFnConfig(String key) {
        try {
            Class<?> configClass = Class.forName(sFnConfigClassName);
            return (String) configClass.getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            Ut.logBaseException(e);
            return null;
        }
    }
}
