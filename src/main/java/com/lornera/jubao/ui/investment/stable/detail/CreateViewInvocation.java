/*
 * Wraps the arguments of the fragment's onCreateView in an AspectJ around-closure. When the advice
 * proceeds, run forwards them to InvestIncomeDetail1Frag.createView, which builds the real view.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateViewInvocation extends AroundClosure
{
    public CreateViewInvocation(Object[] argsToUse)
    {
        super(argsToUse);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // The state array must keep the order onCreateView builds it in: fragment, inflater,
        // container, saved state, join point. The args passed to run are not used.
        return InvestIncomeDetail1Frag.createView((InvestIncomeDetail1Frag) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
