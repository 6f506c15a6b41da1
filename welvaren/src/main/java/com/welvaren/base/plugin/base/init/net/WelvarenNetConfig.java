package com.welvaren.base.plugin.base.init.net;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;

/**
 * Addresses of the game's servers, made from WelvarenLocalConfig.sDomainName, which must be set
 * first. Each site ends with "/".
 */
public class WelvarenNetConfig {

    /** Accounts: login, register, e-mail codes, cancellation. */
    public static String sAccountSite;
    /** Services: head images, SDK data. */
    public static String sApiSite;
    public static String sLogSite;
    public static String sImageSite;
    public static String sDataSite;
    /** Translation; set by the platform's config. */
    public static String sTranslateSite;

    public WelvarenNetConfig() {
        String domain = WelvarenLocalConfig.sDomainName;
        sAccountSite = "https://accounts." + domain + "/";
        sApiSite = "https://api." + domain + "/";
        sLogSite = "https://logs." + domain + "/";
        sImageSite = "https://images." + domain + "/";
        sDataSite = "https://data." + domain + "/";
        DefaultUrls.sUserAgreementUrl = sApiSite + "page/user_agreement";
        DefaultUrls.sUserPrivacyUrl = sApiSite + "page/user_privacy";
        DefaultUrls.sCancelUserProtocolUrl = sApiSite + "page/cancel_user_protocol";
    }
}
