/*
 * Fills list rows for gift commodities, each with a selection icon, product image, title,
 * description and a points line. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the row's tag and reuses it for recycled rows; bindItem then writes the
 * bean's data into those views. Rows for items out of stock show the stock description in place of
 * the points price.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.MarketMyPointGiftCommodityBean;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

/*
    礼品相关的商品适配器
 */
public class GiftCommodityAdapter extends FooterAdapter<MarketMyPointGiftCommodityBean> {
    //上下文环境
    private Context context;

    //数据源
    private List<MarketMyPointGiftCommodityBean> items;

    //对应的布局id
    private int layoutId;

    //构造函数
    public GiftCommodityAdapter(Context context, int layoutId, List<MarketMyPointGiftCommodityBean> items) {
        // The layoutId argument is passed only to the superclass; the field set below, which
        // getView inflates, always holds the fixed commodity item layout.
        super(context, layoutId, items);

        this.items = items;
        this.context = context;
        this.layoutId = R.layout.item_market_coupon_giftcommmodity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取数据实体
        MarketMyPointGiftCommodityBean commodity = items.get(position);

        ViewHolder holder = null;

        // convertView is null only for a new row; recycled rows carry the ViewHolder set as their
        // tag, so the view lookups are skipped.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);

            //创建ViewHolder
            holder = new ViewHolder();
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_market_coupon_giftcommmodity_selected);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_market_coupon_giftcommmodity);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_market_coupon_giftcommmodity_title);
            holder.describeText = (TextView) convertView.findViewById(R.id.tv_market_coupon_giftcommmodity_describe);
            holder.pointText = (TextView) convertView.findViewById(R.id.tv_market_coupon_giftcommmodity_point);

            //存入ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        bindItem(holder, commodity);

        return convertView;
    }

    //控件绑定数据
    public void bindItem(ViewHolder holder, MarketMyPointGiftCommodityBean bean) {
        if(holder == null || bean == null) {
            return;
        }

        //设置选中图标
        holder.selectedIcon.setImageResource(R.drawable.icon_bg_dep_drawcard_unselected);
        if(bean.isSelected) {
            holder.selectedIcon.setImageResource(R.drawable.icon_bg_item_market_coupon_giftselected);
        }

        //设置图片
        Picasso.with(context).load(bean.productImage).into(holder.productImage);

        //标题信息
        holder.titleText.setText(bean.productName);
        holder.describeText.setText(bean.description);

        //设置积分信息
        String pointContent = "<font color='#999999'>您还需要支付</font><font color='#F14E47'>" + CommonUtil.formatInteger(Integer.valueOf(bean.productPoint)) + "</font><font color='#999999'>积分</font>";

        //存在售罄的情况
        if(1 != bean.isStock.intValue()) {
            pointContent = bean.stockDescription;
            holder.titleText.setTextColor(Color.parseColor("#999999"));
        }

        holder.pointText.setText(Html.fromHtml(pointContent));
    }

    //ViewHolder类
    public class ViewHolder {
        //选中图标
        private ImageView selectedIcon;

        //商品图片
        private ImageView productImage;

        //商品标题
        private TextView titleText;

        //商品描述
        private TextView describeText;

        //商品所需积分
        private TextView pointText;
    }
}
