/*
 * Looks up the loan screen's order list and pull-to-refresh container by id and stores them in the
 * activity's fields when bound, then clears those same fields on unbind. bind hands all the work
 * to the nested unbinder: its constructor does the lookups, and it keeps the target so unbind can
 * null the fields later.
 */
package com.lornera.jubao.view.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ScrollListView;

public class CreditLoanActivity$$ViewBinder<T extends CreditLoanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new LoanActivityUnbinder<>(target, finder, source);
  }

  protected static class LoanActivityUnbinder<T extends CreditLoanActivity> implements Unbinder {
    protected T target;

    protected LoanActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.lvOrderlist = finder.findRequiredViewAsType(source, R.id.lv_orderlist, "field 'lvOrderlist'", ScrollListView.class);
      target.rootInvestP2pRefresh = finder.findRequiredViewAsType(source, R.id.root_invest_p2p_refresh, "field 'rootInvestP2pRefresh'", PullToRefreshScrollView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws, so these bindings can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lvOrderlist = null;
      target.rootInvestP2pRefresh = null;

      this.target = null;
    }
  }
}
