/*
 * Binds the six views of the borrow-success screen onto the activity's fields and clears them
 * again. bind passes the finder, target and source to a binding object whose constructor looks up
 * each view by id and casts it to the field's type. unbind nulls the same fields and drops the
 * target, so it can run only once per binding.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditBorrowSuccessActivity$$ViewBinder<T extends CreditBorrowSuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditBorrowSuccessBinding<>(target, finder, source);
  }

  protected static class CreditBorrowSuccessBinding<T extends CreditBorrowSuccessActivity> implements Unbinder {
    /**
     * Held from construction until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    protected CreditBorrowSuccessBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from the source. The quoted field name
      // goes into that error's message.
      target.listmenuCreditBorrowBankcard = finder.findRequiredViewAsType(source, R.id.listmenu_credit_borrow_bankcard, "field 'listmenuCreditBorrowBankcard'", ListMenuItem.class);
      target.listmenuCreditBorrowFirtamount = finder.findRequiredViewAsType(source, R.id.listmenu_credit_borrow_firtamount, "field 'listmenuCreditBorrowFirtamount'", ListMenuItem.class);
      target.listmenuCreditBorrowRepayday = finder.findRequiredViewAsType(source, R.id.listmenu_credit_borrow_repayday, "field 'listmenuCreditBorrowRepayday'", ListMenuItem.class);
      target.btnCreditBorrowBackmain = finder.findRequiredViewAsType(source, R.id.btn_credit_borrow_backmain, "field 'btnCreditBorrowBackmain'", Button.class);
      target.btnCreditBorrowConborrow = finder.findRequiredViewAsType(source, R.id.btn_credit_borrow_conborrow, "field 'btnCreditBorrowConborrow'", Button.class);
      target.tvCreditBorrowAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_borrow_amount, "field 'tvCreditBorrowAmount'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds a null target and throws rather than being ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listmenuCreditBorrowBankcard = null;
      target.listmenuCreditBorrowFirtamount = null;
      target.listmenuCreditBorrowRepayday = null;
      target.btnCreditBorrowBackmain = null;
      target.btnCreditBorrowConborrow = null;
      target.tvCreditBorrowAmount = null;

      this.target = null;
    }
  }
}
