/*
 * Binds six views of the activity's content into its view fields by resource id, with each lookup
 * required and cast to the field's type. Unbinding clears those same six fields and then the
 * stored target.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditcommunicationActivity$$ViewBinder<T extends CreditcommunicationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CreditcommunicationActivity$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends CreditcommunicationActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the id is missing or the view has another type, and the
      // quoted field name is used in that error. The phone view is cast to TextView, matching the
      // field's declared type.
      target.edtCreditCommunicationPhonenum = finder.findRequiredViewAsType(source, R.id.edt_credit_communication_phonenum, "field 'edtCreditCommunicationPhonenum'", TextView.class);
      target.edtCreditCommunicationPassword = finder.findRequiredViewAsType(source, R.id.edt_credit_communication_password, "field 'edtCreditCommunicationPassword'", EditText.class);
      target.btnCreditCommunicationCommit = finder.findRequiredViewAsType(source, R.id.btn_credit_communication_commit, "field 'btnCreditCommunicationCommit'", Button.class);
      target.cbCreditCommunication = finder.findRequiredViewAsType(source, R.id.cb_credit_communication, "field 'cbCreditCommunication'", CheckBox.class);
      target.creditCommunactionImg = finder.findRequiredViewAsType(source, R.id.credit_communaction_img, "field 'creditCommunactionImg'", ImageView.class);
      target.tvCheck = finder.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Because target is cleared at the end of unbind, a second call lands here and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtCreditCommunicationPhonenum = null;
      target.edtCreditCommunicationPassword = null;
      target.btnCreditCommunicationCommit = null;
      target.cbCreditCommunication = null;
      target.creditCommunactionImg = null;
      target.tvCheck = null;

      this.target = null;
    }
  }
}
