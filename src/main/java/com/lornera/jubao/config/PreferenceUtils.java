/*
 * Reads and writes host overrides in the private preferences file SP_DOMAIN_NAMES through the
 * application context; getString falls back to the given default, so hosts stay on their
 * configured values until saveDomainNames has stored one.
 */
package com.lornera.jubao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornera.jubao.appbase.EkApp;

import java.util.Map;

/**
 * Host and link overrides: the domain names the server hands out (/platform/domainName),
 * stored in plain preferences, one entry per name.
 */
public class PreferenceUtils {

    private static final String PREF_NAME = "SP_DOMAIN_NAMES";

    private static SharedPreferences preferences() {
        Context context = EkApp.getAppContext();
        // Before the app context exists this is null, and both methods then only return the
        // default or do nothing.
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = preferences();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static void saveDomainNames(Map<String, String> domainNames) {
        SharedPreferences sp = preferences();
        if (sp == null || domainNames == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> entry : domainNames.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // Keys absent from the map are kept; apply writes every entry in one asynchronous commit.
        editor.apply();
    }
}
