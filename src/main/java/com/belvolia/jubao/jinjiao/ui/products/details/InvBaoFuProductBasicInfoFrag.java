/*
 * Fragment that shows one product's basic details in a scrolling page. onCreateView inflates the
 * layout and caches its views in fields, and bindProductDetail later copies a detail bean into
 * text views and menu rows, so the view must exist before any bind. Each bind also rebuilds a row
 * of activity tags and a full-screen popup listing each activity's title and detail, which opens
 * when the tag row is tapped. setIndicatorExpanded swaps the hint text and arrow icon, and
 * scrollToTop resets the scroll position.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvolia.jubao.base.ui.BaseFragment;
import com.belvolia.jubao.base.view.ListMenuItem;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.TextFormatUtil;

import java.util.List;

/**
 * View fields stay null until onCreateView assigns them, so scrollToTop, bindProductDetail and
 * setIndicatorExpanded depend on the view having been created.
 */
public class InvBaoFuProductBasicInfoFrag extends BaseFragment {
    private LinearLayout activityLayout;
    private TextView projectNameView;
    private TextView hotKeyView;
    private TextView revRateView;
    private TextView periodView;
    private TextView riskLevelView;
    private TextView shareMinView;
    private ListMenuItem payTypeItem;
    private ListMenuItem creditItem;
    private ListMenuItem userCheckItem;
    private ListMenuItem startDateItem;
    private ListMenuItem repayDateItem;
    private ScrollView scrollView;
    /**
     * Replaced on every showActivityPopup call; the tag row's click handler reads this field at
     * tap time, so it always opens the most recently built popup.
     */
    private PopupWindow activityPopup;
    private TextView indicatorView;

    public InvBaoFuProductBasicInfoFrag(){}

    public static InvBaoFuProductBasicInfoFrag newInstance(int productType){
        Bundle bundle = new Bundle();
        // The product type is stored only in the arguments under the key "productType"; no method
        // here reads it back.
        bundle.putInt("productType", productType);
        InvBaoFuProductBasicInfoFrag frag = new InvBaoFuProductBasicInfoFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment system, not
        // by this inflate call.
        View view = inflater.inflate(R.layout.frag_invest_product_details_baofu, container, false);
        scrollView = view.findViewById(R.id.scrollview_product_details_baofu_root);
        projectNameView = view.findViewById(R.id.tv_product_details_baofu_name);
        activityLayout = view.findViewById(R.id.ll_product_details_baofu_activity);
        hotKeyView = view.findViewById(R.id.tv_product_details_baofu_hotkey);
        revRateView = view.findViewById(R.id.tv_product_details_baofu_revrate);
        periodView = view.findViewById(R.id.tv_product_details_baofu_period);
        riskLevelView = view.findViewById(R.id.tv_product_details_baofu_risklevel);
        shareMinView = view.findViewById(R.id.tv_product_details_baofu_sharemin);

        payTypeItem = view.findViewById(R.id.menu_product_details_baofu_paytype);
        creditItem = view.findViewById(R.id.menu_product_details_baofu_credit);
        userCheckItem = view.findViewById(R.id.menu_product_details_baofu_usercheck);
        startDateItem = view.findViewById(R.id.menu_product_details_baofu_startdate);
        repayDateItem = view.findViewById(R.id.menu_product_details_baofu_repay_date);
        indicatorView = view.findViewById(R.id.tv_product_details_baofu_indicator);

        // Starts with the up arrow, the same icon setIndicatorExpanded(true) sets; the indicator
        // text is left as the layout defines it.
        setLeftDrawable(indicatorView,R.drawable.icon_jinjiao_app_doublearr_up);

        return view;
    }

    @Override
    public void initFragData() {

    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Jumps straight to the top without animation.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void initFragAction() {

    }

    /**
     * 设置textview左侧drawable
     */
    public void setLeftDrawable(TextView view, int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws the drawable at its own bounds, so bounds must be set first
        // or it has no size; the 15 by 15 here is in raw pixels, not dp.
        drawable.setBounds(0, 0, 15, 15);
        view.setCompoundDrawables(drawable, null, null, null);
    }

    public void bindProductDetail(InvProductDetailBean productDetailBean) {
        if(productDetailBean != null) {
            // A null or empty name becomes an empty string, so text from an earlier bind is
            // cleared rather than kept.
            projectNameView.setText(TextFormatUtil.isEmpty(productDetailBean.projectName) ? "" : productDetailBean.projectName);
            // The hot key view is only switched to visible when a key exists; otherwise its
            // visibility and text stay as they were.
            if(!TextFormatUtil.isEmpty(productDetailBean.hotKey)) {
                hotKeyView.setVisibility(View.VISIBLE);
                hotKeyView.setText(productDetailBean.hotKey);
            }
            //年化利率
            revRateView.setText(
                    TextFormatUtil.isEmpty(productDetailBean.annualIncomeDescription) ? "" : productDetailBean.annualIncomeDescription);
            // Period and risk level are passed through without the empty check the other fields
            // get.
            periodView.setText(productDetailBean.lnPeriod);
            riskLevelView.setText(productDetailBean.riskAssessment);
            // Both values are boxed, so either being null skips the line and leaves the earlier
            // text in place.
            if(productDetailBean.increaseAmount != null && productDetailBean.shareMin != null) {
                // shareMin is cut to its integer part before multiplying, e.g. increaseAmount
                // 100.0 and shareMin 3 give 300.0, which String.valueOf turns into "300.0" for the
                // formatter.
                Double shareMin = productDetailBean.increaseAmount * productDetailBean.shareMin.intValue();
                shareMinView.setText(TextFormatUtil.formatAmountWithUnit(String.valueOf(shareMin), true));
            }
            payTypeItem.setInfo(TextFormatUtil.isEmpty(productDetailBean.repayMode) ? "" : productDetailBean.repayMode);
            // Hidden first, so a bean without a grade also hides a credit row shown by an earlier
            // bind.
            creditItem.setVisibility(View.GONE);
            if(!TextFormatUtil.isEmpty(productDetailBean.itemsGrade)) {
                creditItem.setVisibility(View.VISIBLE);
                creditItem.setInfo(productDetailBean.itemsGrade);
            }
            userCheckItem.setInfo(TextFormatUtil.isEmpty(productDetailBean.userCheck) ? "" : productDetailBean.userCheck);
            startDateItem.setInfo(TextFormatUtil.isEmpty(productDetailBean.startInterestDate) ? ""
                    : productDetailBean.startInterestDate);
            repayDateItem.setInfo(TextFormatUtil.isEmpty(productDetailBean.repayDate) ? "" : productDetailBean.repayDate);

            // Tags are bound before the popup is built; the popup is rebuilt even when the list is
            // empty, but only a non-empty list makes the tag row clickable.
            bindActivityTags(productDetailBean.activitys);
            showActivityPopup(productDetailBean.activitys);
        }

    }

    /**
     * 添加活动
     */
    public void bindActivityTags(List<InvProductActivityBean> activities) {
        // Stays hidden for a null or empty list. Tags from an earlier bind are removed before the
        // new ones are added.
        activityLayout.removeAllViews();
        activityLayout.setVisibility(View.GONE);
        if(activities != null && !activities.isEmpty()) {
            // One LayoutParams instance is shared by every tag; the 5 left margin is in pixels.
            LinearLayout.LayoutParams changeTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            changeTextParams.setMargins(5, 0, 0, 0);
            changeTextParams.gravity = Gravity.CENTER;
            activityLayout.setVisibility(View.VISIBLE);
            for(InvProductActivityBean activityBean : activities) {
                TextView activityTag = new TextView(getContext());
                activityTag.setBackgroundResource(R.drawable.shape_jinjiao_border_oval_gray);
                activityTag.setText(activityBean.title);
                activityTag.setGravity(Gravity.CENTER);
                activityTag.setLayoutParams(changeTextParams);
                activityLayout.addView(activityTag);
            }
            // The click listener is attached to the whole row, not to individual tags.
            activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // scrollView only supplies the window token; NO_GRAVITY at 0,0 places the
                    // popup at the top-left, and its MATCH_PARENT size makes it cover the window.
                    activityPopup.showAtLocation(scrollView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
    }

    /**
     * 填充活动列表
     */
    public void fillActivityDetails(List<InvProductActivityBean> activities, LinearLayout activityLayout) {
        // A null or empty list adds nothing, and the container is not cleared here;
        // showActivityPopup passes a freshly inflated layout on each call.
        if(activities != null && !activities.isEmpty()) {
            // Each activity becomes one horizontal row of tag plus detail; these params are shared
            // by every row, with an 8 pixel gap above and below.
            LinearLayout.LayoutParams activityLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            activityLineParams.setMargins(0, 8, 0, 8);
            activityLineParams.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagParams.setMargins(5, 0, 0, 0);
            tagParams.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            detailParams.setMargins(10, 0, 0, 0);
            // The detail text keeps a 10 pixel gap from its tag.
            detailParams.gravity = Gravity.LEFT;

            for (InvProductActivityBean activityBean : activities) {
                LinearLayout singleActLayout = new LinearLayout(getContext());
                singleActLayout.setOrientation(LinearLayout.HORIZONTAL);
                singleActLayout.setLayoutParams(activityLineParams);
                //标签
                TextView activityTag = new TextView(getContext());
                activityTag.setBackgroundResource(R.drawable.shape_jinjiao_border_oval_gray);
                activityTag.setText(activityBean.title);
                activityTag.setGravity(Gravity.CENTER);
                activityTag.setLayoutParams(tagParams);
                //详细信息
                TextView activityDetail = new TextView(getContext());
                activityDetail.setText(activityBean.detail);
                activityDetail.setGravity(Gravity.CENTER);
                activityDetail.setLayoutParams(detailParams);

                singleActLayout.addView(activityTag);
                singleActLayout.addView(activityDetail);

                activityLayout.addView(singleActLayout);
            }
        }
    }

    /**
     * 设置下拉箭头的图标以及文字提示
     */
    public void setIndicatorExpanded(boolean expanded) {
        // true shows the up arrow with the pull-up hint for more product information; false shows
        // the down arrow with the pull-down hint back to the basic information.
        if(expanded) {
            indicatorView.setText("上拉加载更多产品信息");
            setLeftDrawable(indicatorView, R.drawable.icon_jinjiao_app_doublearr_up);
        } else {
            indicatorView.setText("下拉返回产品基本信息");
            setLeftDrawable(indicatorView, R.drawable.icon_jinjiao_app_doublearr_down);
        }
    }

    /**
     * 活动弹窗
     */
    public void showActivityPopup(List<InvProductActivityBean> activities) {
        // Inflated with a null parent, so the root's layout params are ignored; the popup's size
        // is set explicitly below.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jinjiao_product_details_activity,
                null);
        LinearLayout layoutRoot = contentView.findViewById(R.id.ll_product_details_activity_root);
        LinearLayout layoutActivity = contentView.findViewById(R.id.ll_product_details_activity);
        ImageView vClose = contentView.findViewById(R.id.iv_product_details_activity_close);
        activityPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB colour: alpha 0xb0 (176 of 255) over black dims the page behind the activity list.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        activityPopup.setBackgroundDrawable(colorDrawable);
        // Outside touches and focus let the popup take key input, so the back key can dismiss it
        // as well as the close icon.
        activityPopup.setOutsideTouchable(true);
        activityPopup.setFocusable(true);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityPopup.dismiss();
            }
        });

        // Filled after the popup exists, so the list lands in the popup's inner activity
        // container.
        fillActivityDetails(activities, layoutActivity);
    }
}
