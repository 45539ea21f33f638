package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.credit.CreditServer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit server's recorded calls picked by service code or path (a screen left over from an
 * earlier test may still be calling, so tests look calls up instead of counting positions).
 */
final class CreditCalls {
    private CreditCalls() {
    }

    static List<JSONObject> of(CreditServer server, String key) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (server.calls) {
            for (JSONObject call : server.calls) {
                if (key.equals(call.optString("busiNo")) || call.optString("path").endsWith(key)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The last call of this service code or path, or null. */
    static JSONObject last(CreditServer server, String key) {
        List<JSONObject> found = of(server, key);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    static boolean made(CreditServer server, String key) {
        return last(server, key) != null;
    }

    /** Whether the screen's field has been set (a result the screen keeps without showing it). */
    static boolean loaded(Object screen, String field) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
