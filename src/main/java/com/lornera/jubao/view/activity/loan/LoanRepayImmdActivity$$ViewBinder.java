/*
 * Binds the repay activity's view fields to views found in a given source, and clears them again
 * later. bind creates an ActivityUnbinder whose constructor looks up each view by resource ID
 * through the Finder and assigns it to the matching field on the target. If a required view is
 * missing or has the wrong type, the quoted field name goes into the error. The returned Unbinder
 * holds the target until unbind runs, which nulls the same fields and drops the target, so each
 * bind allows exactly one unbind.
 */
package com.lornera.jubao.view.activity.loan;

import android.widget.Button;
import android.widget.CheckBox;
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
 * Generic over the activity and its subclasses, and holds no state of its own; each bind call
 * returns a new, independent unbinder.
 */
public class LoanRepayImmdActivity$$ViewBinder<T extends LoanRepayImmdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens inside the constructor, so when this returns, all fields are assigned
    // or an exception has already escaped.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends LoanRepayImmdActivity> implements Unbinder {
    /**
     * Stays set until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType both finds the view by ID and casts it to the given class; the
      // string names the field in the error raised when the ID is absent or the type differs. A
      // failure partway leaves the fields assigned before it in place.
      target.mMenuBankCard = finder.findRequiredViewAsType(source, R.id.listmenu_loan_repay_bank, "field 'mMenuBankCard'", ListMenuItem.class);
      target.edtRepayAmount = finder.findRequiredViewAsType(source, R.id.edt_repayAmount, "field 'edtRepayAmount'", EditText.class);
      target.linearLayout = finder.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
      target.tvRepayone = finder.findRequiredViewAsType(source, R.id.tv_repayone, "field 'tvRepayone'", TextView.class);
      target.tvRepayAmounted = finder.findRequiredViewAsType(source, R.id.tv_repayAmounted, "field 'tvRepayAmounted'", TextView.class);
      target.textView16 = finder.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", TextView.class);
      target.relativeLayout = finder.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
      target.textView15 = finder.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
      target.tvRepayInterest = finder.findRequiredViewAsType(source, R.id.tv_repayInterest, "field 'tvRepayInterest'", TextView.class);
      target.relativeLayout2 = finder.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
      target.tvRepayHandamount = finder.findRequiredViewAsType(source, R.id.tv_repayHandamount, "field 'tvRepayHandamount'", TextView.class);
      target.relativeLayout3 = finder.findRequiredViewAsType(source, R.id.relativeLayout3, "field 'relativeLayout3'", RelativeLayout.class);
      target.textView20 = finder.findRequiredViewAsType(source, R.id.textView20, "field 'textView20'", TextView.class);
      target.tvLoanRepaySum = finder.findRequiredViewAsType(source, R.id.tv_loan_repay_sum, "field 'tvLoanRepaySum'", TextView.class);
      target.relativeLayout4 = finder.findRequiredViewAsType(source, R.id.relativeLayout4, "field 'relativeLayout4'", RelativeLayout.class);
      target.linearLayout2 = finder.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
      target.parentRl = finder.findRequiredViewAsType(source, R.id.parent_rl, "field 'parentRl'", RelativeLayout.class);
      target.btnRepayEnter = finder.findRequiredViewAsType(source, R.id.btn_repayEnter, "field 'btnRepayEnter'", Button.class);
      target.tvLoanRepayProblem = finder.findRequiredViewAsType(source, R.id.tv_loan_repay_problem, "field 'tvLoanRepayProblem'", TextView.class);
      target.ckLoanRepayAgree = finder.findRequiredViewAsType(source, R.id.ck_loan_repay_agree, "field 'ckLoanRepayAgree'", CheckBox.class);
      target.textView18 = finder.findRequiredViewAsType(source, R.id.textView18, "field 'textView18'", TextView.class);
      target.textView19 = finder.findRequiredViewAsType(source, R.id.textView19, "field 'textView19'", TextView.class);
      target.genRl = finder.findRequiredViewAsType(source, R.id.gen_rl, "field 'genRl'", RelativeLayout.class);
      target.repay_letter = finder.findRequiredViewAsType(source, R.id.repay_letter, "field 'repay_letter'", TextView.class);
    }

    @Override
    public void unbind() {
      // Copied to a local so the null check and the clearing below act on the same reference.
      T target = this.target;
      // A second unbind on the same unbinder fails here instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field assigned in the constructor is nulled here; the two lists must stay in step, or
      // a view outlives the binding.
      target.mMenuBankCard = null;
      target.edtRepayAmount = null;
      target.linearLayout = null;
      target.tvRepayone = null;
      target.tvRepayAmounted = null;
      target.textView16 = null;
      target.relativeLayout = null;
      target.textView15 = null;
      target.tvRepayInterest = null;
      target.relativeLayout2 = null;
      target.tvRepayHandamount = null;
      target.relativeLayout3 = null;
      target.textView20 = null;
      target.tvLoanRepaySum = null;
      target.relativeLayout4 = null;
      target.linearLayout2 = null;
      target.parentRl = null;
      target.btnRepayEnter = null;
      target.tvLoanRepayProblem = null;
      target.ckLoanRepayAgree = null;
      target.textView18 = null;
      target.textView19 = null;
      target.genRl = null;
      target.repay_letter = null;

      // Dropping the target last is what makes the check above fire on any later call.
      this.target = null;
    }
  }
}
