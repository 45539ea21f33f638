/*
 * Stand-in for the SensorsData analytics SDK's list-item click aspect
 * (com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj), as the app's
 * woven code calls it after each item click: nothing is tracked.
 */
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class AdapterViewOnItemClickListenerAspectj {

    private static final AdapterViewOnItemClickListenerAspectj INSTANCE =
            new AdapterViewOnItemClickListenerAspectj();

    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onItemClickAOP(JoinPoint joinPoint) {
    }
}
