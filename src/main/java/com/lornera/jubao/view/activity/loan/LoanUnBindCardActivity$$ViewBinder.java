/*
 * A ButterKnife view binder for LoanUnBindCardActivity. bind returns a BindingUnbinder whose
 * constructor looks up five views by id in source and stores them in the activity's fields. unbind
 * clears those fields again. A second unbind call throws, because the target reference is dropped
 * after the first.
 */
package com.lornera.jubao.view.activity.loan;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class LoanUnBindCardActivity$$ViewBinder<T extends LoanUnBindCardActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside this constructor call, so the fields are set by the time bind
    // returns.
    return new BindingUnbinder<>(target, finder, source);
  }

  protected static class BindingUnbinder<T extends LoanUnBindCardActivity> implements Unbinder {
    protected T target;

    protected BindingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
      // field name is used to identify the field in that failure.
      target.ivUnbindBankicon = finder.findRequiredViewAsType(source, R.id.iv_unbind_bankicon, "field 'ivUnbindBankicon'", ImageView.class);
      target.tvUnbindCardname = finder.findRequiredViewAsType(source, R.id.tv_unbind_cardname, "field 'tvUnbindCardname'", TextView.class);
      target.tvUnbindBankno = finder.findRequiredViewAsType(source, R.id.tv_unbind_bankno, "field 'tvUnbindBankno'", TextView.class);
      target.rlCardRepayMain = finder.findRequiredViewAsType(source, R.id.rl_card_repay_main, "field 'rlCardRepayMain'", LinearLayout.class);
      target.bgCv = finder.findRequiredViewAsType(source, R.id.bg_cv, "field 'bgCv'", CardView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is cleared at the end of the first unbind, so calling unbind again reaches this
      // throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivUnbindBankicon = null;
      target.tvUnbindCardname = null;
      target.tvUnbindBankno = null;
      target.rlCardRepayMain = null;
      target.bgCv = null;

      this.target = null;
    }
  }
}
