/*
 * Binds the activity's required back-to-main button into its btBackToMain field and clears that
 * field again on unbind. bind hands the target to a ViewUnbinder, which keeps it until unbind; a
 * second unbind throws because the stored target is already null.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

// Generated code from Butter Knife. Do not modify!
public class CreditApplyFinishActivity$$ViewBinder<T extends CreditApplyFinishActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends CreditApplyFinishActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Butter Knife throws if bt_back_to_main is absent from the bound source, so the layout must
      // be set before bind runs.
      target.btBackToMain = finder.findRequiredViewAsType(source, R.id.bt_back_to_main, "field 'btBackToMain'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btBackToMain = null;

      this.target = null;
    }
  }
}
