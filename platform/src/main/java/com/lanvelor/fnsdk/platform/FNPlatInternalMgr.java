package com.lanvelor.fnsdk.platform;

/**
 * The platform's access to this FN build's settings (FNConfigGlobal).
 */
public class FNPlatInternalMgr {

    /**
     * @return the setting key, or "" when the build has none
     */
    public static String getStringFnConfig(String key) {
        String value = FNConfigGlobal.get(key);
        return value == null ? "" : value;
    }
}
