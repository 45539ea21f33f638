/*
 * Binds the single pull-to-refresh list of the on-schedule repayment screen to its activity field
 * and clears it again. The binding object keeps the target until unbind, which nulls the field and
 * then the target. A repeated unbind therefore throws IllegalStateException, and a layout without
 * the list id makes binding throw.
 */
package com.lornera.jubao.view.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;

public class CreditChooseCurrentRepayActivity$$ViewBinder<T extends CreditChooseCurrentRepayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditChooseRepayBinding<>(target, finder, source);
  }

  protected static class CreditChooseRepayBinding<T extends CreditChooseCurrentRepayActivity> implements Unbinder {
    protected T target;

    protected CreditChooseRepayBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.lvCreditPaymentonscheduler = finder.findRequiredViewAsType(source, R.id.lv_credit_paymentonscheduler, "field 'lvCreditPaymentonscheduler'", PullToRefreshListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lvCreditPaymentonscheduler = null;

      this.target = null;
    }
  }
}
