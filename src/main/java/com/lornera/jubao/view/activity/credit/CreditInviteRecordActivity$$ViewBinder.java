/*
 * Binds CreditInviteRecordActivity's views for ButterKnife. The unbinder's constructor looks up
 * the pull-to-refresh list and the empty-state layout by id and stores them in the activity's
 * fields. unbind clears those fields again.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;

public class CreditInviteRecordActivity$$ViewBinder<T extends CreditInviteRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) { return new ViewUnbinder<>(target, finder, source); }

    protected static class ViewUnbinder<T extends CreditInviteRecordActivity> implements Unbinder {
        protected T target;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            
            // Each lookup is required: the Finder throws if the id is missing from source or the
            // view is not of the given class, and the quoted string names the field in that error.
            target.plvInviterecord = finder.findRequiredViewAsType(source, R.id.plv_inviterecord, "field 'plvInviterecord'", PullToRefreshListView.class);
            target.ivEmpty = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Binding can be cleared once: a second call fails here because the first one nulls
            // target below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            
            target.plvInviterecord = null;
            target.ivEmpty = null;
            
            this.target = null;
        }
    }
}
