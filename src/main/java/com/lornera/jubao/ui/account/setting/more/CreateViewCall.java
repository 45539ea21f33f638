/*
 * Closure that the fragment aspect runs to do the real view creation: it unpacks the state array
 * given to the constructor and forwards it to MoreMainFragOld.createView, returning that view. The
 * indices read here must match the array order built in MoreMainFragOld.onCreateView.
 */
package com.lornera.jubao.ui.account.setting.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateViewCall extends AroundClosure {

    public CreateViewCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] vars) {
        MoreMainFragOld obj = (MoreMainFragOld) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        return MoreMainFragOld.createView(obj, inflater, container, savedInstanceState, joinPoint);
    }

}
