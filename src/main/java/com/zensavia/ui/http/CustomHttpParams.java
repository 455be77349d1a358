/*
 * Turns JSON text into an ordered map of form fields, kept beside a URL, which HttpRequestManager
 * posts as the form body.
 */
package com.zensavia.ui.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's URL and its form fields, taken from a JSON object: each value as text, a nested
 * object's values beside the others.
 */
public class CustomHttpParams {
    private final String url;
    private final HttpParams httpParams = new HttpParams();

    public CustomHttpParams(String url, String json) {
        this.url = url;
        JsonElement element = JsonParser.parseString(json);
        // JSON that is not an object adds no fields. An example is the text null that Gson writes
        // for a null bean.
        if (element.isJsonObject()) {
            putAll(element.getAsJsonObject());
        }
    }

    private void putAll(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Nested objects are flattened: {"a":1,"r":{"id":"x"}} gives a=1 and id=x. A repeated
            // key keeps its first position but takes the later value.
            if (entry.getValue().isJsonObject()) {
                putAll(entry.getValue().getAsJsonObject());
            } else if (entry.getValue().isJsonPrimitive()) {
                // Arrays and JSON null are skipped. Numbers and booleans become their text, so
                // true gives "true".
                httpParams.params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public static class HttpParams {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Map<String, String> getParams() {
            return params;
        }
    }
}
