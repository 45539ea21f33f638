/*
 * Stand-in for the SensorsData analytics SDK's click aspect
 * (com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj), as the app's woven code
 * calls it after each click: nothing is tracked.
 */
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onViewClickAOP(JoinPoint joinPoint) {
    }
}
