/*
 * Copies a URI's query parameters into a new map. It returns null rather than an empty map when
 * there are none, so callers must check for null.
 */
package com.belvolia.fincloud.mobile.frame.core.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriUtil {
    public static Map<String, String> getParamsFromUri(Uri uri) {
        Set<String> keys = uri.getQueryParameterNames();
        Map<String, String> result = null;
        if (!CollectionUtil.isNullOrEmpty(keys)) {
            result = new HashMap<>();
            for (String key : keys) {
                // For a repeated key Uri.getQueryParameter gives the first value, so "?a=1&a=2"
                // maps a to "1".
                result.put(key, uri.getQueryParameter(key));
            }
        }
        return result;
    }
}
