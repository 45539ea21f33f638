/*
 * Binds the loan screen's ten view fields and clears them again. bind returns a ViewUnbinder whose
 * constructor finds each view by its id in source through the Finder, casts it to the field's type
 * and stores it on the target activity. unbind later sets those same fields to null and drops the
 * target, so it can run only once.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditBorrowLoanActivity$$ViewBinder<T extends CreditBorrowLoanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends CreditBorrowLoanActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the message string names the field that a missing or mistyped
      // view belongs to. These ten assignments must match the ten fields cleared in unbind.
      target.btnCreditBorrowEnter = finder.findRequiredViewAsType(source, R.id.btn_credit_borrow_enter, "field 'btnCreditBorrowEnter'", Button.class);
      target.etCreditBorrowAmount = finder.findRequiredViewAsType(source, R.id.et_credit_borrow_amount, "field 'etCreditBorrowAmount'", EditText.class);
      target.tvCreditFirstBorrow = finder.findRequiredViewAsType(source, R.id.tv_credit_first_borrow, "field 'tvCreditFirstBorrow'", TextView.class);
      target.tvCreditBorrowDetail = finder.findRequiredViewAsType(source, R.id.tv_credit_borrow_detail, "field 'tvCreditBorrowDetail'", TextView.class);
      target.liBorrownDate = finder.findRequiredViewAsType(source, R.id.li_borrownDate, "field 'liBorrownDate'", ListMenuItem.class);
      target.liRepayType = finder.findRequiredViewAsType(source, R.id.li_repayType, "field 'liRepayType'", ListMenuItem.class);
      target.liInterest = finder.findRequiredViewAsType(source, R.id.li_interest, "field 'liInterest'", ListMenuItem.class);
      target.llParent = finder.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
      target.tvInterest = finder.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
      target.tvAllBorrow = finder.findRequiredViewAsType(source, R.id.tv_all_borrow, "field 'tvAllBorrow'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCreditBorrowEnter = null;
      target.etCreditBorrowAmount = null;
      target.tvCreditFirstBorrow = null;
      target.tvCreditBorrowDetail = null;
      target.liBorrownDate = null;
      target.liRepayType = null;
      target.liInterest = null;
      target.llParent = null;
      target.tvInterest = null;
      target.tvAllBorrow = null;

      // Dropping the target makes this unbinder single-use, and it no longer holds the activity.
      this.target = null;
    }
  }
}
