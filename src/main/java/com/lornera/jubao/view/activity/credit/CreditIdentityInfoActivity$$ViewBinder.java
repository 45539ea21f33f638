/*
 * Binds the four views of CreditIdentityInfoActivity by their layout ids when ButterKnife binds
 * the activity, and clears them again on unbind. bind returns an ActivityUnbinder whose
 * constructor does the lookups, and the same object later nulls the fields, so each bind allows
 * exactly one unbind.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditIdentityInfoActivity$$ViewBinder<T extends CreditIdentityInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<T>(target, finder, source);
  }
    protected static class ActivityUnbinder<T extends CreditIdentityInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: the finder fails the bind if an id is absent or the view has
     * another type, and the quoted text names the field in that error.
     */
    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;
        target.tvName = finder.findRequiredViewAsType(source,R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCardNo = finder.findRequiredViewAsType(source,R.id.tv_cardNo, "field 'tvCardNo'", TextView.class);
        target.tvMobile = finder.findRequiredViewAsType(source,R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.liIDCardImage = finder.findRequiredViewAsType(source,R.id.li_IDCardImage, "field 'liIDCardImage'", ListMenuItem.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvCardNo = null;
        target.tvMobile = null;
        target.liIDCardImage= null;
      this.target = null;
    }
  }
}
