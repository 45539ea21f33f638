/*
 * Butter Knife view binder for CreditAddBankCardActivity. bind creates a binding that resolves
 * eight views of the add-card layout from source and assigns them to the activity's
 * package-visible fields: the name and card text views, the card number field, the two images, the
 * next button and the supported-cards link. unbind clears the same eight fields, so the activity
 * no longer holds its views.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditAddBankCardActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditAddBankCardActivity> implements butterknife.internal.ViewBinder<T> {
    /**
     * Returning the binding lets the caller keep it and call unbind later.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new CreditAddBankCardBinding<>(target, finder, source);
    }

    protected static class CreditAddBankCardBinding<T extends com.lornera.jubao.view.activity.credit.CreditAddBankCardActivity> implements Unbinder {
        protected T target;

        /**
         * Fields are filled in declaration order; since every lookup is required, one absent id or
         * wrong view class stops bind before the remaining fields are set.
         */
        protected CreditAddBankCardBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.tvCreditAddbankPerson = finder.findRequiredViewAsType(source, R.id.tv_credit_addbank_person, "field 'tvCreditAddbankPerson'", TextView.class);
            target.tvCreditAddbankName = finder.findRequiredViewAsType(source, R.id.tv_credit_addbank_name, "field 'tvCreditAddbankName'", TextView.class);
            target.imgCreditAddbankPerson = finder.findRequiredViewAsType(source, R.id.img_credit_addbank_person, "field 'imgCreditAddbankPerson'", ImageView.class);
            target.tvCreditAddbankBankcard = finder.findRequiredViewAsType(source, R.id.tv_credit_addbank_bankcard, "field 'tvCreditAddbankBankcard'", TextView.class);
            target.edtCreditAddbankBankcard = finder.findRequiredViewAsType(source, R.id.edt_credit_addbank_bankcard, "field 'edtCreditAddbankBankcard'", EditText.class);
            target.imgCreditAddbankBankcard = finder.findRequiredViewAsType(source, R.id.img_credit_addbank_bankcard, "field 'imgCreditAddbankBankcard'", ImageView.class);
            target.btnCreditAddbankNext = finder.findRequiredViewAsType(source, R.id.btn_credit_addbank_next, "field 'btnCreditAddbankNext'", Button.class);
            target.tvCheckSuportCard = finder.findRequiredViewAsType(source, R.id.tv_check_suport_card, "field 'tvCheckSuportCard'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // Guards against unbinding twice: the first call nulls target, so any later call
            // throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvCreditAddbankPerson = null;
            target.tvCreditAddbankName = null;
            target.imgCreditAddbankPerson = null;
            target.tvCreditAddbankBankcard = null;
            target.edtCreditAddbankBankcard = null;
            target.imgCreditAddbankBankcard = null;
            target.btnCreditAddbankNext = null;
            target.tvCheckSuportCard = null;

            this.target = null;
        }
    }
}
