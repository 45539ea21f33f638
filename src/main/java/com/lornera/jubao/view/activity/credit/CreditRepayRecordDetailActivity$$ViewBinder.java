/*
 * Connects CreditRepayRecordDetailActivity's six view fields to the views of an inflated layout
 * and later releases them. bind returns a Binding. The Binding's constructor fills each field by
 * resource id from the given source. Its unbind sets those same fields back to null, so the two
 * field lists must stay in step.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditRepayRecordDetailActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditRepayRecordDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends com.lornera.jubao.view.activity.credit.CreditRepayRecordDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is a required, typed Butter Knife search. A layout that lacks one of these ids,
     * or holds it as another view class, fails here, and the quoted string names the field in the
     * error.
     */
    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.imgCreditTradeImg = finder.findRequiredViewAsType(source, R.id.img_credit_trade_img, "field 'imgCreditTradeImg'", ImageView.class);
      target.tvRepayrecordDetailName = finder.findRequiredViewAsType(source, R.id.tv_repayrecord_detail_name, "field 'tvRepayrecordDetailName'", TextView.class);
      target.tvRepayStatus = finder.findRequiredViewAsType(source, R.id.tv_repay_status, "field 'tvRepayStatus'", TextView.class);
      target.tvCreditTradeRepayAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_trade_repay_amount, "field 'tvCreditTradeRepayAmount'", TextView.class);
      target.tvRepayBankcard = finder.findRequiredViewAsType(source, R.id.tv_repay_bankcard, "field 'tvRepayBankcard'", TextView.class);
      target.tvRepydate = finder.findRequiredViewAsType(source, R.id.tv_repydate, "field 'tvRepydate'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing this.target at the end is what makes a second unbind throw here instead of
      // nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgCreditTradeImg = null;
      target.tvRepayrecordDetailName = null;
      target.tvRepayStatus = null;
      target.tvCreditTradeRepayAmount = null;
      target.tvRepayBankcard = null;
      target.tvRepydate = null;

      this.target = null;
    }
  }
}
