/*
 * Sets the static translation site from the configured domain name, using the translates-demo host
 * in debug builds.
 */
package com.welvaren.plugin.base.init.net;

import android.content.Context;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.WelvarenNetConfig;

public class WelvarenPlatNetConfig extends WelvarenNetConfig {
    public WelvarenPlatNetConfig(Context context, boolean isDebug) {
        if (isDebug) {
            // sDomainName is read here, so it must already be set when this constructor runs.
            sTranslateSite = "https://translates-demo." + WelvarenLocalConfig.sDomainName + "/";
        } else {
            sTranslateSite = "https://translates." + WelvarenLocalConfig.sDomainName + "/";
        }
    }
}
