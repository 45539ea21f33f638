/*
 * Connects CreditCouponActivity's tab strip and pager fields to their views by id, and clears them
 * on unbind. Each lookup is required and fails with the field name if the view is missing or has
 * another type.
 */
package com.lornera.jubao.view.activity.credit;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditCouponActivity$$ViewBinder<T extends CreditCouponActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CreditCouponUnbinder<>(target, finder, source);
  }

  protected static class CreditCouponUnbinder<T extends CreditCouponActivity> implements Unbinder {
    protected T target;

    protected CreditCouponUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tabCreditCoupon = finder.findRequiredViewAsType(source, R.id.tab_credit_coupon, "field 'tabCreditCoupon'", TabLayout.class);
      target.vpCreditCoupon = finder.findRequiredViewAsType(source, R.id.vp_credit_coupon, "field 'vpCreditCoupon'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first one nulled target after clearing both
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabCreditCoupon = null;
      target.vpCreditCoupon = null;

      this.target = null;
    }
  }
}
