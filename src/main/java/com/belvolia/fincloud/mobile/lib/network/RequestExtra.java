/*
 * Carries per-request options to packers and parsers: the type a response body should be
 * deserialized into, and a free-form map of extra values. The default parser deserializes the body
 * only when the expected type is set.
 */
package com.belvolia.fincloud.mobile.lib.network;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RequestExtra {
    private Type expectedType;

    /**
     * Created empty in the constructor and never reassigned, so it is never null; getExtras hands
     * out this same live map.
     */
    private Map<String, Object> extras = null;

    public RequestExtra() {
        super();
        this.extras = new HashMap<>();
    }

    public RequestExtra(Type expectedType) {
        this();
        this.expectedType = expectedType;
    }

    public Type getExpectedType() {
        return expectedType;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void setExpectedType(Type expectedType) {
        this.expectedType = expectedType;
    }
}
