/*
 * Connects each annotated view field of FundAccreditActivity to the view with the matching id when
 * the activity is bound, and clears those fields again on unbind. bind creates a FieldUnbinder,
 * whose constructor looks up all twenty views through the Finder and assigns them straight into
 * the target's fields. The returned Unbinder's unbind sets the same twenty fields back to null and
 * then drops the target, so it can succeed only once.
 */
package com.lornera.jubao.view.activity.loan;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

/**
 * The type bound lets the same binder serve FundAccreditActivity and any subclass of it, since
 * every field it writes is declared on FundAccreditActivity.
 */
public class FundAccreditActivity$$ViewBinder<T extends FundAccreditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the FieldUnbinder constructor, so a missing or wrongly typed view
    // fails during bind, before the activity reads any of these fields.
    return new FieldUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; a null target marks the bindings as already cleared.
   */
  protected static class FieldUnbinder<T extends FundAccreditActivity> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredViewAsType call requires the view to exist and to have the given class; the
     * quoted string names the field in the error raised when it does not.
     */
    protected FieldUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.projectTv = finder.findRequiredViewAsType(source, R.id.project_tv, "field 'projectTv'", TextView.class);
      target.tvAppListName = finder.findRequiredViewAsType(source, R.id.tv_app_list_name, "field 'tvAppListName'", TextView.class);
      target.chooseLoginTypeLl = finder.findRequiredViewAsType(source, R.id.chooseLoginType_ll, "field 'chooseLoginTypeLl'", LinearLayout.class);
      target.accountFundTv = finder.findRequiredViewAsType(source, R.id.account_fund_tv, "field 'accountFundTv'", TextView.class);
      target.accountFundEt = finder.findRequiredViewAsType(source, R.id.account_fund_et, "field 'accountFundEt'", EditText.class);
      target.passwordFundTv = finder.findRequiredViewAsType(source, R.id.password_fund_tv, "field 'passwordFundTv'", TextView.class);
      target.passwordFundEt = finder.findRequiredViewAsType(source, R.id.password_fund_et, "field 'passwordFundEt'", EditText.class);
      // unspecifiedV and passV use findRequiredView without a class argument because their fields
      // are declared as plain View.
      target.unspecifiedV = finder.findRequiredView(source, R.id.unspecified_v, "field 'unspecifiedV'");
      target.unspecifiedTv = finder.findRequiredViewAsType(source, R.id.unspecified_tv, "field 'unspecifiedTv'", TextView.class);
      target.unspecifiedEt = finder.findRequiredViewAsType(source, R.id.unspecified_et, "field 'unspecifiedEt'", EditText.class);
      target.unspecifiedLl = finder.findRequiredViewAsType(source, R.id.unspecified_ll, "field 'unspecifiedLl'", LinearLayout.class);
      target.verificationCodeFundIv = finder.findRequiredViewAsType(source, R.id.verification_code_fund_iv, "field 'verificationCodeFundIv'", ImageView.class);
      target.verificationCodeFundEt = finder.findRequiredViewAsType(source, R.id.verification_code_fund_et, "field 'verificationCodeFundEt'", EditText.class);
      target.verificationCodeFundLl = finder.findRequiredViewAsType(source, R.id.verification_code_fund_ll, "field 'verificationCodeFundLl'", LinearLayout.class);
      target.btnFundNext = finder.findRequiredViewAsType(source, R.id.btn_fund_next, "field 'btnFundNext'", Button.class);
      target.passV = finder.findRequiredView(source, R.id.pass_v, "field 'passV'");
      target.passwordFundLl = finder.findRequiredViewAsType(source, R.id.password_fund_ll, "field 'passwordFundLl'", LinearLayout.class);
      target.loginTypeTv = finder.findRequiredViewAsType(source, R.id.login_type_tv, "field 'loginTypeTv'", TextView.class);
      target.fundCb = finder.findRequiredViewAsType(source, R.id.fund_cb, "field 'fundCb'", CheckBox.class);
      target.letterAttorney = finder.findRequiredViewAsType(source, R.id.letter_attorney, "field 'letterAttorney'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of doing nothing, because the first call nulls target at
      // its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.projectTv = null;
      target.tvAppListName = null;
      target.chooseLoginTypeLl = null;
      target.accountFundTv = null;
      target.accountFundEt = null;
      target.passwordFundTv = null;
      target.passwordFundEt = null;
      target.unspecifiedV = null;
      target.unspecifiedTv = null;
      target.unspecifiedEt = null;
      target.unspecifiedLl = null;
      target.verificationCodeFundIv = null;
      target.verificationCodeFundEt = null;
      target.verificationCodeFundLl = null;
      target.btnFundNext = null;
      target.passV = null;
      target.passwordFundLl = null;
      target.loginTypeTv = null;
      target.fundCb = null;
      target.letterAttorney = null;

      // Releasing the reference lets the activity be collected and makes any later unbind hit the
      // check above.
      this.target = null;
    }
  }
}
