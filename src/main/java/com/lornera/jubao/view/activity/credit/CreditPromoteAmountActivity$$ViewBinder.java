/*
 * Binds the five views of CreditPromoteAmountActivity: bind creates a ViewBinderHolder, whose
 * constructor looks each view up in source by id and stores it in the matching target field, and
 * unbind clears those fields again.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditPromoteAmountActivity$$ViewBinder<T extends CreditPromoteAmountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderHolder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; a null target means the bindings were already
   * cleared.
   */
  protected static class ViewBinderHolder<T extends CreditPromoteAmountActivity> implements Unbinder {
    protected T target;

    protected ViewBinderHolder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when an id is missing or its view is not of the given class;
      // the quoted text names the field in that error.
      target.listmenuCreditBaseinfo = finder.findRequiredViewAsType(source, R.id.listmenu_credit_baseinfo, "field 'listmenuCreditBaseinfo'", ListMenuItem.class);
      target.listmenuCreditFund = finder.findRequiredViewAsType(source, R.id.listmenu_credit_fund, "field 'listmenuCreditFund'", ListMenuItem.class);
      target.listmenuCreditSecurity = finder.findRequiredViewAsType(source, R.id.listmenu_credit_security, "field 'listmenuCreditSecurity'", ListMenuItem.class);
      target.listmenuCreditCommunication = finder.findRequiredViewAsType(source, R.id.listmenu_credit_communication, "field 'listmenuCreditCommunication'", ListMenuItem.class);
      target.ivPromoteBanner = finder.findRequiredViewAsType(source, R.id.iv_promote_banner, "field 'ivPromoteBanner'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of doing nothing, because target is set to null at the end
      // of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listmenuCreditBaseinfo = null;
      target.listmenuCreditFund = null;
      target.listmenuCreditSecurity = null;
      target.listmenuCreditCommunication = null;
      target.ivPromoteBanner = null;

      this.target = null;
    }
  }
}
