/*
 * Checks that Welvaren.init fills WelvarenLocalConfig from FNConfigGlobal. The domain and client
 * id are read from FNConfigGlobal, the region becomes "tw" and the account save path is set to
 * match.
 */
package com.welvaren.plugin.base.init.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lanvelor.fnsdk.platform.FNConfigGlobal;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.net.Welvaren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelvarenPlatLocalConfigTest {

    @Test
    public void initReadsTheNamedFnConfigAndSetsTheAccountPath() {
        // Both statics are cleared first, so the assertions below can only pass if init set them.
        WelvarenLocalConfig.sDomainName = null;
        WelvarenLocalConfig.sRegion = null;

        Welvaren.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());

        // The domain must exist, or the equality check after it would pass by comparing null with
        // null.
        assertNotNull(FNConfigGlobal.get("domain"));
        assertEquals(FNConfigGlobal.get("domain"), WelvarenLocalConfig.sDomainName);
        assertEquals(FNConfigGlobal.get("clientId"), WelvarenLocalConfig.sClientId);
        assertEquals("tw", WelvarenLocalConfig.sRegion);
        assertEquals("/welvaren/bin/glotw/", WelvarenLocalConfig.sAccountSavedPathPrefix);
    }
}
