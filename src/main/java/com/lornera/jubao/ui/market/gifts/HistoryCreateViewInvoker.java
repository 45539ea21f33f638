/*
 * AspectJ around-closure that, when an aspect proceeds, calls MyGiftHistoryFrag.inflateView with
 * the five values captured in its state array.
 */
package com.lornera.jubao.ui.market.gifts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//切面执行原 onCreateView 逻辑的闭包
public class HistoryCreateViewInvoker extends AroundClosure {

    /**
     * AroundClosure keeps the array as state; run reads only that state.
     */
    public HistoryCreateViewInvoker(Object[] closureArgs) {
        super(closureArgs);
    }

    /**
     * The args given to run are not read, so every proceed reuses the values captured at
     * construction.
     */
    @Override
    public Object run(Object[] args) {
        // Index order is fixed by MyGiftHistoryFrag.onCreateView: fragment, inflater, container,
        // state, join point.
        Object[] closureArgs = this.state;
        return MyGiftHistoryFrag.inflateView(
                (MyGiftHistoryFrag) closureArgs[0],
                (LayoutInflater) closureArgs[1],
                (ViewGroup) closureArgs[2],
                (Bundle) closureArgs[3],
                (JoinPoint) closureArgs[4]
        );
    }
}
