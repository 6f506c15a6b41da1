// Stand-in for the game-side FN framework that loads the adapter: the parameter bag of a named
// call, with a string store and a separate object store (one key may be in both).
package com.lanvelor.fnsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SsjjFNParams {

    private final Map<String, String> mStrMap = new HashMap<String, String>();
    private final Map<String, Object> mObjMap = new HashMap<String, Object>();

    public SsjjFNParams() {
    }

    /**
     * The string under key, or null when there is none.
     */
    public String get(String key) {
        return mStrMap.get(key);
    }

    public void put(String key, String value) {
        mStrMap.put(key, value);
    }

    public Object getObj(String key) {
        return mObjMap.get(key);
    }

    public void putObj(String key, Object value) {
        mObjMap.put(key, value);
    }

    /**
     * The string store itself: changes to the map are changes to the params.
     */
    public Map<String, String> map() {
        return mStrMap;
    }

    /**
     * The object store itself: changes to the map are changes to the params.
     */
    public Map<String, Object> mapObj() {
        return mObjMap;
    }

    /**
     * Puts every field of a JSON object into the string store (values as their JSON text). Text
     * that is not a JSON object adds nothing.
     */
    public void fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                mStrMap.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
            }
        } catch (JSONException e) {
            LogUtil.e("fromJson: not a JSON object: " + json);
        }
    }
}
