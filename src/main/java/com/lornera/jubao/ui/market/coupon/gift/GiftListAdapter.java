/*
 * Fills list rows for the user's gift coupons and sets each row's action button from the coupon's
 * status. getView reuses rows through a ViewHolder kept in the row tag, stores the row position in
 * the button's tag and calls bindItem. Statuses 0 and 1 give an enabled button wired to the
 * listener from the four-argument constructor; statuses 2 and 3 give the invalid background, a
 * used or overdue badge and a disabled button.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.MarketMyPointGiftBean;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class GiftListAdapter extends FooterAdapter<MarketMyPointGiftBean> {
    //上下文
    private Context context;

    //对应布局的id
    private int layoutId;

    //数据源
    private List<MarketMyPointGiftBean> items;

    //点击事件
    private View.OnClickListener itemClickListener;

    public GiftListAdapter(Context context, int layoutId, List<MarketMyPointGiftBean> items) {
        super(context, layoutId, items);

        this.context = context;
        // Rows always inflate this fixed layout; the layoutId argument only goes to the
        // superclass.
        this.layoutId = R.layout.item_market_coupon_gift;
        this.items = items;
    }

    public GiftListAdapter(Context context,
                           int layoutId,
                           List<MarketMyPointGiftBean> items,
                           View.OnClickListener clickListener) {
        // Delegates to the three-argument constructor, then stores the listener that bindItem
        // attaches to active buttons.
        this(context, layoutId, items);

        this.itemClickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //获取数据
        final MarketMyPointGiftBean gift = items.get(position);

        ViewHolder holder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);

            //创建ViewHolder
            holder = new ViewHolder();
            //初始化控件
            holder.couponImage = (ImageView) convertView.findViewById(R.id.iv_market_coupon_gift);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_market_coupon_gift_name);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_market_coupon_gift_remark);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_market_coupon_gift_status);
            holder.validityText = (TextView) convertView.findViewById(R.id.tv_market_coupon_gift_validity);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_market_coupon_gift_submit);

            //将ViewHolder存入convertView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //存入位置信息
        holder.actionButton.setTag(position);

        //绑定数据
        bindItem(holder, gift);

        return convertView;
    }

    public void bindItem(ViewHolder holder, MarketMyPointGiftBean bean) {
        if(holder == null || bean == null) {
            return;
        }

        //设置按钮文案
        if(0 == bean.status.intValue() || 1 == bean.status.intValue()) {
            //判断按钮显示内容
            String statusName  = null;
            if(1 == bean.choiceType.intValue()) {
                statusName = "立即使用";
            } else {
                statusName = "选择商品";
            }

            holder.actionButton.setText(statusName);
            holder.actionButton.setEnabled(true);

            //设置按钮点击事件
            if(null != itemClickListener) {
                holder.actionButton.setOnClickListener(itemClickListener);
            }
        }

        //默认显示有效的背景
        holder.couponImage.setImageResource(R.drawable.pic_market_coupon_giftvalidate);
        holder.statusImage.setVisibility(View.GONE);

        //判断无效的按钮显示内容
        if(2 == bean.status.intValue() || 3 == bean.status.intValue()) {
            //设置无效背景
            holder.couponImage.setImageResource(R.drawable.pic_market_coupon_giftinvalidate);

            //设置标识图片
            int iconResourceId = 2 == bean.status.intValue() ? R.drawable.pic_market_coupon_giftused : R.drawable.pic_market_coupon_giftoverdue;
            holder.statusImage.setImageResource(iconResourceId);
            holder.statusImage.setVisibility(View.VISIBLE);

            //设置按钮文案
            String statusName = 2 == bean.status.intValue() ? "已使用" : "已过期";
            holder.actionButton.setText(statusName);
            holder.actionButton.setEnabled(false);
            // The listener is removed so a recycled row that was active stops reacting to clicks.
            holder.actionButton.setOnClickListener(null);
        }

        //设置信息
        holder.nameText.setText(!TextUtils.isEmpty(bean.couponName) ? bean.couponName : "");
        holder.remarkText.setText(!TextUtils.isEmpty(bean.couponDescribe) ? bean.couponDescribe : "");

        //转换日期
        String expireDate = CommonUtil.formatDate(CommonUtil.parseDate(bean.endTime, "yyyy-MM-dd"), "yyyy.MM.dd");
        holder.validityText.setText("有效期至: " + expireDate);
    }

    //ViewHolder
    public class ViewHolder {
        private ImageView couponImage;
        private TextView nameText;
        private TextView remarkText;
        private ImageView statusImage;
        private TextView validityText;
        private Button actionButton;
    }
}
