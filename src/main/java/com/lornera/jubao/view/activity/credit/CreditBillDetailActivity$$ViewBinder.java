/*
 * Binds the seven view fields of the bill-detail activity by looking up each resource id through
 * the given Finder and source, and clears them again on unbind. bind only creates a ViewUnbinder.
 * Its constructor does all the lookups in one pass and keeps the target, so unbind can null the
 * same seven fields later. Calling unbind a second time throws, because the first call drops the
 * target reference.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditBillDetailActivity$$ViewBinder<T extends CreditBillDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends CreditBillDetailActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required. Butter Knife's finder reports the quoted field description if the
      // id is missing from the source or the view is not of the given class.
      target.tvCreditBillDetailTotalamount = finder.findRequiredViewAsType(source, R.id.tv_credit_bill_detail_totalamount, "field 'tvCreditBillDetailTotalamount'", TextView.class);
      target.tvCreditBillDetailDate = finder.findRequiredViewAsType(source, R.id.tv_credit_bill_detail_date, "field 'tvCreditBillDetailDate'", TextView.class);
      target.tvCreditBillDetailAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_bill_detail_amount, "field 'tvCreditBillDetailAmount'", TextView.class);
      target.tvCreditBillDetailMoney = finder.findRequiredViewAsType(source, R.id.tv_credit_bill_detail_money, "field 'tvCreditBillDetailMoney'", TextView.class);
      target.tvCreditBillDetailType = finder.findRequiredViewAsType(source, R.id.tv_credit_bill_detail_type, "field 'tvCreditBillDetailType'", TextView.class);
      target.lvCreditBillDetail = finder.findRequiredViewAsType(source, R.id.lv_credit_bill_detail, "field 'lvCreditBillDetail'", ListView.class);
      target.tvCreditBillDetailRepayNum = finder.findRequiredViewAsType(source, R.id.tv_credit_bill_detail_repayNum, "field 'tvCreditBillDetailRepayNum'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After a first unbind, the target reference below is null, so a repeated call fails here
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCreditBillDetailTotalamount = null;
      target.tvCreditBillDetailDate = null;
      target.tvCreditBillDetailAmount = null;
      target.tvCreditBillDetailMoney = null;
      target.tvCreditBillDetailType = null;
      target.lvCreditBillDetail = null;
      target.tvCreditBillDetailRepayNum = null;

      // Dropping the reference releases the activity and marks this unbinder as already used.
      this.target = null;
    }
  }
}
