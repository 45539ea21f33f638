/*
 * Binds the twelve TextView fields of CreditReceiptInfoActivity to views found in a given source,
 * and clears them later. bind creates a Holder. The Holder's constructor looks up each view by its
 * R.id and stores it in the matching field of the target. The Holder is also the returned
 * Unbinder, so its unbind later nulls those same fields and drops its target reference.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

/**
 * ViewBinder entry point: all lookups happen in the Holder constructor, so the target's fields are
 * filled by the time bind returns.
 */
public class CreditReceiptInfoActivity$$ViewBinder<T extends CreditReceiptInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Holder<T>(target, finder, source);
  }

  /**
   * Keeps the target so unbind can reach its fields; a null target marks bindings that were
   * already cleared.
   */
  protected static class Holder<T extends CreditReceiptInfoActivity> implements Unbinder {
    protected T target;

    protected Holder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws instead of leaving the field null when the id is missing or
      // its view is not a TextView; the quoted field name is used in that error message.
      target.tvCreditReceiptName = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_name, "field 'tvCreditReceiptName'", TextView.class);
      target.tvCreditReceiptIdcard = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_idcard, "field 'tvCreditReceiptIdcard'", TextView.class);
      target.tvCreditReceiptBank = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_bank, "field 'tvCreditReceiptBank'", TextView.class);
      target.tvCreditReceiptAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_amount, "field 'tvCreditReceiptAmount'", TextView.class);
      target.tvCreditReceiptPeriods = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_periods, "field 'tvCreditReceiptPeriods'", TextView.class);
      target.tvCreditReceiptMounthrate = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_mounthrate, "field 'tvCreditReceiptMounthrate'", TextView.class);
      target.tvCreditReceiptTime = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_time, "field 'tvCreditReceiptTime'", TextView.class);
      target.tvCreditReceiptDay = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_day, "field 'tvCreditReceiptDay'", TextView.class);
      target.tvCreditReceiptWay = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_way, "field 'tvCreditReceiptWay'", TextView.class);
      target.tvCreditReceiptUse = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_use, "field 'tvCreditReceiptUse'", TextView.class);
      target.tvCreditReceiptReceiptid = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_receiptid, "field 'tvCreditReceiptReceiptid'", TextView.class);
      target.tvCreditReceiptContract = finder.findRequiredViewAsType(source, R.id.tv_credit_receipt_contract, "field 'tvCreditReceiptContract'", TextView.class);
    }

    /**
     * Meant to be called once: a second call finds target null and throws IllegalStateException.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // This list must mirror the constructor's lookups, so a field added there also needs
      // clearing here.
      target.tvCreditReceiptName = null;
      target.tvCreditReceiptIdcard = null;
      target.tvCreditReceiptBank = null;
      target.tvCreditReceiptAmount = null;
      target.tvCreditReceiptPeriods = null;
      target.tvCreditReceiptMounthrate = null;
      target.tvCreditReceiptTime = null;
      target.tvCreditReceiptDay = null;
      target.tvCreditReceiptWay = null;
      target.tvCreditReceiptUse = null;
      target.tvCreditReceiptReceiptid = null;
      target.tvCreditReceiptContract = null;

      // Dropping the reference releases the activity and arms the repeated-call check above.
      this.target = null;
    }
  }
}
