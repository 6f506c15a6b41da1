package com.welvaren.plugin.base.init.config;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;

public class WelvarenPlatLocalConfig extends WelvarenLocalConfig {
	@Override
	protected void initConfig() {
		super.initConfig();
	}

	/**
	 * Class name of the FN global config.
	 */
	@Override
	protected String getFnConfigClassName() {
		// Must stay the fully qualified name of the FN global config class.
		return "com.lanvelor.fnsdk.platform.FNConfigGlobal";
	}

	@Override
	protected void initAccountSavedPath() {
		// The region is appended directly, e.g. a region "tw" gives "/welvaren/bin/glotw/".
		sAccountSavedPathPrefix = "/welvaren/bin/glo" + Region.getRegion() + "/";
	}
}
