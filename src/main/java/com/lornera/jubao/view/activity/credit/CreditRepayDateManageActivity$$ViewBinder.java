/*
 * Connects the three views of the repay-date screen to the activity's fields and clears them
 * again. bind creates a holder whose constructor looks up each view by its ID in the given source
 * and stores it on the target. The holder's unbind then sets those fields to null and drops the
 * target, so a second unbind throws.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditRepayDateManageActivity$$ViewBinder<T extends CreditRepayDateManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends CreditRepayDateManageActivity> implements Unbinder {
    protected T target;

    protected BindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvNowDate = finder.findRequiredViewAsType(source, R.id.tv_nowDate, "field 'tvNowDate'", TextView.class);
      target.tvChangeDate = finder.findRequiredViewAsType(source, R.id.tv_changeDate, "field 'tvChangeDate'", TextView.class);
      target.btCommit = finder.findRequiredViewAsType(source, R.id.bt_commit, "field 'btCommit'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of the first unbind, so this check makes a repeated
      // unbind fail loudly instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvNowDate = null;
      target.tvChangeDate = null;
      target.btCommit = null;

      this.target = null;
    }
  }
}
