/*
 * Provides the base for one coupon tab page. Each page keeps the hosting context and a page type
 * passed in by a PageFactory, and sends its loading and message calls to that context cast to
 * EkBaseActivity. Subclasses decide when data must be fetched (needsLoad, load) and build their
 * own view (createView), which IndexPageAdapter calls when the pager creates a tab.
 */
package com.lornera.jubao.ui.market.coupon.index;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.util.CommonUtil;

public abstract class CouponPage implements BaseView {
    protected Context context;
    protected int pageType;

    /**
     * The context must be an EkBaseActivity, because the BaseView methods cast it, and an Activity
     * for getContext; the index activities pass 1 for the valid screen and 2 for the expired one.
     */
    public CouponPage(Context context, int pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    public void showLoading() {
        ((EkBaseActivity) context).showLoading();
    }

    @Override
    public void hideLoading() {
        ((EkBaseActivity) context).hideLoading();
    }

    @Override
    public void showMessage(String message) {
        ((EkBaseActivity) context).showToast(message);
    }

    protected View createTextView(String text){
        TextView tvUseNotice = new TextView(context);
        // The text is parsed as HTML, so markup such as the underline tags from
        // createUnderlinedText renders rather than showing literally.
        tvUseNotice.setText(Html.fromHtml(text));
        tvUseNotice.setGravity(Gravity.CENTER_HORIZONTAL);
        tvUseNotice.setTextAppearance(context, R.style.primaryGrayTextViewStyle);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view fills the parent's width with 10dp above and below, and these params assume a
        // LinearLayout parent.
        layoutParams.setMargins(0, CommonUtil.dpToPx(10.0F), 0, CommonUtil.dpToPx(10.0F));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvUseNotice.setLayoutParams(layoutParams);
        return tvUseNotice;
    }

    protected View createUnderlinedText(String text){
        // The text is placed between the tags as is, with no escaping, before HTML parsing.
        String htmlText = String.format("<u>%s</u>", text);
        return createTextView(htmlText);
    }

    /**
     * On a tab switch the hosts call load only when this returns true, but IndexValidActivity's
     * onResume calls load on every page regardless.
     */
    public abstract boolean needsLoad();
    public abstract void load();

    public abstract View createView();

    public int getPageType() {
        return pageType;
    }

    @Override
    public Context getContext() {
        return (Activity)context;
    }
}
