/*
 * Butter Knife binder for LoanBorrowRepayRecordActivity. bind creates a ViewUnbinder that looks up
 * the list view and empty layout in source and writes them into the target's fields. unbind nulls
 * both fields and drops the target, so calling it a second time throws.
 */
package com.lornera.jubao.view.activity.loan;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class LoanBorrowRepayRecordActivity$$ViewBinder<T extends LoanBorrowRepayRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LoanBorrowRepayRecordActivity$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends LoanBorrowRepayRecordActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails right away if the id is missing or the view has another type,
      // rather than leaving the field null.
      target.borrowRepayrecordLv = finder.findRequiredViewAsType(source, R.id.borrow_repayrecord_lv, "field 'borrowRepayrecordLv'", ListView.class);
      target.emptyLl = finder.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null only by unbind, so this catches a repeated unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.borrowRepayrecordLv = null;
      target.emptyLl = null;

      this.target = null;
    }
  }
}
