/*
 * Serves as the closure FragmentAspectj runs around InvestInsureFrag.onCreateView. run ignores its
 * argument, unpacks the state packed by onCreateView and returns the view from
 * InvestInsureFrag.inflateView.
 */
package com.lornera.jubao.ui.investment.insurance.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InvestInsureCreateViewInvoker extends AroundClosure {

	public InvestInsureCreateViewInvoker(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] jpArgs) {
		Object[] state = this.state;
		// The indices must match the array order built in InvestInsureFrag.onCreateView.
		InvestInsureFrag obj = (InvestInsureFrag) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint jp = (JoinPoint) state[4];

		return InvestInsureFrag.inflateView(obj, inflater, container, savedInstanceState, jp);
	}

}
