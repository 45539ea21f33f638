/*
 * Binds the views of CreditInviteFriendActivity and routes clicks on six of them to its
 * onViewClicked method. The constructor finds each required view and casts it into the activity's
 * field. For the clickable views it also keeps a private reference, so unbind can detach their
 * listeners later. unbind nulls all eight activity fields, removes the six listeners and drops the
 * target, so a second call throws.
 */
package com.lornera.jubao.view.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditInviteFriendActivity$$ViewBinder<T extends CreditInviteFriendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InviteFriendUnbinder<T>(target, finder, source);
  }
    protected static class InviteFriendUnbinder<T extends CreditInviteFriendActivity> implements Unbinder {
    protected T target;

      /**
       * Private references to the six clickable views are kept here because unbind nulls the
       * activity's fields before it removes the listeners.
       */
      private View activityRuleView;
      private View inviteButtonView;
      private View countFriensView;
      private View countQuanView;
      private View creditDetailView;
      private View creditCouponView;

      /**
       * target is final because the anonymous click listeners capture it and forward to
       * target.onViewClicked.
       */
      protected InviteFriendUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
        View view;
        // Lookup and cast are separate steps. A missing id reports both the field and the method,
        // while a view of the wrong type fails in castView with only the field name.
        view = finder.findRequiredView(source,R.id.rl_activityrule, "field 'rlActivityrule' and method 'onViewClicked'");
        target.rlActivityrule = (RelativeLayout) finder.castView(view,R.id.rl_activityrule, "field 'rlActivityrule'");
        this.activityRuleView =view;
        // A DebouncingOnClickListener ignores further clicks until the current one has been posted
        // back through the main thread, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = finder.findRequiredView(source,R.id.bt_invitefriends, "field 'btInvitefriends' and method 'onViewClicked'");
        target.btInvitefriends = (Button) finder.castView(view,R.id.bt_invitefriends, "field 'btInvitefriends'");
        this.inviteButtonView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = finder.findRequiredView(source,R.id.tv_count_friens, "field 'tvCountFriens' and method 'onViewClicked'");
        target.tvCountFriens = (TextView) finder.castView(view,R.id.tv_count_friens, "field 'tvCountFriens'");
        this.countFriensView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = finder.findRequiredView(source,R.id.tv_count_quan, "field 'tvCountQuan' and method 'onViewClicked'");
        target.tvCountQuan = (TextView) finder.castView(view,R.id.tv_count_quan, "field 'tvCountQuan'");
        this.countQuanView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        // rlCheckQuan and llParent get no click handler, so no view reference is saved for them.
        target.rlCheckQuan = finder.findRequiredViewAsType(source,R.id.rl_check_quan, "field 'rlCheckQuan'", RelativeLayout.class);
        target.llParent = finder.findRequiredViewAsType(source,R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        view = finder.findRequiredView(source,R.id.tv_credit_invitefriend_detail, "field 'tvCreditInvitefriendDetail' and method 'onViewClicked'");
        target.tvCreditInvitefriendDetail = (TextView) finder.castView(view,R.id.tv_credit_invitefriend_detail, "field 'tvCreditInvitefriendDetail'");
        this.creditDetailView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
        view = finder.findRequiredView(source,R.id.tv_credit_invitefriend_coupon, "field 'tvCreditInvitefriendCoupon' and method 'onViewClicked'");
        target.tvCreditInvitefriendCoupon = (TextView) finder.castView(view,R.id.tv_credit_invitefriend_coupon, "field 'tvCreditInvitefriendCoupon'");
        this.creditCouponView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end, so a repeated unbind throws here rather than touching cleared
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlActivityrule = null;
        target.btInvitefriends = null;
        target.tvCountFriens = null;
        target.tvCountQuan = null;
        target.rlCheckQuan = null;
        target.llParent = null;
        target.tvCreditInvitefriendDetail = null;
        target.tvCreditInvitefriendCoupon = null;

        // Listeners are removed through the saved views, because the target's fields were already
        // nulled above.
        this.activityRuleView.setOnClickListener(null);
        this.activityRuleView = null;
        this.inviteButtonView.setOnClickListener(null);
        this.inviteButtonView = null;
        this.countFriensView.setOnClickListener(null);
        this.countFriensView = null;
        this.countQuanView.setOnClickListener(null);
        this.countQuanView = null;
        this.creditDetailView.setOnClickListener(null);
        this.creditDetailView = null;
        this.creditCouponView.setOnClickListener(null);
        this.creditCouponView = null;
      // Clearing target last marks this binder as spent.
      this.target = null;
    }
  }
}
