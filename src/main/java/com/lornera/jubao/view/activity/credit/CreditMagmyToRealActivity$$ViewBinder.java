/*
 * Finds the apply button by id and assigns it to the activity's btApply field on bind, and unbind
 * sets that field back to null. The unbinder keeps the target so it can clear the same field
 * later, and it throws if unbind is called once the target has already been cleared.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditMagmyToRealActivity$$ViewBinder<T extends CreditMagmyToRealActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MagmyActivityUnbinder<>(target, finder, source);
  }

  protected static class MagmyActivityUnbinder<T extends CreditMagmyToRealActivity> implements Unbinder {
    protected T target;

    protected MagmyActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btApply = finder.findRequiredViewAsType(source, R.id.bt_apply, "field 'btApply'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btApply = null;

      this.target = null;
    }
  }
}
