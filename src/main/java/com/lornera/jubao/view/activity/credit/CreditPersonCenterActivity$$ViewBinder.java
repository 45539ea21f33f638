/*
 * Binds the three ListMenuItem fields of a CreditPersonCenterActivity to views looked up by id in
 * source, and clears them again. bind wraps the target in a Binding, whose constructor performs
 * all lookups at once. unbind nulls the fields and then the held target, so a second unbind throws
 * IllegalStateException.
 */
package com.lornera.jubao.view.activity.credit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditPersonCenterActivity$$ViewBinder<T extends CreditPersonCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CreditPersonCenterActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing view or one that is not a ListMenuItem makes binding
      // fail, and the quoted field text names the field in that error.
      target.listmenuCreditPersonMore = finder.findRequiredViewAsType(source, R.id.listmenu_credit_person_more, "field 'listmenuCreditPersonMore'", ListMenuItem.class);
      target.listmenuCreditPersoncenterIdentity = finder.findRequiredViewAsType(source, R.id.listmenu_credit_personcenter_identity, "field 'listmenuCreditPersoncenterIdentity'", ListMenuItem.class);
      target.listmenuCreditPersoncenterBasic = finder.findRequiredViewAsType(source, R.id.listmenu_credit_personcenter_basic, "field 'listmenuCreditPersoncenterBasic'", ListMenuItem.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listmenuCreditPersonMore = null;
      target.listmenuCreditPersoncenterIdentity = null;
      target.listmenuCreditPersoncenterBasic = null;

      // Dropping the reference keeps the activity from being held and makes a repeated unbind
      // detectable.
      this.target = null;
    }
  }
}
