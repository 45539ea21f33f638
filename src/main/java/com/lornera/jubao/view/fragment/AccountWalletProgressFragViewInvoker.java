/*
 * Replays AccountWalletProgressFrag.bindViews for an AspectJ around advice: run ignores its args
 * and casts the captured state, which must hold the fragment, inflater, container, saved Bundle
 * and join point in that order.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountWalletProgressFragViewInvoker extends AroundClosure {
	
	public AccountWalletProgressFragViewInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		return AccountWalletProgressFrag.bindViews(
				(AccountWalletProgressFrag) state[0],
				(LayoutInflater) state[1],
				(ViewGroup) state[2],
				(Bundle) state[3], (JoinPoint) state[4]);
	}

}
