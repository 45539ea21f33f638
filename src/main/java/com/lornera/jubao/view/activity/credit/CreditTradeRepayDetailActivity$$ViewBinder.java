/*
 * Connects the four TextView fields of CreditTradeRepayDetailActivity to views in its layout by
 * id, and clears them again. bind only creates a Binding, whose constructor looks each view up
 * through the Finder and assigns it to the target's field. unbind nulls those fields and then the
 * stored target.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditTradeRepayDetailActivity$$ViewBinder<T extends CreditTradeRepayDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditTradeRepayDetailActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CreditTradeRepayDetailActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed; the quoted description names the field in the error
      // raised when the id is missing or is not a TextView.
      target.tvCreditTradeBorrowAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_trade_borrow_amount, "field 'tvCreditTradeBorrowAmount'", TextView.class);
      target.tvCreditTradeRepayDetailBankcard = finder.findRequiredViewAsType(source, R.id.tv_credit_trade_repay_detail_bankcard, "field 'tvCreditTradeRepayDetailBankcard'", TextView.class);
      target.tvCreditTradeRepayDetailDate = finder.findRequiredViewAsType(source, R.id.tv_credit_trade_repay_detail_date, "field 'tvCreditTradeRepayDetailDate'", TextView.class);
      target.tvRepayStatus = finder.findRequiredViewAsType(source, R.id.tv_repayStatus, "field 'tvRepayStatus'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCreditTradeBorrowAmount = null;
      target.tvCreditTradeRepayDetailBankcard = null;
      target.tvCreditTradeRepayDetailDate = null;
      target.tvRepayStatus = null;

      // Dropping the reference stops the Binding from holding the activity after unbinding.
      this.target = null;
    }
  }
}
