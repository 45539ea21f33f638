/*
 * Carries the five values that IndexFragment.onCreateView packs into an array and, when the advice
 * runs it, unpacks them by index and calls IndexFragment.createContentView. The index order here
 * must match the array built in onCreateView.
 */
package com.lornera.jubao.ui.investment.p2p.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewCreateCall extends AroundClosure
{

    public ViewCreateCall(Object[] arrayOfObject)
    {
      super(arrayOfObject);
    }

  @Override
  public Object run(Object[] args) {
    // The values come from the array given to the constructor; the args parameter of run is
    // ignored.
    Object[] arrayOfObject = this.state;
    IndexFragment localIndexFragment = (IndexFragment)arrayOfObject[0];
    LayoutInflater localLayoutInflater = (LayoutInflater)arrayOfObject[1];
    ViewGroup localViewGroup = (ViewGroup)arrayOfObject[2];
    Bundle localBundle = (Bundle)arrayOfObject[3];
    JoinPoint localJoinPoint = (JoinPoint)arrayOfObject[4];

    return IndexFragment.createContentView(localIndexFragment, localLayoutInflater, localViewGroup, localBundle, localJoinPoint);
  }
}
