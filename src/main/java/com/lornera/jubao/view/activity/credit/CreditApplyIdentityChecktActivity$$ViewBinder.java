/*
 * Butter Knife binder for the identity-check screen. bind creates a Binding that finds ten views
 * in the source by resource id and assigns them to the activity's fields. Its unbind later sets
 * those same fields back to null. The returned Unbinder holds the only reference to the target, so
 * unbind can succeed once per bind.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditApplyIdentityChecktActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditApplyIdentityChecktActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call builds a fresh Binding, so the views are looked up again against the given source
    // every time the activity binds.
    return new CreditApplyIdentityChecktActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends com.lornera.jubao.view.activity.credit.CreditApplyIdentityChecktActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws, naming the quoted field, if the id is missing from the source or the
      // view is not of the requested class. A layout change must therefore keep every id and type
      // here in step with the activity's fields.
      target.tvCreditAmountapplyName = finder.findRequiredViewAsType(source, R.id.tv_credit_amountapply_name, "field 'tvCreditAmountapplyName'", TextView.class);
      target.tvApplycheckCardNo = finder.findRequiredViewAsType(source, R.id.tv_applycheck_cardNo, "field 'tvApplycheckCardNo'", TextView.class);
      target.tvCreditBasicinfoContacts = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_contacts, "field 'tvCreditBasicinfoContacts'", TextView.class);
      target.etApplycheckOne = finder.findRequiredViewAsType(source, R.id.et_applycheck_one, "field 'etApplycheckOne'", EditText.class);
      target.etApplycheckTwo = finder.findRequiredViewAsType(source, R.id.et_applycheck_two, "field 'etApplycheckTwo'", EditText.class);
      target.btnCreditApplycheckNext = finder.findRequiredViewAsType(source, R.id.btn_credit_applycheck_next, "field 'btnCreditApplycheckNext'", Button.class);
      target.tvApplycheckName = finder.findRequiredViewAsType(source, R.id.tv_applycheck_name, "field 'tvApplycheckName'", TextView.class);
      target.rlChooseeIncome = finder.findRequiredViewAsType(source, R.id.rl_chooseeIncome, "field 'rlChooseeIncome'", LinearLayout.class);
      target.tvProtocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
      // The field named tvCredit is bound as an ImageView, which matches its declared type in the
      // activity.
      target.tvCredit = finder.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCreditAmountapplyName = null;
      target.tvApplycheckCardNo = null;
      target.tvCreditBasicinfoContacts = null;
      target.etApplycheckOne = null;
      target.etApplycheckTwo = null;
      target.btnCreditApplycheckNext = null;
      target.tvApplycheckName = null;
      target.rlChooseeIncome = null;
      target.tvProtocol = null;
      target.tvCredit = null;

      this.target = null;
    }
  }
}
