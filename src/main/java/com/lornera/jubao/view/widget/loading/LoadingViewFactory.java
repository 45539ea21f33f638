/*
 * Maps each loading view class to a factory that constructs it. The static block registers the
 * PrimaryLoadingView and GanJinLoadingView styles when the class loads. createView looks a class
 * up and falls back to PrimaryLoadingView for any class that is not registered.
 */
package com.lornera.jubao.view.widget.loading;

import android.content.Context;

import com.lornera.jubao.view.widget.loading.style.GanJinLoadingView;
import com.lornera.jubao.view.widget.loading.style.PrimaryLoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: LoadingViewFactory 加载dialog工厂
 */
public abstract class LoadingViewFactory {
    private static Map<Class<? extends LoadingView>,LoadingViewFactory> factories = new HashMap<>();

    public abstract LoadingView create(Context context);

    public static LoadingView createView(Context context, Class<? extends LoadingView> clazz) {
        LoadingViewFactory factory = factories.get(clazz);
        if (factory != null) {
            return factory.create(context);
        }
        // Fallback for any class with no registered factory.
        return new PrimaryLoadingView(context);
    }

    public static void register(Class<? extends LoadingView> clazz, LoadingViewFactory factory) {
        // The first registration for a class wins; later ones for the same class are ignored
        // rather than replacing it.
        if (!factories.containsKey(clazz)) {
            factories.put(clazz, factory);
        }
    }

    static {
        LoadingViewFactory.register(PrimaryLoadingView.class, new LoadingViewFactory() {
            @Override
            public LoadingView create(Context context) {
                return new PrimaryLoadingView(context);
            }
        });

        LoadingViewFactory.register(GanJinLoadingView.class, new LoadingViewFactory() {
            @Override
            public LoadingView create(Context context) {
                return new GanJinLoadingView(context);
            }
        });
    }
}
