/*
 * Carries onCreateView's arguments into the FragmentAspectj advice, and when run builds the
 * fragment's view from them.
 */
package com.lornera.jubao.ui.account.assets.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//切面执行原 onCreateView 逻辑的闭包
public class OnCreateViewClosure extends AroundClosure {

    public OnCreateViewClosure(Object[] closureArgs) {

        super(closureArgs);

    }

    @Override
    public Object run(Object[] args) {

        // state holds the constructor's array. Indexes 0 to 4 must keep the order onCreateView
        // fills them in (fragment, inflater, container, saved state, join point), or a cast fails.
        Object[] closureArgs = this.state;

        return RecordFragment.inflateView(
                (RecordFragment) closureArgs[0],
                (LayoutInflater) closureArgs[1],
                (ViewGroup) closureArgs[2],
                (Bundle) closureArgs[3],
                (JoinPoint) closureArgs[4]
        );

    }
}
