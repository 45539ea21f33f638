/*
 * Connects each view field of CreditMainActivity to the view with the matching layout id, and
 * later clears those fields. bind creates a ViewBinderUnbinder, whose constructor looks up every
 * view through the Finder and assigns it to the target. The returned Unbinder's unbind nulls the
 * same fields and then forgets the target. The lookup list and the clearing list must name the
 * same fields. unbind may be called only once for each bind.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eking.curtain.banner.Banner;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.MarqueeTextView;

/**
 * The binding library uses this as the entry point for CreditMainActivity and its subclasses. Each
 * bind call makes a fresh unbinder that holds that target.
 */
public class CreditMainActivity$$ViewBinder<T extends CreditMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  /**
   * Its only state is the target, held from bind until unbind. The target is null once unbound.
   */
  protected static class ViewBinderUnbinder<T extends CreditMainActivity> implements Unbinder {
    protected T target;

    /**
     * Looks up each view in source through finder and assigns it to the target field of the same
     * name. findRequiredViewAsType fails when the id is absent or the view has another type, and
     * the quoted field name identifies the field in that error. Every field assigned here must
     * also be cleared in unbind, or the activity keeps a reference to that view.
     */
    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvAvailableCredit = finder.findRequiredViewAsType(source, R.id.tv_available_credit, "field 'tvAvailableCredit'", TextView.class);
      target.btLoans = finder.findRequiredViewAsType(source, R.id.bt_loans, "field 'btLoans'", TextView.class);
      target.llCheckCredit = finder.findRequiredViewAsType(source, R.id.ll_check_credit, "field 'llCheckCredit'", LinearLayout.class);
      target.llCreditMainRepay = finder.findRequiredViewAsType(source, R.id.ll_credit_main_repay, "field 'llCreditMainRepay'", LinearLayout.class);
      target.llCreditMainLoans = finder.findRequiredViewAsType(source, R.id.ll_credit_main_loans, "field 'llCreditMainLoans'", LinearLayout.class);
      target.llCreditMainAddcredit = finder.findRequiredViewAsType(source, R.id.ll_credit_main_addcredit, "field 'llCreditMainAddcredit'", LinearLayout.class);
      target.llCreditMainRecord = finder.findRequiredViewAsType(source, R.id.ll_credit_main_record, "field 'llCreditMainRecord'", LinearLayout.class);
      target.llCreditMainDiscountcoupon = finder.findRequiredViewAsType(source, R.id.ll_credit_main_discountcoupon, "field 'llCreditMainDiscountcoupon'", LinearLayout.class);
      target.llCreditMainInvitingfriends = finder.findRequiredViewAsType(source, R.id.ll_credit_main_invitingfriends, "field 'llCreditMainInvitingfriends'", LinearLayout.class);
      target.llCreditMainPersoncenter = finder.findRequiredViewAsType(source, R.id.ll_credit_main_personcenter, "field 'llCreditMainPersoncenter'", LinearLayout.class);
      target.llCreditMainSetting = finder.findRequiredViewAsType(source, R.id.ll_credit_main_setting, "field 'llCreditMainSetting'", LinearLayout.class);
      target.bnCreditMain = finder.findRequiredViewAsType(source, R.id.bn_credit_main, "field 'bnCreditMain'", Banner.class);
      target.ivCreditAd1 = finder.findRequiredViewAsType(source, R.id.iv_credit_ad1, "field 'ivCreditAd1'", ImageView.class);
      target.ivCreditAd2 = finder.findRequiredViewAsType(source, R.id.iv_credit_ad2, "field 'ivCreditAd2'", ImageView.class);
      target.ivCreditAd3 = finder.findRequiredViewAsType(source, R.id.iv_credit_ad3, "field 'ivCreditAd3'", ImageView.class);
      target.ivCreditAd4 = finder.findRequiredViewAsType(source, R.id.iv_credit_ad4, "field 'ivCreditAd4'", ImageView.class);
      // The requested class must match the view's real type, including custom widgets like this
      // one and the marquee below, or the lookup fails.
      target.rootLoanMain = finder.findRequiredViewAsType(source, R.id.root_loan_main, "field 'rootLoanMain'", PullToRefreshScrollView.class);
      target.creditTotalAmount = finder.findRequiredViewAsType(source, R.id.credit_total_amount, "field 'creditTotalAmount'", TextView.class);
      target.tvAdDes1 = finder.findRequiredViewAsType(source, R.id.tv_ad_des1, "field 'tvAdDes1'", TextView.class);
      target.tvAdDes2 = finder.findRequiredViewAsType(source, R.id.tv_ad_des2, "field 'tvAdDes2'", TextView.class);
      target.llAd1 = finder.findRequiredViewAsType(source, R.id.ll_ad1, "field 'llAd1'", LinearLayout.class);
      target.tvAdDes3 = finder.findRequiredViewAsType(source, R.id.tv_ad_des3, "field 'tvAdDes3'", TextView.class);
      target.tvAdDes4 = finder.findRequiredViewAsType(source, R.id.tv_ad_des4, "field 'tvAdDes4'", TextView.class);
      target.llAd2 = finder.findRequiredViewAsType(source, R.id.ll_ad2, "field 'llAd2'", LinearLayout.class);
      target.tvAmountDes = finder.findRequiredViewAsType(source, R.id.tv_amount_des, "field 'tvAmountDes'", TextView.class);
      target.llGuideParent = finder.findRequiredViewAsType(source, R.id.ll_guide_parent, "field 'llGuideParent'", LinearLayout.class);
      target.marqueeTv = finder.findRequiredViewAsType(source, R.id.marqueeTv, "field 'marqueeTv'", MarqueeTextView.class);
      target.tvAdContent1 = finder.findRequiredViewAsType(source, R.id.tv_ad_content1, "field 'tvAdContent1'", TextView.class);
      target.tvAdContent2 = finder.findRequiredViewAsType(source, R.id.tv_ad_content2, "field 'tvAdContent2'", TextView.class);
      target.tvAdContent3 = finder.findRequiredViewAsType(source, R.id.tv_ad_content3, "field 'tvAdContent3'", TextView.class);
      target.tvAdContent4 = finder.findRequiredViewAsType(source, R.id.tv_ad_content4, "field 'tvAdContent4'", TextView.class);
      target.llTop = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    }

    /**
     * Clears every bound field so the activity no longer holds its views, then drops the target. A
     * second call finds target null and throws, so each bind allows exactly one unbind.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvAvailableCredit = null;
      target.btLoans = null;
      target.llCheckCredit = null;
      target.llCreditMainRepay = null;
      target.llCreditMainLoans = null;
      target.llCreditMainAddcredit = null;
      target.llCreditMainRecord = null;
      target.llCreditMainDiscountcoupon = null;
      target.llCreditMainInvitingfriends = null;
      target.llCreditMainPersoncenter = null;
      target.llCreditMainSetting = null;
      target.bnCreditMain = null;
      target.ivCreditAd1 = null;
      target.ivCreditAd2 = null;
      target.ivCreditAd3 = null;
      target.ivCreditAd4 = null;
      target.rootLoanMain = null;
      target.creditTotalAmount = null;
      target.tvAdDes1 = null;
      target.tvAdDes2 = null;
      target.llAd1 = null;
      target.tvAdDes3 = null;
      target.tvAdDes4 = null;
      target.llAd2 = null;
      target.tvAmountDes = null;
      target.llGuideParent = null;
      target.marqueeTv = null;
      target.tvAdContent1 = null;
      target.tvAdContent2 = null;
      target.tvAdContent3 = null;
      target.tvAdContent4 = null;
      target.llTop = null;

      // The null check at the start of unbind depends on this assignment to detect a repeated
      // call.
      this.target = null;
    }
  }
}
