package com.welvaren.base.plugin.base.login.f.a;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.utils.Ut;

import java.util.List;

/**
 * Base of a page container whose page class the build's settings may name. The first key of
 * getKeys that holds a class name wins.
 */
public abstract class BaseLoginContainer {

    protected abstract List<String> getKeys();

    /**
     * @return the configured page class, or null when none is configured or it cannot be loaded
     */
    protected Class<?> getViewClass() {
        for (String key : getKeys()) {
            String className = WelvarenLocalConfig.readFnConfig(key);
            if (!Ut.isStringEmpty(className)) {
                try {
                    return Class.forName(className.trim());
                } catch (ClassNotFoundException e) {
                    Ut.logBaseException(e);
                    return null;
                }
            }
        }
        return null;
    }
}
