/*
 * Wires the three widget fields of the early-repayment choice screen to their views and clears
 * them again. bind returns a binding that looks each view up by resource id and expected class and
 * keeps the target. unbind nulls the fields and the target, so it can run only once per binding.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;

public class CreditAheadRepayChoiceActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditAheadRepayChoiceActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new CreditAheadRepayChoiceActivity$$ViewBinder.CreditAheadRepayChoiceBinding<>(target, finder, source);
  }

  protected static class CreditAheadRepayChoiceBinding<T extends com.lornera.jubao.view.activity.credit.CreditAheadRepayChoiceActivity> implements butterknife.Unbinder {
    protected T target;

    protected CreditAheadRepayChoiceBinding(T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;

      target.listviewCreditBorrowChoice = finder.findRequiredViewAsType(source, R.id.listview_credit_borrow_choice, "field 'listviewCreditBorrowChoice'", PullToRefreshListView.class);
      target.tvCreditAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_amount, "field 'tvCreditAmount'", TextView.class);
      target.btPayment = finder.findRequiredViewAsType(source, R.id.bt_payment, "field 'btPayment'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means this binding was already unbound, so the second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listviewCreditBorrowChoice = null;
      target.tvCreditAmount = null;
      target.btPayment = null;

      this.target = null;
    }
  }
}
