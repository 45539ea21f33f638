/*
 * An AspectJ around-closure that keeps the captured arguments of a view-creation call and, when
 * run, hands them to AccountRecover1Frag.bindViews and returns its result.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountRecover1FragCreateViewCall extends AroundClosure {

    public AccountRecover1FragCreateViewCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its args and reads the stored state, whose slots must stay in the order
        // host, inflater, container, bundle, join point, or the casts below fail.
        Object host = this.state[0];
        LayoutInflater inflater = (LayoutInflater) this.state[1];
        ViewGroup container = (ViewGroup) this.state[2];
        Bundle savedInstanceState = (Bundle) this.state[3];
        JoinPoint joinPoint = (JoinPoint) this.state[4];
        return AccountRecover1Frag.bindViews((AccountRecover1Frag) host, inflater, container, savedInstanceState, joinPoint);
    }
}
