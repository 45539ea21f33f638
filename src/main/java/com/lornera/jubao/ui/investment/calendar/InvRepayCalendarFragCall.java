/*
 * AspectJ closure that, when run, casts its five state slots in order (fragment, inflater,
 * container, saved state, join point) and passes them to InvRepayCalendarFrag.createView. Callers
 * must fill the state array in that order.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InvRepayCalendarFragCall extends AroundClosure {
    public InvRepayCalendarFragCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return InvRepayCalendarFrag.createView((InvRepayCalendarFrag)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
    }
}
