/*
 * Helpers for request signing: random ids, hashing delegated to HashUtil, and a canonical
 * key-sorted query string.
 */
package com.lornera.jubao.credit.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SignUtil {

    /**
     * A random UUID with the dashes removed: 32 hex characters.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-","");
    }

    public static String hash(String data) {
        return HashUtil.hash(data);
    }

    // Joins the entries sorted by key as key=value pairs separated by '&'; null values become empty.
    public static String buildQueryString(Map<String, String> map) {
        StringBuilder queryBuilder = new StringBuilder();
        int index = 0;
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort first. For {b=2, a=null}
        // the result is "a=&b=2"; values are not URL-encoded.
        Collections.sort(keys);

        for (String key : keys) {
            String value = map.get(key);
            // index serves only to omit the leading '&'.
            queryBuilder.append(index == 0 ? "" : "&");
            queryBuilder.append(key)
                    .append("=")
                    .append(value != null ? value : "");
            index++;
        }
        return queryBuilder.toString();
    }
}
