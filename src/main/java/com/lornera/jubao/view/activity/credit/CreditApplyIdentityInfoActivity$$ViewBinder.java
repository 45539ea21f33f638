/*
 * Connects CreditApplyIdentityInfoActivity's view fields to the views of its inflated layout, and
 * later releases them. bind hands the finder, target and source to a new ActivityUnbinder. The
 * ActivityUnbinder constructor looks up each of the seventeen views by resource id and stores it
 * in the matching field of the activity. unbind sets the same fields back to null. The returned
 * Unbinder holds the target between those two calls, so binding must finish before any listener
 * reads these fields.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditApplyIdentityInfoActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditApplyIdentityInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups run inside the constructor, so every field is already filled when bind
        // returns. The diamond takes T from the target type.
        return new CreditApplyIdentityInfoActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
    }

    protected static class ActivityUnbinder<T extends com.lornera.jubao.view.activity.credit.CreditApplyIdentityInfoActivity>  implements Unbinder  {
        /**
         * Set in the constructor and cleared at the end of unbind. A null here marks that the
         * bindings are already gone.
         */
        protected T target;

        protected ActivityUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;

            // Every lookup is required. With ButterKnife's Finder, a missing id or a view of the
            // wrong class makes the call throw, and the quoted field name is used in that error
            // message. The cast repeats the type that the class argument already fixes.
            target.btnCreditApplyidentityNext = (Button)finder.findRequiredViewAsType(source,  R.id.btn_credit_applyidentity_next, "field 'btnCreditApplyidentityNext'", Button.class);
            target.ivCreditApplyIdentityInfo = (ImageView)finder.findRequiredViewAsType(source,  R.id.iv_credit_apply_identity_info, "field 'ivCreditApplyIdentityInfo'", ImageView.class);
            target.edtCreditApplyidentityContactname = (EditText)finder.findRequiredViewAsType(source,  R.id.edt_credit_applyidentity_contactname, "field 'edtCreditApplyidentityContactname'", EditText.class);
            target.edtCreditApplyidentityContactphone = (EditText)finder.findRequiredViewAsType(source,  R.id.edt_credit_applyidentity_contactphone, "field 'edtCreditApplyidentityContactphone'", EditText.class);
            target.llParent = (LinearLayout)finder.findRequiredViewAsType(source,  R.id.ll_parent, "field 'llParent'", LinearLayout.class);
            target.tvCreditApplyidentityCompanyname = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_credit_applyidentity_companyname, "field 'tvCreditApplyidentityCompanyname'", TextView.class);
            target.etCompany = (EditText)finder.findRequiredViewAsType(source,  R.id.et_company, "field 'etCompany'", EditText.class);
            target.tvCreditApplyidentityStation = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_credit_applyidentity_station, "field 'tvCreditApplyidentityStation'", TextView.class);
            target.tvChooseArea = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_choose_area, "field 'tvChooseArea'", TextView.class);
            target.tvCreditApplyidentityDetailaddress = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_credit_applyidentity_detailaddress, "field 'tvCreditApplyidentityDetailaddress'", TextView.class);
            target.etDetailAdrress = (EditText)finder.findRequiredViewAsType(source,  R.id.et_detail_adrress, "field 'etDetailAdrress'", EditText.class);
            target.tvCreditApplyidentityContact = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_credit_applyidentity_contact, "field 'tvCreditApplyidentityContact'", TextView.class);
            // Bound as a TextView, not an EditText, because that is the declared type of this
            // field in the activity.
            target.etChoosefamily = (TextView)finder.findRequiredViewAsType(source,  R.id.et_choosefamily, "field 'etChoosefamily'", TextView.class);
            target.tvCreditApplyidentityContactname = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_credit_applyidentity_contactname, "field 'tvCreditApplyidentityContactname'", TextView.class);
            target.tvCreditApplyidentityContactphone = (TextView)finder.findRequiredViewAsType(source,  R.id.tv_credit_applyidentity_contactphone, "field 'tvCreditApplyidentityContactphone'", TextView.class);
            target.rlChooseArea = (RelativeLayout)finder.findRequiredViewAsType(source,  R.id.rl_choose_area, "field 'rlChooseArea'", RelativeLayout.class);
            target.rlChooseFamily = (RelativeLayout)finder.findRequiredViewAsType(source,  R.id.rl_choose_family, "field 'rlChooseFamily'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call finds target null and throws. unbind must therefore run at most once
            // for each bind.
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Clears exactly the set of fields filled in the constructor, so the activity
                // keeps no reference to these views after unbinding.
                target.btnCreditApplyidentityNext = null;
                target.ivCreditApplyIdentityInfo = null;
                target.edtCreditApplyidentityContactname = null;
                target.edtCreditApplyidentityContactphone = null;
                target.llParent = null;
                target.tvCreditApplyidentityCompanyname = null;
                target.etCompany = null;
                target.tvCreditApplyidentityStation = null;
                target.tvChooseArea = null;
                target.tvCreditApplyidentityDetailaddress = null;
                target.etDetailAdrress = null;
                target.tvCreditApplyidentityContact = null;
                target.etChoosefamily = null;
                target.tvCreditApplyidentityContactname = null;
                target.tvCreditApplyidentityContactphone = null;
                target.rlChooseArea = null;
                target.rlChooseFamily = null;

                // Cleared last so that the null check above catches repeated calls. It also drops
                // this object's reference to the activity.
                this.target = null;
            }
        }
    }
}
