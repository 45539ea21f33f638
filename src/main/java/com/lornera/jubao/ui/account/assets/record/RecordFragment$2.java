package com.lornera.jubao.ui.account.assets.record;

import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

import java.util.List;

/**
 * Adapter for wallet record rows.
 */
class RecordFragment$2 extends BaseQuickAdapter<WalletRecordBean, BaseViewHolder> {
    final RecordFragment fragment;

    RecordFragment$2(RecordFragment fragment, int layoutResId, List<WalletRecordBean> data) {

        super(layoutResId, data);

        this.fragment = fragment;

    }

    /**
     * The one place that sets the panel, arrow and label together. Both binding and clicks go
     * through it, so they cannot disagree.
     */
    void setDetailExpanded(boolean open, View detailView, ImageView moreIcon, TextView moreText) {
        detailView.setVisibility(open ? View.VISIBLE : View.GONE);
        moreIcon.setImageResource(open
                ? R.drawable.icon_account_assetrecord_more_up
                : R.drawable.icon_account_assetrecord_more_down);
        moreText.setText(open ? "收起" : "查看详情");
    }

    protected void bindItem(BaseViewHolder holder, WalletRecordBean item) {

        holder.setText(R.id.tv_account_assetrecord_title, item.recordTitle);

        holder.setText(R.id.tv_account_assetrecord_detail, item.remark);

        holder.setText(R.id.tv_account_assetrecord_datetime, item.recordTime);

        //收入为+ 支出则加—
        holder.setText(R.id.tv_account_assetrecord_value, (1 == item.symbol ? "+" : "-") + CommonUtil.formatAmount(item.money));

        //收入为红 支出为绿
        holder.setTextColor(R.id.tv_account_assetrecord_value, ActivityCompat.getColor(mContext, (1 == item.symbol ? R.color.primary_txt_red_thick : R.color.primary_txt_green_thick)));

        //状态显示说明
        holder.setText(R.id.tv_account_assetrecord_status, item.statusName);

        //金额  状态 icon 更多 处理建议
        TextView moneyTextView = holder.getView(R.id.tv_account_assetrecord_value);
        // The state icon is set only when screenType is "1", "2" or "3". Any other value leaves
        // whatever icon the recycled view last showed.
        ImageView stateImageView = holder.getView(R.id.tv_account_assetrecord_icon);
        LinearLayout root = holder.getView(R.id.ll_root);
        LinearLayout moreAdviceLayout = holder.getView(R.id.ll_account_assetrecord_more);
        LinearLayout detailLayout = holder.getView(R.id.ll_account_assetrecord_more_detail);
        TextView moreTextView = holder.getView(R.id.tv_account_assetrecord_more);
        TextView moreAdvice = holder.getView(R.id.tv_record_handle_advice);
        ImageView moreIconView = holder.getView(R.id.iv_account_assetrecord_more);


        //处理失败状态
        if (item.status == 3 || item.status == 5) {
            //失败时金额置灰
            moneyTextView.setTextColor(ActivityCompat.getColor(mContext, R.color.primary_txt_gray_light_little));

            //设置icon
            if (item.screenType != null) {

                // Statuses 3 and 5 use the fail icon variants. In this branch the amount has
                // already been turned gray, overriding the red or green set above.
                switch (item.screenType) {
                    case "1":
                        stateImageView.setImageResource(R.drawable.icon_act_asset_record_income_fail);
                        break;
                    case "2":
                        stateImageView.setImageResource(R.drawable.icon_act_asset_record_outcome_fail);
                        break;
                    case "3":
                        stateImageView.setImageResource(R.drawable.icon_act_asset_record_others_fail);
                        break;
                }

            }

        } else {
            //设置icon
            if (item.screenType != null) {

                switch (item.screenType) {
                    case "1":
                        stateImageView.setImageResource(R.drawable.icon_act_asset_record_income);
                        break;
                    case "2":
                        stateImageView.setImageResource(R.drawable.icon_act_asset_record_outcome);
                        break;
                    case "3":
                        stateImageView.setImageResource(R.drawable.icon_act_asset_record_others);
                        break;
                }

            }
        }

        //失败且有错误信息时显示处理建议
        if ((item.status == 3 || item.status == 5) && item.errorMessage != null && !item.errorMessage.isEmpty()) {

            moreAdviceLayout.setVisibility(View.VISIBLE);
            moreAdvice.setText(item.errorMessage);

        } else {

            // Hidden explicitly because a recycled row may still be VISIBLE from an earlier item.
            moreAdviceLayout.setVisibility(View.GONE);
        }


        // A new listener on each bind captures this row's bean and views, so a recycled row never
        // toggles a previous bean.
        root.setOnClickListener(new RecordFragment$2$1(this, item, detailLayout, moreIconView, moreTextView));

        //刷新恢复布局状态
        setDetailExpanded(item.open, detailLayout, moreIconView, moreTextView);


    }


    @Override
    protected void convert(BaseViewHolder helper, WalletRecordBean item) {

        bindItem(helper, item);
    }
}
