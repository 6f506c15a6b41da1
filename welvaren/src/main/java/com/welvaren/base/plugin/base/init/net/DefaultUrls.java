package com.welvaren.base.plugin.base.init.net;

/**
 * Pages of the game's servers used when the settings name none; set by {@link WelvarenNetConfig}.
 */
public class DefaultUrls {

    public static String sUserAgreementUrl;
    public static String sUserPrivacyUrl;
    /** The account cancellation agreement. */
    public static String sCancelUserProtocolUrl;
}
