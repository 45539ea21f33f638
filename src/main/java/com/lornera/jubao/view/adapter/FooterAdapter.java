/*
 * Base ArrayAdapter that adds an end-of-list footer gated by footerEnabled, hasMore and an
 * optional HTML warning message; subclasses call bindFooter with their footer view.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

import java.util.List;

public class FooterAdapter<T> extends ArrayAdapter<T>{
    /**
     * Starts false and has no setter here, so a subclass must set it for any footer to appear.
     */
    protected boolean footerEnabled = false;
    protected boolean hasMore;
    protected String warningMessage;

    public FooterAdapter(Context context, int resourceId, List<T> resultList) {
        super(context, resourceId, resultList);
    }

    /**
     * The footer is hidden first and shown only on the last position, when both flags are true and
     * the count is not a multiple of 10. For example itemCount 23 gives 23 % 10 = 3, so position
     * 22 shows it; itemCount 20 gives 0 and keeps it hidden.
     */
    public void bindFooter(View footerView, int itemCount, int position) {
        footerView.setVisibility(View.GONE);
        int morePager = itemCount % 10;
        if(position == itemCount-1 && this.footerEnabled && this.hasMore && morePager > 0) {
            //最后一项显示尾部提示
            footerView.setVisibility(View.VISIBLE);
            // With an empty message the footer turns visible but its warning and no-more views
            // keep their earlier visibility.
            if(!CommonUtil.isEmpty(warningMessage)) {
                TextView warningView = (TextView) footerView.findViewById(R.id.tv_warning);
                warningView.setText(CommonUtil.parseHtml(warningMessage));
                warningView.setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.tv_app_warming_foot_nomore).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
