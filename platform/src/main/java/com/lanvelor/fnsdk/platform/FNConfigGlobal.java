package com.lanvelor.fnsdk.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Settings of this FN build, read once from the resource fnsdk_config.properties (UTF-8) on the
 * class path. The SDK finds this class by name.
 */
public class FNConfigGlobal {

    private static final String FILE_NAME = "fnsdk_config.properties";

    private static Properties sSettings;

    /**
     * @return the setting key, or null when the file has none
     */
    public static String get(String key) {
        return getSettings().getProperty(key);
    }

    private static synchronized Properties getSettings() {
        if (sSettings == null) {
            Properties settings = new Properties();
            InputStream in = FNConfigGlobal.class.getClassLoader().getResourceAsStream(FILE_NAME);
            if (in == null) {
                throw new IllegalStateException(FILE_NAME + " is missing from the class path");
            }
            try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                settings.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException(FILE_NAME + " unreadable", e);
            }
            sSettings = settings;
        }
        return sSettings;
    }
}
