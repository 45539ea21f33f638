/*
 * Keeps a static registry that maps ProgressBuilder subclasses to factories. register stores a
 * factory, and the static create looks it up and asks it for a builder.
 */
package com.belvolia.fincloud.mobile.lib.view.progress;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class BuilderFactory {
    private static Map<Class<? extends ProgressBuilder>,BuilderFactory> factories = new HashMap<>();


    public abstract ProgressBuilder create(Context context);

    public static ProgressBuilder create(Context context, Class<? extends ProgressBuilder> clazz){
        ProgressBuilder progressBuilder = null;
        BuilderFactory factory = factories.get(clazz);
        // A class with no registered factory yields null rather than an exception.
        if(factory!=null){
            progressBuilder = factory.create(context);
        }

        return progressBuilder;
    }

    public static void register(Class<? extends ProgressBuilder> clazz,BuilderFactory factory){
        // The first factory registered for a class wins, and later registrations for it are
        // ignored.
        if(!factories.containsKey(clazz)){
            factories.put(clazz,factory);
        }
    }

}
