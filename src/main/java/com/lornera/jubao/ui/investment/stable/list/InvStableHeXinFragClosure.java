/*
 * Wraps a call to InvStableHeXinFrag.createView as an AspectJ around-closure, carrying that call's
 * arguments in the closure's state array.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InvStableHeXinFragClosure
    extends AroundClosure
{

    public InvStableHeXinFragClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] t) {
        // run ignores its own argument array and reads slots 0 to 4 of the state as fragment,
        // inflater, container, saved state and join point.
        Object[] state = this.state;
        InvStableHeXinFrag fragment = (InvStableHeXinFrag) state[0];

        return InvStableHeXinFrag.createView(fragment,
            (LayoutInflater) state[1],
            (ViewGroup) state[2],
            (Bundle) state[3],
            (JoinPoint) state[4]);
    }
}
