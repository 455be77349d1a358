/*
 * Builds URL query text from a map, in the map's iteration order.
 */
package com.zensavia.ui.helper;

import android.net.Uri;

import java.util.Map;

public class CommonHelper {

    /**
     * The params as a URL query: k1=v1&k2=v2, each part encoded.
     */
    public static String getUrlObjectParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The & goes only between pairs. Example: {a=1, b=x y} gives a=1&b=x%20y, and an empty
            // map gives empty text.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return query.toString();
    }
}
