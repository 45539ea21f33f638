package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JbhInvestFundFragViewInvoker extends AroundClosure {
	
	public JbhInvestFundFragViewInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		return JbhInvestFundFrag.createView(
				(JbhInvestFundFrag) state[0], 
				(LayoutInflater) state[1], 
				(ViewGroup) state[2], 
				(Bundle) state[3],
				(JoinPoint) state[4]);
	}

}
