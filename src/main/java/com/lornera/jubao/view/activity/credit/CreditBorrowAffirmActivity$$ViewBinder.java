/*
 * Binds six views of CreditBorrowAffirmActivity and later releases them. bind creates an
 * ActivityUnbinder whose constructor looks up each required view by id in source and stores it in
 * the matching target field. unbind then nulls those same fields and the stored target, so a
 * second unbind call fails.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditBorrowAffirmActivity$$ViewBinder<T extends CreditBorrowAffirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CreditBorrowAffirmActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends CreditBorrowAffirmActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description is what findRequiredViewAsType puts in its error when the id
      // is missing or the view has another type.
      target.btnCreditBorrowaffirmEnter = finder.findRequiredViewAsType(source, R.id.btn_credit_borrowaffirm_enter, "field 'btnCreditBorrowaffirmEnter'", Button.class);
      target.llParent = finder.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
      target.listmenuCreditBorrowPurpose = finder.findRequiredViewAsType(source, R.id.listmenu_credit_borrow_purpose, "field 'listmenuCreditBorrowPurpose'", ListMenuItem.class);
      target.creditCheckBox = finder.findRequiredViewAsType(source, R.id.credit_check_box, "field 'creditCheckBox'", CheckBox.class);
      target.tvBorrowContract = finder.findRequiredViewAsType(source, R.id.tv_borrow_contract, "field 'tvBorrowContract'", TextView.class);
      // mMenuBankCard is bound to the listmenu_credit_repay_bank id, not to an id that matches its
      // field name.
      target.mMenuBankCard = finder.findRequiredViewAsType(source, R.id.listmenu_credit_repay_bank, "field 'mMenuBankCard'", ListMenuItem.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so each unbinder can be used only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCreditBorrowaffirmEnter = null;
      target.llParent = null;
      target.listmenuCreditBorrowPurpose = null;
      target.creditCheckBox = null;
      target.tvBorrowContract = null;
      target.mMenuBankCard = null;

      this.target = null;
    }
  }
}
