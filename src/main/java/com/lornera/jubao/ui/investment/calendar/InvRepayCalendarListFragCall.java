/*
 * AspectJ closure that, when run, ignores its arguments, casts its five state slots in order
 * (fragment, inflater, container, saved state, join point) and returns the View from
 * InvRepayCalendarListFrag.inflateView.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InvRepayCalendarListFragCall extends AroundClosure {
    public InvRepayCalendarListFragCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return InvRepayCalendarListFrag.inflateView((InvRepayCalendarListFrag)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
    }
}
