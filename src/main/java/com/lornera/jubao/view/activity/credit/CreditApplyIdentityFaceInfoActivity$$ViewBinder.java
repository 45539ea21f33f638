/*
 * Connects the face-check screen's next button and test image view to its layout, and clears them
 * again later. bind returns an unbinder whose constructor looks both views up in the given source
 * and stores them on the target; unbind sets them back to null.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditApplyIdentityFaceInfoActivity$$ViewBinder<T extends CreditApplyIdentityFaceInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CreditApplyIdentityFaceInfoActivity$$ViewBinder.FaceInfoUnbinder<>(target, finder, source);
  }

  protected static class FaceInfoUnbinder<T extends CreditApplyIdentityFaceInfoActivity> implements Unbinder {
    protected T target;

    protected FaceInfoUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if either id is missing from the layout or the view is not
      // the stated type, so the layout must contain both views.
      target.btnCreditApplyidentityFaceinfoNext = finder.findRequiredViewAsType(source, R.id.btn_credit_applyidentity_faceinfo_next, "field 'btnCreditApplyidentityFaceinfoNext'", Button.class);
      target.ivTest = finder.findRequiredViewAsType(source, R.id.iv_test, "field 'ivTest'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCreditApplyidentityFaceinfoNext = null;
      target.ivTest = null;

      this.target = null;
    }
  }
}
