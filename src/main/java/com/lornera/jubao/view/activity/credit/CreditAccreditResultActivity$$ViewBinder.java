/*
 * Butter Knife view binder for CreditAccreditResultActivity: bind builds a binding object that
 * looks up the result image, content text and result text in source by id and writes them into the
 * activity's fields, and unbind later nulls those same fields.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditAccreditResultActivity$$ViewBinder<T extends com.lornera.jubao.view.activity.credit.CreditAccreditResultActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new CreditAccreditResultBinding<>(target, finder, source);
    }

    protected static class CreditAccreditResultBinding<T extends com.lornera.jubao.view.activity.credit.CreditAccreditResultActivity> implements Unbinder {
        protected T target;

        /**
         * Each lookup uses findRequiredViewAsType, so a view missing from the layout or of another
         * class fails here, during bind, rather than later in the activity.
         */
        protected CreditAccreditResultBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.resultIv = finder.findRequiredViewAsType(source, R.id.result_iv, "field 'resultIv'", ImageView.class);
            target.contentTv = finder.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
            target.resultTv = finder.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind call finds target already null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.resultIv = null;
            target.contentTv = null;
            target.resultTv = null;

            this.target = null;
        }
    }
}
