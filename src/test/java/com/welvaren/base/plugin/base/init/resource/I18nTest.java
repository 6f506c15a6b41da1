/*
 * Checks that I18n.getString follows WelvarenLocalConfig.sRegion once PlatLanguage is constructed
 * again, and that a key missing from the table comes back unchanged.
 */
package com.welvaren.base.plugin.base.init.resource;

import static org.junit.Assert.assertEquals;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.plugin.base.PlatLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I18nTest {

    @Test
    public void looksUpTheCurrentLanguageAndFallsBackToTheKey() {
        WelvarenLocalConfig.sRegion = "kr";
        new PlatLanguage();
        assertEquals("확인", I18n.getString("確認"));
        // A key absent from the table is returned as it was given.
        assertEquals("不在表中", I18n.getString("不在表中"));

        WelvarenLocalConfig.sRegion = "tw";
        new PlatLanguage();
        assertEquals("確認", I18n.getString("確認"));
    }
}
