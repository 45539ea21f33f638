/*
 * Butter Knife binder for LoanCheckFundLoginTypeActivity. Its ViewUnbinder looks up the login type
 * list view in source and stores it in the target; unbind clears that field and the target, and a
 * second unbind throws.
 */
package com.lornera.jubao.view.activity.loan;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class LoanCheckFundLoginTypeActivity$$ViewBinder<T extends LoanCheckFundLoginTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LoanCheckFundLoginTypeActivity$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends LoanCheckFundLoginTypeActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails straight away if login_type_lv is missing or is not a ListView.
      target.loginTypeLv = finder.findRequiredViewAsType(source, R.id.login_type_lv, "field 'loginTypeLv'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is only null after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loginTypeLv = null;

      this.target = null;
    }
  }
}
