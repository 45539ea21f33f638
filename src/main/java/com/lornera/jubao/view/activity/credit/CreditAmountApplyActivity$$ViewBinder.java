/*
 * Generated ButterKnife binder: bind returns a ViewBinding that looks up each annotated view of a
 * CreditAmountApplyActivity in the given source and stores it in the matching field, and unbind
 * later sets those same fields back to null. A binding works once: its target reference marks it
 * as live, so unbind may run only once per bind.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditAmountApplyActivity$$ViewBinder<T extends CreditAmountApplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CreditAmountApplyActivity$$ViewBinder.ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends CreditAmountApplyActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so findRequiredViewAsType fails if the id is absent or the view is
     * not of the stated class, and the quoted field name goes into that error message.
     */
    protected ViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.btnCreditApplyamountNext = finder.findRequiredViewAsType(source, R.id.btn_credit_applyamount_next, "field 'btnCreditApplyamountNext'", Button.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvCardNo = finder.findRequiredViewAsType(source, R.id.tv_cardNo, "field 'tvCardNo'", TextView.class);
      target.tvIncome = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      target.rlChooseeIncome = finder.findRequiredViewAsType(source, R.id.rl_chooseeIncome, "field 'rlChooseeIncome'", RelativeLayout.class);
      target.llParent = finder.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
      target.tvProtocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
      target.creditApplyCheckBox = finder.findRequiredViewAsType(source, R.id.credit_apply_check_box, "field 'creditApplyCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is cleared at the end of unbind, a second call reaches this check and
      // throws instead of repeating the work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCreditApplyamountNext = null;
      target.tvName = null;
      target.tvCardNo = null;
      target.tvIncome = null;
      target.rlChooseeIncome = null;
      target.llParent = null;
      target.tvProtocol = null;
      target.creditApplyCheckBox = null;

      this.target = null;
    }
  }
}
