/*
 * Binds the seven view fields of CreditCurrentRepayActivity to views found by id in the given
 * source, and clears them again on unbind. bind only creates an InnerUnbinder, whose constructor
 * does every lookup at once. The unbinder keeps the target so that unbind can null the same fields
 * later.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditCurrentRepayActivity$$ViewBinder<T extends CreditCurrentRepayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CreditCurrentRepayActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is given a field description string, which names the field in the error
     * butterknife raises when a required view is missing or has the wrong type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvPaymentCredit = finder.findRequiredViewAsType(source, R.id.tv_payment_credit, "field 'tvPaymentCredit'", TextView.class);
      target.tvPaymentDescription = finder.findRequiredViewAsType(source, R.id.tv_payment_description, "field 'tvPaymentDescription'", TextView.class);
      target.listmenuCreditRepayout = finder.findRequiredViewAsType(source, R.id.listmenu_credit_repayout, "field 'listmenuCreditRepayout'", ListMenuItem.class);
      target.tvRealPaymentcredit = finder.findRequiredViewAsType(source, R.id.tv_real_paymentcredit, "field 'tvRealPaymentcredit'", TextView.class);
      target.btPayment = finder.findRequiredViewAsType(source, R.id.bt_payment, "field 'btPayment'", Button.class);
      target.tvBankcardDescription = finder.findRequiredViewAsType(source, R.id.tv_bankcard_description, "field 'tvBankcardDescription'", TextView.class);
      target.lvRepayBanklist = finder.findRequiredViewAsType(source, R.id.lv_repay_banklist, "field 'lvRepayBanklist'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call reaches this check and throws
      // instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPaymentCredit = null;
      target.tvPaymentDescription = null;
      target.listmenuCreditRepayout = null;
      target.tvRealPaymentcredit = null;
      target.btPayment = null;
      target.tvBankcardDescription = null;
      target.lvRepayBanklist = null;

      this.target = null;
    }
  }
}
