/*
 * Copies the repayment screen's layout views into the activity's annotated fields and later clears
 * them. bind returns an ActivityBinding, and its constructor looks up each of the eleven views by
 * resource id and casts it to the field's type. unbind sets every one of those fields back to null
 * and drops the binding's reference to the activity, so a binding can be unbound once and a second
 * call fails.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditAheadRepayActivity$$ViewBinder<T extends CreditAheadRepayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Views are resolved as soon as the binding is built, so bind fails at once if the layout
        // lacks any of them, not later when a field is first used.
        return new ActivityBinding<>(target, finder, source);
    }

    protected static class ActivityBinding<T extends CreditAheadRepayActivity> implements Unbinder {
        protected T target;

        /**
         * Each lookup is required: a missing id or a view of a different type makes the finder
         * throw, with the quoted field name in the message, so a field is never silently left
         * null.
         */
        protected ActivityBinding(T target, Finder finder, Object source) {
            this.target = target;
            target.mMenuBankCard = (ListMenuItem) finder.findRequiredViewAsType(source, R.id.listmenu_credit_repay_bank, "field 'mMenuBankCard'", ListMenuItem.class);
            target.tvCreditAheadrepayAmount = (TextView) finder.findRequiredViewAsType(source, R.id.tv_credit_aheadrepay_amount, "field 'tvCreditAheadrepayAmount'", TextView.class);
            target.tvCreditAheadrepayInterest = (TextView) finder.findRequiredViewAsType(source, R.id.tv_credit_aheadrepay_interest, "field 'tvCreditAheadrepayInterest'", TextView.class);
            target.tvRepayAmounted = (TextView) finder.findRequiredViewAsType(source, R.id.tv_repayAmounted, "field 'tvRepayAmounted'", TextView.class);
            target.tvCreditAheadrepayHandamount = (TextView) finder.findRequiredViewAsType(source, R.id.tv_credit_aheadrepay_handamount, "field 'tvCreditAheadrepayHandamount'", TextView.class);
            target.tvCreditAheadrepayTotalamount = (TextView) finder.findRequiredViewAsType(source, R.id.tv_credit_aheadrepay_totalamount, "field 'tvCreditAheadrepayTotalamount'", TextView.class);
            target.listmenuCreditRepayout = (ListMenuItem) finder.findRequiredViewAsType(source, R.id.listmenu_credit_repayout, "field 'listmenuCreditRepayout'", ListMenuItem.class);
            target.btnCreditAheadrepayEnter = (Button) finder.findRequiredViewAsType(source, R.id.btn_credit_aheadrepay_enter, "field 'btnCreditAheadrepayEnter'", Button.class);
            target.genRl = (RelativeLayout) finder.findRequiredViewAsType(source, R.id.gen_rl, "field 'genRl'", RelativeLayout.class);
            target.creditAheadRepayBankcardDescription = (TextView) finder.findRequiredViewAsType(source, R.id.credit_ahead_repay_bankcard_description, "field 'creditAheadRepayBankcardDescription'", TextView.class);
            target.ivEditaccount = (ImageView) finder.findRequiredViewAsType(source, R.id.iv_editaccount, "field 'ivEditaccount'", ImageView.class);
        }

        @Override
        public void unbind() {
            // target serves as the bound flag. It is non-null from construction until the first
            // unbind, so a repeated unbind reaches the exception below and does not touch the
            // activity again.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mMenuBankCard = null;
            target.tvCreditAheadrepayAmount = null;
            target.tvCreditAheadrepayInterest = null;
            target.tvRepayAmounted = null;
            target.tvCreditAheadrepayHandamount = null;
            target.tvCreditAheadrepayTotalamount = null;
            target.listmenuCreditRepayout = null;
            target.btnCreditAheadrepayEnter = null;
            target.genRl = null;
            target.creditAheadRepayBankcardDescription = null;
            target.ivEditaccount = null;
            // Clearing the reference last marks the binding as spent, and the binding stops
            // holding the activity once its views have been released.
            this.target = null;
        }
    }
}
