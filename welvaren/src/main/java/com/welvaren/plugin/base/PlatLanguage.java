/*
 * Picks the default language from the device region and adds a language-code mapping for Japanese.
 */
package com.welvaren.plugin.base;

import com.welvaren.base.plugin.base.BaseLanguage;
import com.welvaren.base.plugin.base.Region;

public class PlatLanguage extends BaseLanguage {
	    @Override
	    protected void initDefaultLanguage() {
	        if (Region.isKoreanArea()) {
	            defaultLanguage = "ko";
	        } else if (Region.isJapanArea()) {
	            defaultLanguage = "jp";
	        } else if (Region.isVietnamArea()) {
	            defaultLanguage = "vn";
	        } else {
	            defaultLanguage = "zh_tw";
	        }
	    }
	    
	    @Override
	    protected void initLangCodeMap() {
	    	super.initLangCodeMap();
	    	// Runs after super so the base entries already exist. It maps the internal code jp,
	    	// used above, to the standard ja.
	    	langCodeMap.put("jp", "ja");
	    }
}
