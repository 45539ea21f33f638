/*
 * Holds the arguments captured for an AspectJ around advice and, when the advice proceeds, passes
 * them to GroupRecommendFragment.createRecommendView.
 */
package com.lornera.jubao.view.activity.group.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupRecommendViewInvoker extends AroundClosure {
    public GroupRecommendViewInvoker(Object[] params) {
        super(params);
    }

    // Runs the fragment's view creation with the arguments captured for the advice
    @Override
    public Object run(Object[] params) {
        Object[] objs = this.state;
        // The state array must hold exactly five entries in this order: fragment, inflater,
        // container, saved state bundle and join point; the casts fail if the order changes.
        return GroupRecommendFragment.createRecommendView((GroupRecommendFragment) objs[0], (LayoutInflater) objs[1], (ViewGroup) objs[2], (Bundle) objs[3], (JoinPoint) objs[4]);
    }
}
