/*
 * AspectJ around-closure that unpacks its saved state and calls AppHomeFrag.inflateHomeViews with
 * it, ignoring the args passed to run.
 */
package com.lornera.jubao.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppHomeFragInvoker extends AroundClosure {
    public AppHomeFragInvoker(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are read by position (fragment, inflater, container, saved state, join point),
        // so the packed array must use exactly this order.
        Object[] closureState = this.state;
        AppHomeFrag fragment = (AppHomeFrag)closureState[0];
        LayoutInflater inflater = (LayoutInflater)closureState[1];
        ViewGroup container = (ViewGroup)closureState[2];
        Bundle savedInstanceState = (Bundle)closureState[3];
        JoinPoint joinPoint = (JoinPoint)closureState[4];
        return AppHomeFrag.inflateHomeViews(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
