/*
 * Lets AspectJ around advice resume AccountMainFrag.bindViews. run ignores its args and calls
 * bindViews with the stored state. The five slots of that state must hold the fragment, inflater,
 * container, bundle and join point in that order, or the casts throw.
 */
package com.lornera.jubao.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountMainFragInvoker extends AroundClosure {

       public AccountMainFragInvoker(Object[] state) {
              super(state);
       }

       @Override
       public Object run(Object[] args) {
              Object[] values = this.state;
              return AccountMainFrag.bindViews((AccountMainFrag)values[0], (LayoutInflater)values[1], (ViewGroup)values[2], (Bundle)values[3], (JoinPoint)values[4]);
       }
}
