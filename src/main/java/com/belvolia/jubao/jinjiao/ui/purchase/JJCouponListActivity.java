/*
 * Screen that lists the coupons handed in by the caller, marks the one whose id matches
 * selectedId, and returns the choice through setResult. Tapping a row finishes with that coupon's
 * id under couponID; tapping the no-card layout finishes with an empty id, which the order screen
 * treats as no coupon. The list comes only from the launch intent and cannot be pulled to refresh.
 * An explanation popup built from the first coupon's instructions opens from the title bar's right
 * text.
 */
package com.belvolia.jubao.jinjiao.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.jubao.base.ui.SimpleActivity;
import com.belvolia.jubao.base.utils.NumUtil;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.TextFormatUtil;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseCouponBean;

import java.util.ArrayList;

@Route(path = "/jinjiao/couponlist")
public class JJCouponListActivity extends SimpleActivity {
    private JjRefreshRecyclerView couponList;
    private LinearLayout unusedCardLayout;

    public BaseQuickAdapter<PurchaseCouponBean, BaseViewHolder> adapter;
    private ArrayList<PurchaseCouponBean> coupons;

    private String selectedCouponId;

    /**
     * The coupons travel as a serializable extra and the selected id as a string; requestCode is
     * what the caller matches in onActivityResult, and the order screen passes 100.
     */
    public static void start(Context context, ArrayList<PurchaseCouponBean> coupons, String selectedCouponId, int requestCode) {
        RoadMap.Builder.from(context, Uri.parse("/jinjiao/couponlist"))
                .withSerializable("coupons", coupons)
                .withExtra("selectedId", selectedCouponId)
                .withRequestCode(requestCode)
                .build()
                .route();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_jjcoupon_list;
    }

    @Override
    protected void initAction() {
        // Uses unusedCardLayout, which initView looks up, so initView must have run first.
        unusedCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty couponID tells the caller that no coupon is to be used.
                intent.putExtra("couponID", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Unchecked cast of the extra; it is null when the extra is absent, and showExplainDialog
        // then leaves the content text alone.
        coupons = (ArrayList<PurchaseCouponBean>) getIntent().getSerializableExtra("coupons");
        selectedCouponId = getIntent().getStringExtra("selectedId");
        // createAdapter also assigns the adapter field, which the next statement needs before it
        // can set the click listener.
        couponList.getRefreshableView().setAdapter(createAdapter());
        // 设置点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Looks up the tapped coupon through the outer adapter field, since the listener
                // parameter with the same name shadows it.
                intent.putExtra("couponID", JJCouponListActivity.this.adapter.getItem(position).id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Runs after coupons is read, so the popup can take its text from the first coupon.
        showExplainDialog();
    }

    @Override
    protected void initView() {
        couponList = (JjRefreshRecyclerView) findViewById(R.id.jj_coupon_list_rv);
        container = (LinearLayout) findViewById(R.id.jj_coupon_list_container);
        // Pull to refresh is off; the list only ever shows what was passed in.
        couponList.setMode(PullToRefreshBase.Mode.DISABLED);
        couponList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        unusedCardLayout = (LinearLayout) findViewById(R.id.ll_invest_income_card_nonuse);
        initTitleBar(this).setTitle("卡券列表").setRightText("卡券说明").setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // explainPopup stays null until initData builds it, so a tap before then does
                // nothing.
                if (explainPopup != null) {
                    // The popup is MATCH_PARENT both ways, so placing it at 0,0 with NO_GRAVITY
                    // covers the whole window over the container.
                    explainPopup.showAtLocation(container,
                            Gravity.NO_GRAVITY, 0, 0);
                }
            }
        }).show();
    }


    private BaseQuickAdapter<PurchaseCouponBean, BaseViewHolder> createAdapter() {
        adapter = new BaseQuickAdapter<PurchaseCouponBean, BaseViewHolder>(R.layout.item_jj_couponlist, coupons) {
            @Override
            protected void convert(BaseViewHolder helper, PurchaseCouponBean item) {
                bindItem(helper, item);
            }

            // Status 2 gets the used label; 1 and every other value get the unused label.
            private String statusText(int status) {
                return status == 1 ? "未使用" : status == 2 ? "已使用" : "未使用";
            }

            protected void bindItem(BaseViewHolder helper, PurchaseCouponBean couponBean) {
                // couponType 2 is shown as an interest-raising coupon, with couponWelfare
                // formatted and a percent unit; every other type is shown as an earnings coupon,
                // with couponEarnings and a yuan unit.
                if (couponBean.couponType == 2) {
                    helper.setText(R.id.tv_market_card_type, "加息券");
                    helper.setText(R.id.tv_market_card_money, NumUtil.formatMoney(couponBean.couponWelfare));
                    helper.setText(R.id.tv_market_card_moneyunit, "%");
                } else {
                    helper.setText(R.id.tv_market_card_type, "收益券");
                    // couponEarnings is shown as given, whereas couponWelfare above goes through
                    // NumUtil.formatMoney.
                    helper.setText(R.id.tv_market_card_money, couponBean.couponEarnings);
                    helper.setText(R.id.tv_market_card_moneyunit, "元");
                }
                helper.setText(R.id.tv_market_card_title, couponBean.couponDesc);
                helper.setText(R.id.tv_market_card_date, String.format("有效期: %s至%s", couponBean.couponStartDate, couponBean.couponEndDate));
                helper.setText(R.id.tv_market_card_status, statusText(couponBean.couponStatus));
                // equals is called on couponBean.id, so each coupon needs a non-null id; a null
                // selectedCouponId leaves every row unselected.
                int selectView = couponBean.id.equals(selectedCouponId) ? R.drawable.icon_jj_coupon_selected : R.drawable.icon_jj_coupon_unselected;
                helper.setImageResource(R.id.img_market_card_selected, selectView);

            }
        };
        return adapter;
    }

    private PopupWindow explainPopup;
    private LinearLayout container;

    public void showExplainDialog() {
        // Inflated with no parent, so the popup window sets the size.
        View explain = LayoutInflater.from(this).inflate(R.layout.dialog_jj_invest_card_explain, null);
        TextView explain_title = (TextView) explain.findViewById(R.id.jj_coupon_explain_title);
        TextView explain_content = (TextView) explain.findViewById(R.id.jj_coupon_explain_content);
        ImageView explain_close = (ImageView) explain.findViewById(R.id.jj_coupon_explain_close);
        explain_title.setText("卡券说明");
        // Instruction text comes only from the first coupon; a null or empty list keeps the
        // layout's own content.
        if (coupons != null && !coupons.isEmpty()) {
            explain_content.setText(TextFormatUtil.toHtml(coupons.get(0).couponInstruct));
        }
        explainPopup = new PopupWindow(explain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 0xb0000000 is black at about 69 percent opacity, which dims the list behind the
        // explanation.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        explainPopup.setBackgroundDrawable(dw);
        explainPopup.setOutsideTouchable(true);
        explainPopup.setFocusable(true);
        explain_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses; the same popup can be shown again from the title bar.
                explainPopup.dismiss();
            }
        });
    }
}
