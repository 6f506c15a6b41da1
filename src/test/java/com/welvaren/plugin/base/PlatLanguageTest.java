/*
 * Checks that building a PlatLanguage picks the current language from the static
 * WelvarenLocalConfig.sRegion. defaultLanguageFor sets the region, constructs PlatLanguage and
 * reads LanguageUtil's result, so each call depends on the region set just before it.
 */
package com.welvaren.plugin.base;

import static org.junit.Assert.assertEquals;

import com.welvaren.base.plugin.base.BaseLanguage;
import com.welvaren.base.plugin.base.LanguageUtil;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatLanguageTest {

    /**
     * sRegion is static and stays set after the call; each assertion sets it again before reading.
     */
    private static String defaultLanguageFor(String region) {
        WelvarenLocalConfig.sRegion = region;
        new PlatLanguage();
        return LanguageUtil.getCurrentLanguage();
    }

    @Test
    public void defaultLanguageFollowsRegion() {
        // The region code and the language code can differ: region "kr" gives "ko", and "tw" gives
        // "zh_tw".
        assertEquals("ko", defaultLanguageFor("kr"));
        assertEquals("jp", defaultLanguageFor("jp"));
        assertEquals("vn", defaultLanguageFor("vn"));
        assertEquals("zh_tw", defaultLanguageFor("tw"));
    }

    @Test
    public void japaneseIsSentAsJa() {
        // The current language for jp is "jp", but getCurrentSpecLang gives "ja".
        defaultLanguageFor("jp");
        assertEquals("ja", BaseLanguage.getCurrentSpecLang());
    }
}
