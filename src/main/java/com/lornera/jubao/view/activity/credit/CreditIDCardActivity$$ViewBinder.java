/*
 * Connects CreditIDCardActivity's seven view fields to the views with matching ids. A missing or
 * mistyped view fails at once, with the field name in the message. unbind nulls each field and
 * then the held target.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditIDCardActivity$$ViewBinder<T extends CreditIDCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CreditIDCardUnbinder<>(target, finder, source);
  }

  protected static class CreditIDCardUnbinder<T extends CreditIDCardActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so the layout set in initViews must hold all seven ids before bind
     * is called.
     */
    protected CreditIDCardUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivCameraUp = finder.findRequiredViewAsType(source, R.id.iv_camera_up, "field 'ivCameraUp'", ImageView.class);
      target.ivCameraDown = finder.findRequiredViewAsType(source, R.id.iv_camera_down, "field 'ivCameraDown'", ImageView.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
      target.ivCardUp = finder.findRequiredViewAsType(source, R.id.iv_cardUp, "field 'ivCardUp'", ImageView.class);
      target.ivCardDown = finder.findRequiredViewAsType(source, R.id.iv_cardDown, "field 'ivCardDown'", ImageView.class);
      target.tvWatchRequiremnet = finder.findRequiredViewAsType(source, R.id.tv_watch_requiremnet, "field 'tvWatchRequiremnet'", TextView.class);
      target.ivPercent = finder.findRequiredViewAsType(source, R.id.iv_percent, "field 'ivPercent'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated call throws here, since the first call nulled target after clearing the seven
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCameraUp = null;
      target.ivCameraDown = null;
      target.btnNext = null;
      target.ivCardUp = null;
      target.ivCardDown = null;
      target.tvWatchRequiremnet = null;
      target.ivPercent = null;

      this.target = null;
    }
  }
}
