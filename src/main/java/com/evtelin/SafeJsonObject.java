/*
 * Extends JSONObject so that int, long and double values are stored as their String forms. Empty
 * String values are dropped without touching the key, and boolean values pass through unchanged.
 * The uploader builds its whole payload with it, so numbers such as cid or caid reach the server
 * as JSON strings.
 */
package com.evtelin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Override JSONObject's put methods: numeric values are stored as strings,
 * empty string values are skipped.
 */
public final class SafeJsonObject extends JSONObject {

    @Override
    public final JSONObject put(final String key, final double value)
            throws JSONException {
        return super.put(key, String.valueOf(value));
    }

    @Override
    public final JSONObject put(final String key, final int value)
            throws JSONException {
        return super.put(key, String.valueOf(value));
    }

    @Override
    public final JSONObject put(final String key, final long value)
            throws JSONException {
        return super.put(key, String.valueOf(value));
    }

    @Override
    public final JSONObject put(final String key, final Object value)
            throws JSONException {
        // A skipped put returns this and leaves any earlier value under the key in place.
        if (value instanceof String && TextUtils.isEmpty((String) value)) {
            return this;
        }
        return super.put(key, value);
    }

    @Override
    public final JSONObject put(final String key, final boolean value)
            throws JSONException {
        return super.put(key, value);
    }
}
