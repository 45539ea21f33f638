/*
 * Carries the values captured at an AspectJ around-advice join point in the closure state array.
 * When run, it passes them to WithdrawFrag.inflateView in a fixed order: fragment, inflater,
 * container, saved bundle, join point.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class WithdrawFragInvoker extends org.aspectj.runtime.internal.AroundClosure {
    public WithdrawFragInvoker(Object[] state) { super(state); }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        return WithdrawFrag.inflateView(((WithdrawFrag) state[0]), ((LayoutInflater) state[1]), ((ViewGroup) state[2]), ((Bundle) state[3]), (org.aspectj.lang.JoinPoint) state[4]);
    }
}
