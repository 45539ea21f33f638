/*
 * Around closure that CreditCouponVailueListFrag.onCreateView hands to FragmentAspectj; running it
 * unpacks the five packed values and returns the view built by createView.
 */
package com.lornera.jubao.view.fragment.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * onCreateView 切面闭包，回调实际创建视图的方法
 */
public class CouponValueViewCall extends AroundClosure {

    @Override
    public Object run(Object[] args){
        // Slot order must match the array built in onCreateView: fragment, inflater, container,
        // saved state, join point.
        return CreditCouponVailueListFrag.createView((CreditCouponVailueListFrag)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
    }

    public CouponValueViewCall(Object[] args) {
        super(args);
    }
}
