package com.welvaren.base.plugin.base.login.f;

import java.util.Collections;
import java.util.List;

/**
 * Settings keys that may name the login page's class, in the order they are looked up.
 */
public class LoginKeys {
    public static List<String> keys = Collections.singletonList("loginViewClass");
}
