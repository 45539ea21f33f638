/*
 * Static registry from a DialogBuilder subclass to the factory that makes it. create returns null
 * for an unregistered class, and register ignores a second factory for a class already present, so
 * the first registration wins.
 */
package com.belvolia.fincloud.mobile.lib.view.dialog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class BuilderFactory {

    private static Map<Class<? extends DialogBuilder>, BuilderFactory> factories = new HashMap<>();

    public static DialogBuilder create(Context context, Class<? extends DialogBuilder> builder) {
        BuilderFactory factory = factories.get(builder);
        return factory != null ? factory.create(context) : null;
    }

    public static void register(Class<? extends DialogBuilder> builder, BuilderFactory factory) {
        if (!factories.containsKey(builder)) {
            factories.put(builder, factory);
        }
    }

    public abstract DialogBuilder create(Context context);
}
