/*
 * Binds the loan borrow detail screen's views into the activity's fields, and later clears them.
 * bind hands the work to ActivityUnbinder, whose constructor looks up each required view by id in
 * source through the Finder and assigns it to the matching field on target. unbind sets those same
 * fields back to null and drops its own target reference. Each unbinder can be unbound only once.
 */
package com.lornera.jubao.view.activity.loan;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class LoanBorrowDetailActivity$$ViewBinder<T extends LoanBorrowDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All the view lookups happen in the unbinder's constructor, so every listed field on target
    // is assigned by the time bind returns.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends LoanBorrowDetailActivity> implements Unbinder {
    /**
     * Holds the activity being bound; it is null once unbind has run, and unbind uses that null as
     * its already-cleared marker.
     */
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType gets the field description so that a missing view or a view of the
      // wrong type is reported by field name rather than failing later at first use.
      target.tvBorrowDetailAmount = finder.findRequiredViewAsType(source, R.id.tv_borrow_detail_amount, "field 'tvBorrowDetailAmount'", TextView.class);
      target.textView7 = finder.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
      target.textView8 = finder.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
      target.textView9 = finder.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
      target.textView10 = finder.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
      target.textView11 = finder.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
      target.textView12 = finder.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
      target.textView13 = finder.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
      target.textView14 = finder.findRequiredViewAsType(source, R.id.textView14, "field 'textView14'", TextView.class);
      target.btnLoanBorrowCreditNext = finder.findRequiredViewAsType(source, R.id.btn_loan_borrow_credit_next, "field 'btnLoanBorrowCreditNext'", Button.class);
      target.lastDateTv = finder.findRequiredViewAsType(source, R.id.lastDate_tv, "field 'lastDateTv'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and fails here instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvBorrowDetailAmount = null;
      target.textView7 = null;
      target.textView8 = null;
      target.textView9 = null;
      target.textView10 = null;
      target.textView = null;
      target.textView11 = null;
      target.textView12 = null;
      target.textView13 = null;
      target.textView14 = null;
      target.btnLoanBorrowCreditNext = null;
      target.lastDateTv = null;

      // Dropping the reference means the unbinder no longer holds the activity, and it arms the
      // guard above against a repeat call.
      this.target = null;
    }
  }
}
