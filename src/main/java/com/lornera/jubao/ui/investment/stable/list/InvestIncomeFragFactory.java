/*
 * Wraps a saved call to InvestIncomeFrag.initView as an AspectJ around closure, so running the
 * closure replays that view creation with the stored arguments.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * InvestIncomeFrag 创建视图的 AspectJ 闭包
 */
public class InvestIncomeFragFactory extends AroundClosure {
    public InvestIncomeFragFactory(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots must hold, in order, the fragment, inflater, parent, saved bundle and
        // join point, or these casts fail.
        return InvestIncomeFrag.initView((InvestIncomeFrag) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
