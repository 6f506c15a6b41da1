/*
 * Checks that WelvarenPlatNetConfig builds WelvarenNetConfig.sTranslateSite from sDomainName and
 * its boolean argument.
 */
package com.welvaren.plugin.base.init.net;

import static org.junit.Assert.assertEquals;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.WelvarenNetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelvarenPlatNetConfigTest {

    @Test
    public void translateSiteDependsOnTheBuild() {
        // Every URL is built from this domain, so the expected values below include welvaren.test.
        WelvarenLocalConfig.sDomainName = "welvaren.test";

        new WelvarenPlatNetConfig(RuntimeEnvironment.getApplication(), true);
        assertEquals("https://translates-demo.welvaren.test/", WelvarenNetConfig.sTranslateSite);

        new WelvarenPlatNetConfig(RuntimeEnvironment.getApplication(), false);
        assertEquals("https://translates.welvaren.test/", WelvarenNetConfig.sTranslateSite);
    }
}
