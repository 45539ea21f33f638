/*
 * Binds the three view fields of CreditRepayApplyActivity to views found in a source, and clears
 * them in unbind. bind creates an ApplyActivityUnbinder whose constructor does every lookup.
 * unbind sets those fields and its own target to null, so a second unbind call fails.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditRepayApplyActivity$$ViewBinder<T extends CreditRepayApplyActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ApplyActivityUnbinder<>(target, finder, source);
    }

    protected static class ApplyActivityUnbinder<T extends CreditRepayApplyActivity> implements Unbinder {
        protected T target;

        /**
         * Fields are assigned here, before the activity uses them in afterInitViews.
         */
        protected ApplyActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each id must exist in the source, or the required lookup fails and names the quoted
            // field.
            target.tvCreditRepaySuccessBankcard = finder.findRequiredViewAsType(source, R.id.tv_credit_repay_success_bankcard, "field 'tvCreditRepaySuccessBankcard'", TextView.class);
            target.tvCreditRepaySuccessMoney = finder.findRequiredViewAsType(source, R.id.tv_credit_repay_success_money, "field 'tvCreditRepaySuccessMoney'", TextView.class);
            target.creditRepayApplyEnter = finder.findRequiredViewAsType(source, R.id.credit_repay_apply_enter, "field 'creditRepayApplyEnter'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is null only after an earlier unbind, so calling unbind twice ends here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvCreditRepaySuccessBankcard = null;
            target.tvCreditRepaySuccessMoney = null;
            target.creditRepayApplyEnter = null;

            this.target = null;
        }
    }
}
