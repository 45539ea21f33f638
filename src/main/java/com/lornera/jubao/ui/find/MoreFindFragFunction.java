/*
 * AspectJ around-closure. Its run unpacks the state array given to the constructor in a fixed
 * order (fragment, inflater, container, saved-state bundle, join point) and forwards them to
 * MoreFindFrag.createView.
 */
package com.lornera.jubao.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreFindFragFunction extends AroundClosure {

    public MoreFindFragFunction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MoreFindFrag.createView((MoreFindFrag) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }

}
