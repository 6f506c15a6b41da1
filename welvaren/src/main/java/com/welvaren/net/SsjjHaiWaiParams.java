package com.welvaren.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters passed between the game side and the SDK: a store of strings and a separate store of
 * objects. The same key may be used in both.
 */
public class SsjjHaiWaiParams {

    private final Map<String, String> mStrMap = new HashMap<String, String>();
    private final Map<String, Object> mObjMap = new HashMap<String, Object>();

    public SsjjHaiWaiParams() {
    }

    public void add(String key, String value) {
        mStrMap.put(key, value);
    }

    public void addObj(String key, Object value) {
        mObjMap.put(key, value);
    }

    /**
     * @return the string stored under key, or null
     */
    public String get(String key) {
        return mStrMap.get(key);
    }

    /**
     * Same store as {@link #get(String)}.
     */
    public String getStringParam(String key) {
        return mStrMap.get(key);
    }

    /**
     * @return the object stored under key, or null
     */
    public Object getObj(String key) {
        return mObjMap.get(key);
    }

    /**
     * @return the live string store: changes to the map change these params
     */
    public Map<String, String> toStrMap() {
        return mStrMap;
    }

    /**
     * @return the live object store: changes to the map change these params
     */
    public Map<String, Object> toObjMap() {
        return mObjMap;
    }
}
