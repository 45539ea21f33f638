/*
 * Packages a pending MoreMainFrag.onCreateViewAroundBody call as an AspectJ around-closure. run
 * ignores its own arguments and casts the five captured state slots, in fixed order, back into
 * that call.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreMainFragFactory extends AroundClosure {
	  public MoreMainFragFactory(Object[] args) {
	    super(args);
	  }

	  @Override
	  public Object run(Object[] args) {
	    return MoreMainFrag.onCreateViewAroundBody((MoreMainFrag)this.state[0], (LayoutInflater)this.state[1], (ViewGroup)this.state[2], (Bundle)this.state[3], (JoinPoint)this.state[4]);
	  }
	}
