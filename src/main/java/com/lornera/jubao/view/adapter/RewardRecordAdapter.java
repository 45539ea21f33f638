/*
 * Shows reward records with the invitee's masked mobile, the source text, a colored settlement
 * status and a red reward amount. getView looks up its text views on every call and delegates the
 * styled text to formatStatus and formatReward, which both turn HTML snippets into spans with
 * Html.fromHtml.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.MarketMyRewardRecordBean;

import java.util.List;

public class RewardRecordAdapter extends FooterAdapter<MarketMyRewardRecordBean> {

    private int layoutResId;
    private Context context;
    private List<MarketMyRewardRecordBean> items;

    public RewardRecordAdapter(Context context, int resId, List<MarketMyRewardRecordBean> list) {
        super(context, resId, list);
        this.layoutResId = resId;
        this.context = context;
        this.items = list;
    }

    /**
     * Null or any code other than 0, 1 or 2 yields empty text; 0 and 2 are shown in red and 1 in
     * green (#009944).
     */
    private CharSequence formatStatus(Integer status) {
        CharSequence text = "";
        if (status == null) return text;
        switch (status) {
            case 0:
                text = Html.fromHtml("<font color=\"red\">未结算</font>");
                break;
            case 1:
                text = Html.fromHtml("<font color=\"#009944\">已结算</font>");
                break;
            case 2:
                text = Html.fromHtml("<font color=\"red\">已冻结</font>");
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * A null amount gives empty text; otherwise it is floored by CommonUtil.formatDecimalFloor and
     * placed in red, followed by a smaller 元.
     */
    private CharSequence formatReward(String rewardMoney) {
        if (rewardMoney == null) return "";
        rewardMoney = CommonUtil.formatDecimalFloor(rewardMoney);
        return Html.fromHtml(String.format("<font color=\"red\">%s</font><small>元</small>", rewardMoney));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout view = null;
        if (convertView == null) {
            view = (LinearLayout) LayoutInflater.from(context).inflate(layoutResId, null);
        } else {
            view = (LinearLayout) convertView;
        }

        TextView fromView = (TextView) view.findViewById(R.id.tv_market_myfriend_reward_from);
        TextView statusView = (TextView) view.findViewById(R.id.tv_market_myfriend_reward_status);
        TextView mobileView = (TextView) view.findViewById(R.id.tv_market_myfriend_reward_mobile);
        TextView moneyView = (TextView) view.findViewById(R.id.tv_market_myfriend_reward_money);

        MarketMyRewardRecordBean info = items.get(position);

        // A null entry leaves the row's views as they were.
        if (info != null) {
            // The mobile is masked with "*" through CommonUtil.maskRepeated given 3 and 4, the
            // same call the invite list uses.
            mobileView.setText(CommonUtil.maskRepeated(info.inviteMobile, "*", 3, 4));
            fromView.setText(info.from);
            statusView.setText(formatStatus(info.status));
            moneyView.setText(formatReward(info.rewardMoney));
        }

        return view;
    }
}
