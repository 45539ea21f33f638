/*
 * Serves as the around closure for InsuranceInsuranceFrag's view creation. run ignores its
 * argument, unpacks the stored state array and returns the view that
 * InvestInsuranceFrag.createView builds from it.
 */
package com.lornera.jubao.ui.investment.insurance.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InsuranceCreateViewInvoker extends AroundClosure {

	public InsuranceCreateViewInvoker(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] jpArgs) {
		Object[] state = this.state;
		// Slots 0 to 4 must hold the fragment, inflater, container, bundle and join point, in that
		// order.
		InvestInsuranceFrag obj = (InvestInsuranceFrag) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint jp = (JoinPoint) state[4];

		return InvestInsuranceFrag.createView(obj, inflater, container, savedInstanceState, jp);
	}

}
