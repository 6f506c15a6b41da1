// Stand-in for the third-party sign-in library: the values a provider answered.
package com.welvaren.third.result;

import java.util.HashMap;
import java.util.Map;

public class ThirdResult {
    private final Map<String, String> values = new HashMap<>();

    public ThirdResult put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** The value under key, or null. */
    public String get(String key) {
        return values.get(key);
    }
}
