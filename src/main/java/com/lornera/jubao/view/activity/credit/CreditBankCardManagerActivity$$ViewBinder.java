/*
 * Binds the activity's pull-to-refresh list: bind creates a ViewUnbinder, which looks up the
 * required view by id and stores it in mListView. unbind clears that field and drops the target,
 * so a second unbind throws instead of silently doing nothing.
 */
package com.lornera.jubao.view.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;

public class CreditBankCardManagerActivity$$ViewBinder<T extends CreditBankCardManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends CreditBankCardManagerActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.listview_credit_bankcardlist, "field 'mListView'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;

      this.target = null;
    }
  }
}
