/*
 * Connects CreditSettingActivity's eight ListMenuItem fields to views of an inflated layout and
 * releases them again. bind returns a Binding whose constructor looks up each field by resource id
 * in the source. Its unbind resets every one of those fields to null and drops its reference to
 * the activity. The activity's listener setup reads these fields, so it needs them filled first.
 */
package com.lornera.jubao.view.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditSettingActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends com.lornera.jubao.view.activity.credit.CreditSettingActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required and typed as ListMenuItem. A missing id, or a view of another
      // class in the layout, fails binding with the quoted field name in the message.
      target.lmiCreditSettingCompact = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_compact, "field 'lmiCreditSettingCompact'", ListMenuItem.class);
      target.lmiCreditSettingHint = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_hint, "field 'lmiCreditSettingHint'", ListMenuItem.class);
      target.lmiCreditSettingPassword = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_password, "field 'lmiCreditSettingPassword'", ListMenuItem.class);
      target.lmiCreditSettingBankcarmanager = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_bankcarmanager, "field 'lmiCreditSettingBankcarmanager'", ListMenuItem.class);
      target.lmiCreditSettingHelp = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_help, "field 'lmiCreditSettingHelp'", ListMenuItem.class);
      target.lmiCreditSettingTickling = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_tickling, "field 'lmiCreditSettingTickling'", ListMenuItem.class);
      target.lmiCreditSettingCredit = finder.findRequiredViewAsType(source, R.id.lmi_credit_setting_credit, "field 'lmiCreditSettingCredit'", ListMenuItem.class);
      target.lmiCreditRepaydate = finder.findRequiredViewAsType(source, R.id.lmi_credit_repaydate, "field 'lmiCreditRepaydate'", ListMenuItem.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, and this check turns a second call into an
      // IllegalStateException rather than a silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lmiCreditSettingCompact = null;
      target.lmiCreditSettingHint = null;
      target.lmiCreditSettingPassword = null;
      target.lmiCreditSettingBankcarmanager = null;
      target.lmiCreditSettingHelp = null;
      target.lmiCreditSettingTickling = null;
      target.lmiCreditSettingCredit = null;
      target.lmiCreditRepaydate = null;

      this.target = null;
    }
  }
}
