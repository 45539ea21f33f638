/*
 * Connects the TabLayout and ViewPager fields of CreditTradingRecordActivity to views in its
 * layout by id. bind creates a Binding whose constructor does the lookups through the Finder.
 * unbind nulls both fields and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.lornera.jubao.view.activity.credit;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditTradingRecordActivity$$ViewBinder<T extends CreditTradingRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditTradingRecordActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CreditTradingRecordActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or wrong view type fails here, with the quoted text naming the field.
      target.tabCreditTradingrecord = finder.findRequiredViewAsType(source, R.id.tab_credit_tradingrecord, "field 'tabCreditTradingrecord'", TabLayout.class);
      target.vpCreditTradingrecord = finder.findRequiredViewAsType(source, R.id.vp_credit_tradingrecord, "field 'vpCreditTradingrecord'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabCreditTradingrecord = null;
      target.vpCreditTradingrecord = null;

      // Clearing the target is what makes a repeated unbind detectable above.
      this.target = null;
    }
  }
}
