/*
 * Connects CreditCommunicationFinshActivity's four view fields to the views with matching ids, and
 * clears them again on unbind. bind returns an unbinder whose constructor does every lookup.
 * findRequiredViewAsType is given the field name so that its error text names the field when a
 * view is missing or has another type.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditCommunicationFinshActivity$$ViewBinder<T extends CreditCommunicationFinshActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CreditCommunicationFinshUnbinder<>(target, finder, source);
  }

  protected static class CreditCommunicationFinshUnbinder<T extends CreditCommunicationFinshActivity> implements Unbinder {
    protected T target;

    /**
     * target is stored before the lookups so that unbind later clears the same activity's fields.
     */
    protected CreditCommunicationFinshUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llCreditCommunicationWait = finder.findRequiredViewAsType(source, R.id.ll_credit_communication_wait, "field 'llCreditCommunicationWait'", LinearLayout.class);
      target.llCreditCommunicationSuccess = finder.findRequiredViewAsType(source, R.id.ll_credit_communication_success, "field 'llCreditCommunicationSuccess'", LinearLayout.class);
      target.llCreditCommunicationFail = finder.findRequiredViewAsType(source, R.id.ll_credit_communication_fail, "field 'llCreditCommunicationFail'", LinearLayout.class);
      target.tv_failmsg = finder.findRequiredViewAsType(source, R.id.tv_failmsg, "field 'tv_failmsg'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target after clearing the four fields, so a second call fails here
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llCreditCommunicationWait = null;
      target.llCreditCommunicationSuccess = null;
      target.llCreditCommunicationFail = null;
      target.tv_failmsg = null;

      this.target = null;
    }
  }
}
