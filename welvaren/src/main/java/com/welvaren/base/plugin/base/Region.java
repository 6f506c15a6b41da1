package com.welvaren.base.plugin.base;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;

/**
 * The area this build serves, from the settings ("region": "tw", "kr", "jp", "vn").
 */
public class Region {

    public static String getRegion() {
        return WelvarenLocalConfig.sRegion;
    }

    public static boolean isKoreanArea() {
        return "kr".equalsIgnoreCase(getRegion());
    }

    public static boolean isJapanArea() {
        return "jp".equalsIgnoreCase(getRegion());
    }

    public static boolean isVietnamArea() {
        return "vn".equalsIgnoreCase(getRegion());
    }
}
