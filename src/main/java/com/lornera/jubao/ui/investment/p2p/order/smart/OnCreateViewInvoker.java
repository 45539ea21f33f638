/*
 * Wraps the fragment, the three onCreateView arguments and the join point as an AroundClosure, so
 * the analytics aspect can proceed into P2pOrderSmartFrag.createView.
 */
package com.lornera.jubao.ui.investment.p2p.order.smart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewInvoker extends AroundClosure {
    public OnCreateViewInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots are cast in the order onCreateView packs them, so both must change together.
        return P2pOrderSmartFrag.createView((P2pOrderSmartFrag) state[0],
                (LayoutInflater) state[1],
                (ViewGroup) state[2],
                (Bundle) state[3],
                (JoinPoint) state[4]);
    }
}
