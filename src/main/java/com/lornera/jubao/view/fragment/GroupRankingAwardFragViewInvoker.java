/*
 * Replays GroupRankingAwardFrag.createView for an AspectJ around advice: run ignores its args and
 * casts the captured state, which must hold fragment, inflater, container, saved Bundle and join
 * point in that order.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupRankingAwardFragViewInvoker extends AroundClosure {
	
	public GroupRankingAwardFragViewInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		return GroupRankingAwardFrag.createView(
				(GroupRankingAwardFrag) state[0], 
				(LayoutInflater) state[1],
				(ViewGroup) state[2],
				(Bundle) state[3],
				(JoinPoint) state[4]);
	}

}
