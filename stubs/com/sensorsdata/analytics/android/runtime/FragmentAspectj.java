/*
 * Stand-in for the SensorsData analytics SDK's fragment aspect
 * (com.sensorsdata.analytics.android.runtime.FragmentAspectj), as the app's woven code calls it.
 * The onCreateView advice runs the fragment's own method (joinPoint.proceed()) and hands back its
 * view; nothing is tracked.
 */
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class FragmentAspectj {

    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    public void onResumeMethod(JoinPoint joinPoint) {
    }
}
