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
        assertEquals("VK로 계속하기", I18n.getString("透過 VK 繼續"));
        assertEquals("不在表中", I18n.getString("不在表中"));

        WelvarenLocalConfig.sRegion = "tw";
        new PlatLanguage();
        assertEquals("確認", I18n.getString("確認"));
    }
}
