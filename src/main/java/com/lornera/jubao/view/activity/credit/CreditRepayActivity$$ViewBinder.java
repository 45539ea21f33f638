/*
 * Binds the seven view fields of CreditRepayActivity to views found in a source and can clear them
 * again. bind creates an ActivityUnbinder, and its constructor does all the lookups and
 * assignments. Calling unbind on that object later sets the same fields, and its own target
 * reference, back to null.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditRepayActivity$$ViewBinder<T extends CreditRepayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the bound activity so that unbind can reach its fields; a null target means the
     * bindings were already cleared.
     */
    protected static class ActivityUnbinder<T extends CreditRepayActivity> implements Unbinder {
        protected T target;

        /**
         * Each lookup is required: if the source has no view with that id, the Finder fails and
         * puts the quoted field name in its error. The layout must therefore contain all seven
         * ids.
         */
        protected ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.tvPaymentCredit = finder.findRequiredViewAsType(source, R.id.tv_payment_credit, "field 'tvPaymentCredit'", TextView.class);
            target.tvPaymentDescription = finder.findRequiredViewAsType(source, R.id.tv_payment_description, "field 'tvPaymentDescription'", TextView.class);
            target.btPayment = finder.findRequiredViewAsType(source, R.id.bt_payment, "field 'btPayment'", Button.class);
            target.liPaymentsOnSchedule = finder.findRequiredViewAsType(source, R.id.li_payments_on_schedule, "field 'liPaymentsOnSchedule'", ListMenuItem.class);
            target.liPrepayment = finder.findRequiredViewAsType(source, R.id.li_prepayment, "field 'liPrepayment'", ListMenuItem.class);
            target.liOverduePayment = finder.findRequiredViewAsType(source, R.id.li_overdue_payment, "field 'liOverduePayment'", ListMenuItem.class);
            target.rootCreditMain = finder.findRequiredViewAsType(source, R.id.root_credit_main, "field 'rootCreditMain'", PullToRefreshScrollView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call fails here, because the first call set target to null at its
            // end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvPaymentCredit = null;
            target.tvPaymentDescription = null;
            target.btPayment = null;
            target.liPaymentsOnSchedule = null;
            target.liPrepayment = null;
            target.liOverduePayment = null;
            target.rootCreditMain = null;

            this.target = null;
        }
    }
}
