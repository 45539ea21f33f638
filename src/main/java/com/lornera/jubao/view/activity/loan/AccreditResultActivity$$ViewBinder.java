/*
 * Butter Knife binder for AccreditResultActivity: bind creates a ViewUnbinder, whose constructor
 * looks up the result image, content text and result text views by id and stores them in the
 * activity's fields, and whose unbind sets those fields back to null.
 */
package com.lornera.jubao.view.activity.loan;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class AccreditResultActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.loan.AccreditResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends com.lornera.jubao.view.activity.loan.AccreditResultActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a layout missing one of these ids, or holding it as another
      // view type, makes binding fail instead of leaving a null field.
      target.resultIv = finder.findRequiredViewAsType(source, R.id.result_iv, "field 'resultIv'", ImageView.class);
      target.contentTv = finder.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
      target.resultTv = finder.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is dropped at the end of unbind, a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.resultIv = null;
      target.contentTv = null;
      target.resultTv = null;

      this.target = null;
    }
  }
}
