/*
 * Attaches the views of the activity's layout to the activity's own view fields, and later
 * detaches them. A caller passes a Finder and a source to bind, which creates an ActivityUnbinder.
 * Its constructor runs every lookup at once and writes each view it finds straight into a field of
 * the target activity, so the views must already exist in source when bind is called. The returned
 * Unbinder holds the target. Calling unbind nulls every field the constructor filled and then
 * drops the activity, so the calls must go in the order bind, then unbind, and unbind may be
 * called at most once per binding.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

/**
 * <p>信用基本信息录入界面视图绑定类</p>
 */
public class CreditBasicInfoActivity$$ViewBinder<T extends CreditBasicInfoActivity> implements ViewBinder<T> {
    /**
     * Keeps no state of its own. Each call builds a fresh unbinder, so binding the same activity
     * twice gives two unbinders that write the same fields. The later binding overwrites the
     * earlier values, and unbinding either one nulls the shared fields.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The whole binding runs inside this constructor call. Any view that cannot be found or
        // cast raises an exception here, and in that case no unbinder is returned to the caller.
        return new ActivityUnbinder<>(target, finder, source);
    }

    /**
     * Does every view lookup in its constructor and the matching cleanup in unbind. The two lists
     * mirror each other: 71 assignments and 71 nulls, in the same order. A field added to or
     * removed from one list has to be changed in the other too, or unbind would leave a view
     * reference behind.
     */
    protected static class ActivityUnbinder<T extends CreditBasicInfoActivity> implements Unbinder {
        /**
         * The bound activity. It is non-null from construction until unbind runs, and its null
         * state is the only marker unbind uses to reject a second call.
         */
        protected T activity;

        /**
         * Each lookup goes through findRequiredViewAsType. In this library that call throws
         * IllegalStateException when the id is not found in source or the view is not an instance
         * of the given class. The quoted "field '…'" text only names the field in that error
         * message. Lookups run top to bottom, so a failure partway leaves the earlier fields
         * assigned and the later ones untouched.
         */
        protected ActivityUnbinder(T activity, Finder finder, Object source) {
            // Stored before the lookups. The lines that follow write directly into this activity's
            // fields, so those fields must be visible from this package and cannot be private.
            this.activity = activity;

            // First of five runs that share one shape: a ListMenuItem, then some TextViews, then a
            // LinearLayout. This run has three TextViews between the ListMenuItem and the
            // LinearLayout.
            activity.listmenuCreditBasicinfoPersoninfo = finder.findRequiredViewAsType(source, R.id.listmenu_credit_basicinfo_personinfo, "field 'listmenuCreditBasicinfoPersoninfo'", ListMenuItem.class);
            activity.tvCreditBasicinfoMarry = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_marry, "field 'tvCreditBasicinfoMarry'", TextView.class);
            activity.tvCreditBasicinfoChoicemarry = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_choicemarry, "field 'tvCreditBasicinfoChoicemarry'", TextView.class);
            activity.tvCreditBasicinfoEmail = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_email, "field 'tvCreditBasicinfoEmail'", TextView.class);
            activity.llCreditBasicinfoPersoninfo = finder.findRequiredViewAsType(source, R.id.ll_credit_basicinfo_personinfo, "field 'llCreditBasicinfoPersoninfo'", LinearLayout.class);
            // Second run of the same shape, with four TextViews before its LinearLayout.
            activity.listmenuCreditBasicinfoSchoolinfo = finder.findRequiredViewAsType(source, R.id.listmenu_credit_basicinfo_schoolinfo, "field 'listmenuCreditBasicinfoSchoolinfo'", ListMenuItem.class);
            activity.tvCreditBasicinfoEducation = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_education, "field 'tvCreditBasicinfoEducation'", TextView.class);
            activity.tvCreditBasicinfoStation = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_station, "field 'tvCreditBasicinfoStation'", TextView.class);
            activity.tvCreditBasicinfoSchoolname = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_schoolname, "field 'tvCreditBasicinfoSchoolname'", TextView.class);
            activity.tvCreditBasicinfoGraduateyear = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_graduateyear, "field 'tvCreditBasicinfoGraduateyear'", TextView.class);
            activity.llCreditBasicinfoSchoolinfo = finder.findRequiredViewAsType(source, R.id.ll_credit_basicinfo_schoolinfo, "field 'llCreditBasicinfoSchoolinfo'", LinearLayout.class);
            // Third run, again a ListMenuItem, three TextViews and a LinearLayout.
            activity.listmenuCreditBasicinfoAddressinfo = finder.findRequiredViewAsType(source, R.id.listmenu_credit_basicinfo_addressinfo, "field 'listmenuCreditBasicinfoAddressinfo'", ListMenuItem.class);
            activity.tvCreditBasicinfoHousetype = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_housetype, "field 'tvCreditBasicinfoHousetype'", TextView.class);
            activity.tvCreditBasicinfoHousestation = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_housestation, "field 'tvCreditBasicinfoHousestation'", TextView.class);
            activity.tvCreditBasicinfoAddress = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_address, "field 'tvCreditBasicinfoAddress'", TextView.class);
            activity.llCreditBasicinfoAddressinfo = finder.findRequiredViewAsType(source, R.id.ll_credit_basicinfo_addressinfo, "field 'llCreditBasicinfoAddressinfo'", LinearLayout.class);
            // Fourth and longest run: eight TextViews sit between this ListMenuItem and the
            // LinearLayout that closes it.
            activity.listmenuCreditBasicinfoCompanyinfo = finder.findRequiredViewAsType(source, R.id.listmenu_credit_basicinfo_companyinfo, "field 'listmenuCreditBasicinfoCompanyinfo'", ListMenuItem.class);
            activity.tvCreditBasicinfoCompanyname = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_companyname, "field 'tvCreditBasicinfoCompanyname'", TextView.class);
            activity.tvCreditBasicinfoBusinesstype = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_businesstype, "field 'tvCreditBasicinfoBusinesstype'", TextView.class);
            activity.tvCreditBasicinfoCompanystation = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_companystation, "field 'tvCreditBasicinfoCompanystation'", TextView.class);
            activity.tvCreditBasicinfoAddressdetail = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_addressdetail, "field 'tvCreditBasicinfoAddressdetail'", TextView.class);
            activity.tvCreditBasicinfoCompanyphone = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_companyphone, "field 'tvCreditBasicinfoCompanyphone'", TextView.class);
            activity.tvCreditBasicinfoCompanysacle = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_companysacle, "field 'tvCreditBasicinfoCompanysacle'", TextView.class);
            activity.tvCreditBasicinfoWorkduty = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_workduty, "field 'tvCreditBasicinfoWorkduty'", TextView.class);
            activity.tvCreditBasicinfoSalaryrange = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_salaryrange, "field 'tvCreditBasicinfoSalaryrange'", TextView.class);
            activity.llCreditBasicinfoCompanyinfo = finder.findRequiredViewAsType(source, R.id.ll_credit_basicinfo_companyinfo, "field 'llCreditBasicinfoCompanyinfo'", LinearLayout.class);
            // Fifth run, with six TextViews before its LinearLayout. It ends the repeating
            // ListMenuItem pattern; the lookups after it follow no such grouping.
            activity.listmenuCreditBasicinfoContactinfo = finder.findRequiredViewAsType(source, R.id.listmenu_credit_basicinfo_contactinfo, "field 'listmenuCreditBasicinfoContactinfo'", ListMenuItem.class);
            activity.tvCreditBasicinfoContacts = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_contacts, "field 'tvCreditBasicinfoContacts'", TextView.class);
            activity.tvCreditBasicinfoName = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_name, "field 'tvCreditBasicinfoName'", TextView.class);
            activity.tvCreditBasicinfoPhonenumeber = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_phonenumeber, "field 'tvCreditBasicinfoPhonenumeber'", TextView.class);
            activity.tvCreditBasicinfoOthercontacts = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_othercontacts, "field 'tvCreditBasicinfoOthercontacts'", TextView.class);
            activity.tvCreditBasicinfoOthername = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_othername, "field 'tvCreditBasicinfoOthername'", TextView.class);
            activity.tvCreditBasicinfoOtherphonenumeber = finder.findRequiredViewAsType(source, R.id.tv_credit_basicinfo_otherphonenumeber, "field 'tvCreditBasicinfoOtherphonenumeber'", TextView.class);
            activity.llCreditBasicinfoContactinfo = finder.findRequiredViewAsType(source, R.id.ll_credit_basicinfo_contactinfo, "field 'llCreditBasicinfoContactinfo'", LinearLayout.class);
            // The only Button bound here. As with every lookup, the view behind this id must be a
            // Button or a subclass of it, or the type check throws.
            activity.creditBasicinfoNext = finder.findRequiredViewAsType(source, R.id.credit_basicinfo_next, "field 'creditBasicinfoNext'", Button.class);
            // From here the lookups mix EditText inputs, TextViews and layout containers. Each
            // declared class is checked against the actual view. For example, etEmail succeeds
            // only if R.id.et_email is an EditText or a subclass, and fails if the layout holds a
            // plain TextView there.
            activity.etEmail = finder.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
            activity.etUnivercity = finder.findRequiredViewAsType(source, R.id.et_univercity, "field 'etUnivercity'", EditText.class);
            activity.tvGraduation = finder.findRequiredViewAsType(source, R.id.tv_graduation, "field 'tvGraduation'", TextView.class);
            activity.tvHousetype = finder.findRequiredViewAsType(source, R.id.tv_housetype, "field 'tvHousetype'", TextView.class);
            activity.etAddressDetail = finder.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
            activity.tvChooseScholladdress = finder.findRequiredViewAsType(source, R.id.tv_choose_scholladdress, "field 'tvChooseScholladdress'", TextView.class);
            // A required lookup like all the others. If R.id.ll_parent is absent from source,
            // binding stops at this point and the fields that follow stay unset.
            activity.llParent = finder.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
            activity.tvChooseHomeaddress = finder.findRequiredViewAsType(source, R.id.tv_choose_homeaddress, "field 'tvChooseHomeaddress'", TextView.class);
            activity.tvChooseCompanyaddress = finder.findRequiredViewAsType(source, R.id.tv_choose_companyaddress, "field 'tvChooseCompanyaddress'", TextView.class);
            activity.tvChooseFamily = finder.findRequiredViewAsType(source, R.id.tv_choose_family, "field 'tvChooseFamily'", TextView.class);
            activity.tvChooseOther = finder.findRequiredViewAsType(source, R.id.tv_choose_other, "field 'tvChooseOther'", TextView.class);
            activity.tvChooseEdu = finder.findRequiredViewAsType(source, R.id.tv_choose_edu, "field 'tvChooseEdu'", TextView.class);
            // Nine RelativeLayout lookups in a row, from rlItmeMarry through rlItemGraduateYear.
            // Each id must resolve to a RelativeLayout in source, or to a subclass of it.
            activity.rlItmeMarry = finder.findRequiredViewAsType(source, R.id.rl_itme_marry, "field 'rlItmeMarry'", RelativeLayout.class);
            activity.rlItemEdu = finder.findRequiredViewAsType(source, R.id.rl_item_edu, "field 'rlItemEdu'", RelativeLayout.class);
            activity.rlItmeSchooladdress = finder.findRequiredViewAsType(source, R.id.rl_itme_schooladdress, "field 'rlItmeSchooladdress'", RelativeLayout.class);
            activity.rlItemHoousetype = finder.findRequiredViewAsType(source, R.id.rl_item_hoousetype, "field 'rlItemHoousetype'", RelativeLayout.class);
            activity.rlItemHomeaddress = finder.findRequiredViewAsType(source, R.id.rl_item_homeaddress, "field 'rlItemHomeaddress'", RelativeLayout.class);
            activity.rlItmeCompanyaddress = finder.findRequiredViewAsType(source, R.id.rl_itme_companyaddress, "field 'rlItmeCompanyaddress'", RelativeLayout.class);
            activity.rlItmeFamily = finder.findRequiredViewAsType(source, R.id.rl_itme_family, "field 'rlItmeFamily'", RelativeLayout.class);
            activity.rlItemOther = finder.findRequiredViewAsType(source, R.id.rl_item_other, "field 'rlItemOther'", RelativeLayout.class);
            activity.rlItemGraduateYear = finder.findRequiredViewAsType(source, R.id.rl_item_graduate_year, "field 'rlItemGraduateYear'", RelativeLayout.class);
            // Seven EditText lookups in a row, ending at etOtherTel. A view of any other class
            // under one of these ids makes the cast check fail.
            activity.etCompany = finder.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
            activity.etCompanyAddress = finder.findRequiredViewAsType(source, R.id.et_company_address, "field 'etCompanyAddress'", EditText.class);
            activity.etCompanyTel = finder.findRequiredViewAsType(source, R.id.et_company_tel, "field 'etCompanyTel'", EditText.class);
            activity.etFamilyName = finder.findRequiredViewAsType(source, R.id.et_family_name, "field 'etFamilyName'", EditText.class);
            activity.etFamilyTel = finder.findRequiredViewAsType(source, R.id.et_family_tel, "field 'etFamilyTel'", EditText.class);
            activity.etOtherName = finder.findRequiredViewAsType(source, R.id.et_other_name, "field 'etOtherName'", EditText.class);
            activity.etOtherTel = finder.findRequiredViewAsType(source, R.id.et_other_tel, "field 'etOtherTel'", EditText.class);
            // Four TextViews come first, then four RelativeLayouts whose ids carry the same
            // suffixes: BusynessType, UniteSize, Post and Income. The spellings are shared with
            // the layout ids, so renaming one side alone breaks the lookup.
            activity.tyChooseBusynessType = finder.findRequiredViewAsType(source, R.id.ty_chooseBusynessType, "field 'tyChooseBusynessType'", TextView.class);
            activity.tvChooseUniteSize = finder.findRequiredViewAsType(source, R.id.tv_chooseUniteSize, "field 'tvChooseUniteSize'", TextView.class);
            activity.tvChoosePost = finder.findRequiredViewAsType(source, R.id.tv_choosePost, "field 'tvChoosePost'", TextView.class);
            activity.tvChooseIncome = finder.findRequiredViewAsType(source, R.id.tv_chooseIncome, "field 'tvChooseIncome'", TextView.class);
            // The last four lookups. Once rlChooseIncome is assigned, the activity holds all 71
            // view references and the constructor returns.
            activity.rlChooseBusynessType = finder.findRequiredViewAsType(source, R.id.rl_chooseBusynessType, "field 'rlChooseBusynessType'", RelativeLayout.class);
            activity.rlChooseUniteSize = finder.findRequiredViewAsType(source, R.id.rl_chooseUniteSize, "field 'rlChooseUniteSize'", RelativeLayout.class);
            activity.rlChoosePost = finder.findRequiredViewAsType(source, R.id.rl_choosePost, "field 'rlChoosePost'", RelativeLayout.class);
            activity.rlChooseIncome = finder.findRequiredViewAsType(source, R.id.rl_chooseIncome, "field 'rlChooseIncome'", RelativeLayout.class);
        }

        /**
         * Reverses the constructor's work on the activity's fields. After it returns, any code in
         * the activity that still reads those fields sees null instead of a view.
         */
        @Override
        public void unbind() {
            // Read into a local so the null check and all 71 writes go through one reference, even
            // though the activity field itself is cleared only at the end.
            T target = activity;
            // On a second call, activity is already null from the first, so this throws. Unbinding
            // twice is therefore an error, not a silent no-op. Callers must track whether they
            // have already unbound.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            // Nulls the fields in the same order the constructor assigned them. Only the
            // activity's references are cleared; the views themselves are not changed by this
            // method.
            target.listmenuCreditBasicinfoPersoninfo = null;
            target.tvCreditBasicinfoMarry = null;
            target.tvCreditBasicinfoChoicemarry = null;
            target.tvCreditBasicinfoEmail = null;
            target.llCreditBasicinfoPersoninfo = null;
            target.listmenuCreditBasicinfoSchoolinfo = null;
            target.tvCreditBasicinfoEducation = null;
            target.tvCreditBasicinfoStation = null;
            target.tvCreditBasicinfoSchoolname = null;
            target.tvCreditBasicinfoGraduateyear = null;
            target.llCreditBasicinfoSchoolinfo = null;
            target.listmenuCreditBasicinfoAddressinfo = null;
            target.tvCreditBasicinfoHousetype = null;
            target.tvCreditBasicinfoHousestation = null;
            target.tvCreditBasicinfoAddress = null;
            target.llCreditBasicinfoAddressinfo = null;
            target.listmenuCreditBasicinfoCompanyinfo = null;
            target.tvCreditBasicinfoCompanyname = null;
            target.tvCreditBasicinfoBusinesstype = null;
            target.tvCreditBasicinfoCompanystation = null;
            target.tvCreditBasicinfoAddressdetail = null;
            target.tvCreditBasicinfoCompanyphone = null;
            target.tvCreditBasicinfoCompanysacle = null;
            target.tvCreditBasicinfoWorkduty = null;
            target.tvCreditBasicinfoSalaryrange = null;
            target.llCreditBasicinfoCompanyinfo = null;
            target.listmenuCreditBasicinfoContactinfo = null;
            target.tvCreditBasicinfoContacts = null;
            target.tvCreditBasicinfoName = null;
            target.tvCreditBasicinfoPhonenumeber = null;
            target.tvCreditBasicinfoOthercontacts = null;
            target.tvCreditBasicinfoOthername = null;
            target.tvCreditBasicinfoOtherphonenumeber = null;
            target.llCreditBasicinfoContactinfo = null;
            target.creditBasicinfoNext = null;
            target.etEmail = null;
            target.etUnivercity = null;
            target.tvGraduation = null;
            target.tvHousetype = null;
            target.etAddressDetail = null;
            target.tvChooseScholladdress = null;
            target.llParent = null;
            target.tvChooseHomeaddress = null;
            target.tvChooseCompanyaddress = null;
            target.tvChooseFamily = null;
            target.tvChooseOther = null;
            target.tvChooseEdu = null;
            target.rlItmeMarry = null;
            target.rlItemEdu = null;
            target.rlItmeSchooladdress = null;
            target.rlItemHoousetype = null;
            target.rlItemHomeaddress = null;
            target.rlItmeCompanyaddress = null;
            target.rlItmeFamily = null;
            target.rlItemOther = null;
            target.rlItemGraduateYear = null;
            target.etCompany = null;
            target.etCompanyAddress = null;
            target.etCompanyTel = null;
            target.etFamilyName = null;
            target.etFamilyTel = null;
            target.etOtherName = null;
            target.etOtherTel = null;
            target.tyChooseBusynessType = null;
            target.tvChooseUniteSize = null;
            target.tvChoosePost = null;
            target.tvChooseIncome = null;
            target.rlChooseBusynessType = null;
            target.rlChooseUniteSize = null;
            target.rlChoosePost = null;
            target.rlChooseIncome = null;

            // Cleared last, after all the field writes. This is what makes a later unbind throw at
            // the check above, and it also drops this unbinder's own reference to the activity.
            activity = null;
        }
    }
}
