/*
 * An AspectJ around-closure whose run ignores its argument array and calls
 * GroupAddedFragment.createView with the five values held in state, in this order: fragment,
 * inflater, container, saved state and join point.
 */
package com.lornera.jubao.view.activity.group.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewCreateClosure extends AroundClosure {
  public ViewCreateClosure(Object[] objArr) {
    super(objArr);
  }
  @Override
  public Object run(Object[] objArr) {
    Object[] objArr2 = this.state;
    return GroupAddedFragment.createView((GroupAddedFragment) objArr2[0], (LayoutInflater) objArr2[1], (ViewGroup) objArr2[2], (Bundle) objArr2[3], (JoinPoint) objArr2[4]);
  }
}
