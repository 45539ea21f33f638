/*
 * Connects the bank-card description screen's pull-to-refresh list to its layout, and clears it
 * again. bind returns an unbinder whose constructor finds the list in the source; unbind sets it
 * back to null.
 */
package com.lornera.jubao.view.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;

public class CreditBankCardDecriptionActivity$$ViewBinder<T extends CreditBankCardDecriptionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditBankCardDecriptionActivity$$ViewBinder.BankCardDescriptionUnbinder<>(target, finder, source);
  }

  protected static class BankCardDescriptionUnbinder<T extends CreditBankCardDecriptionActivity> implements Unbinder {
    protected T target;

    protected BankCardDescriptionUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The layout must contain this id as a PullToRefreshListView, or findRequiredViewAsType
      // throws.
      target.lvBankcardDescription = finder.findRequiredViewAsType(source, R.id.lv_bankcard_description, "field 'lvBankcardDescription'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so the binding is cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lvBankcardDescription = null;

      this.target = null;
    }
  }
}
