/*
 * Wires the four widget fields of the bank-card info screen to their views and clears them again.
 * bind returns a binding object that, when built, looks each view up in source by resource id and
 * expected class and keeps the target. unbind nulls the same four fields and drops the target, so
 * it works once per binding.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;

public class CreditAddBankCardInfoActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditAddBankCardInfoActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new CreditAddBankCardInfoActivity$$ViewBinder.CreditAddBankCardInfoBinding<>(target, finder, source);
  }

  protected static class CreditAddBankCardInfoBinding<T extends com.lornera.jubao.view.activity.credit.CreditAddBankCardInfoActivity> implements butterknife.Unbinder {
    protected T target;

    protected CreditAddBankCardInfoBinding(T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
      // and the quoted field name appears in that failure message.
      target.btnCreditAddbankinfoNext = finder.findRequiredViewAsType(source, R.id.btn_credit_addbankinfo_next, "field 'btnCreditAddbankinfoNext'", Button.class);
      target.tvCreditAddbankOpenbank = finder.findRequiredViewAsType(source, R.id.tv_credit_addbank_openbank, "field 'tvCreditAddbankOpenbank'", TextView.class);
      target.edtCreditAddbankPhonenum = finder.findRequiredViewAsType(source, R.id.edt_credit_addbank_phonenum, "field 'edtCreditAddbankPhonenum'", EditText.class);
      target.imgCreditAddbankPhonenum = finder.findRequiredViewAsType(source, R.id.img_credit_addbank_phonenum, "field 'imgCreditAddbankPhonenum'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran on this binding, so a second call throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCreditAddbankinfoNext = null;
      target.tvCreditAddbankOpenbank = null;
      target.edtCreditAddbankPhonenum = null;
      target.imgCreditAddbankPhonenum = null;

      this.target = null;
    }
  }
}
