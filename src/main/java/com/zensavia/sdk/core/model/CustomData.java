package com.zensavia.sdk.core.model;

import com.zensavia.sdk.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Named values handed between the SDK and its plugins.
 */
public class CustomData extends LinkedHashMap<String, Object> {

    public boolean contains(String key) {
        return containsKey(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A JSONObject value as it is; text is parsed. A missing key gives null.
     */
    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return new JSONObject(String.valueOf(value));
    }

    public String toJSONString() {
        LinkedHashMap<String, Object> plain = new LinkedHashMap<>(this);
        plain.replaceAll((key, value) -> value instanceof JSONObject ? value.toString() : value);
        return GsonUtils.getGson().toJson(plain);
    }
}
