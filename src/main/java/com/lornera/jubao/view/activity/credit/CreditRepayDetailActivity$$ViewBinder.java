/*
 * Connects the eleven views of the repayment detail screen to fields of the activity and clears
 * them again. bind hands the work to a holder whose constructor looks up each view by its ID and
 * casts it to the field's type. ButterKnife's required lookup fails at once when a view is absent
 * or has another type. unbind sets every field that the constructor filled to null and then drops
 * the target.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;

public class CreditRepayDetailActivity$$ViewBinder<T extends CreditRepayDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new DetailBindingHolder(target, finder, source);
  }

  protected static class DetailBindingHolder<T extends CreditRepayDetailActivity> implements Unbinder {
    protected T target;

    protected DetailBindingHolder(T target, Finder finder, Object source) {
      // The target is kept so that unbind can reach the same fields later.
      this.target = target;

      target.lvCreditPaydetail = finder.findRequiredViewAsType(source, R.id.lv_credit_paydetail, "field 'lvCreditPaydetail'", PullToRefreshListView.class);
      target.tvRepaydate = finder.findRequiredViewAsType(source, R.id.tv_repaydate, "field 'tvRepaydate'", TextView.class);
      target.llRepaydetailtopOnduty = finder.findRequiredViewAsType(source, R.id.ll_repaydetailtop_onduty, "field 'llRepaydetailtopOnduty'", LinearLayout.class);
      target.tvRepayOverdueAmount = finder.findRequiredViewAsType(source, R.id.tv_repay_overdue_amount, "field 'tvRepayOverdueAmount'", TextView.class);
      target.tvOverdueInterest = finder.findRequiredViewAsType(source, R.id.tv_overdue_interest, "field 'tvOverdueInterest'", TextView.class);
      target.llRepaydetailtopOverdue = finder.findRequiredViewAsType(source, R.id.ll_repaydetailtop_overdue, "field 'llRepaydetailtopOverdue'", LinearLayout.class);
      target.tvFlag = finder.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
      target.tvRealPaymentamount = finder.findRequiredViewAsType(source, R.id.tv_real_paymentamount, "field 'tvRealPaymentamount'", TextView.class);
      target.btPayment = finder.findRequiredViewAsType(source, R.id.bt_payment, "field 'btPayment'", Button.class);
      target.tvCreditCurrentDoneRepayAmt = finder.findRequiredViewAsType(source, R.id.tv_credit_currentDoneRepayAmt, "field 'tvCreditCurrentDoneRepayAmt'", TextView.class);
      target.tvRepaymsg = finder.findRequiredViewAsType(source, R.id.tv_repaymsg, "field 'tvRepaymsg'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // These assignments mirror the constructor one for one. A field added there must also be
      // cleared here, or the activity keeps a reference to that view after unbinding.
      target.lvCreditPaydetail = null;
      target.tvRepaydate = null;
      target.llRepaydetailtopOnduty = null;
      target.tvRepayOverdueAmount = null;
      target.tvOverdueInterest = null;
      target.llRepaydetailtopOverdue = null;
      target.tvFlag = null;
      target.tvRealPaymentamount = null;
      target.btPayment = null;
      target.tvCreditCurrentDoneRepayAmt = null;
      target.tvRepaymsg = null;

      this.target = null;
    }
  }
}
