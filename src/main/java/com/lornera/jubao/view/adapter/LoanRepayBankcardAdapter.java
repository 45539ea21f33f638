/*
 * Shows a list of bank cards as colored cards for the repayment card screen, with a placeholder
 * view when the list holds no cards. Each row shows the last four characters of the card number,
 * the bank logo loaded by Picasso and the bank name, and the card is tinted by looking that name
 * up in a fixed table. Only the first row shows the "my card" tag. Tapping a card opens
 * LoanUnBindCardActivity with that card. Row views are reused through a BankCardHolder kept in
 * each view's tag.
 */
package com.lornera.jubao.view.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.view.activity.loan.LoanRepayBankcardInfo;
import com.lornera.jubao.view.activity.loan.LoanUnBindCardActivity;

import java.util.List;

/**
 * Class: LoanRepayBancardInfoAdapter
 */

public class LoanRepayBankcardAdapter extends FooterAdapter<BankCard> {

    /**
     * Row layout inflated for new rows. Its root must be a LinearLayout, because getView casts the
     * inflated view to one.
     */
    private int layoutResId;
    private List<BankCard> items;
    /**
     * Overwritten at the start of every getView call, so it only describes the row being bound
     * during that call.
     */
    private BankCard currentItem;
    /**
     * Serves as the Context for inflation, Picasso and colors, and starts the unbind screen.
     */
    private LoanRepayBankcardInfo activity;

    /**
     * Keeps its own copies of the activity, layout id and list, and also passes the layout id and
     * list to FooterAdapter.
     */
    public LoanRepayBankcardAdapter(LoanRepayBankcardInfo activity, int layoutResId, List<BankCard> items) {
        super(activity, layoutResId, items);
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.items = items;
    }

    /**
     * Builds the placeholder row: the message view is 80dp tall, its text sits at the top center
     * in mid gray, and it says there are no records. It is inflated with a null parent, so the
     * root's layout params from XML are not applied.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_listview_emptyview, null);
        TextView contentView = (TextView) view.findViewById(R.id.list_emptyview_tv_content);

        contentView.setHeight(CommonUtil.dpToPx(80.0F));
        contentView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        contentView.setTextColor(ContextCompat.getColor(activity, R.color.primary_txt_gray_mid));
        contentView.setVisibility(View.VISIBLE);
        contentView.setText("暂无交易记录");

        return view;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BankCardHolder holder;
        // Reads the row's card before the empty check, so the shared field holds this row's card
        // for the rest of the method.
        currentItem = items.get(position);
        if (items == null || items.size() == 0) {
            convertView = createEmptyView();
        } else {
            // A new row inflates the layout once and caches its child views in a holder. A
            // recycled row reuses the holder from the tag, which avoids repeated findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(layoutResId, null);

                holder = new BankCardHolder();
                LinearLayout layout = (LinearLayout) convertView;
                holder.bankIcon = (ImageView) layout.findViewById(R.id.iv_item_bankcard_bankicon);
                holder.cardNumber = (TextView) layout.findViewById(R.id.tv_item_bankcard_bankno);
                holder.cardName = (TextView) layout.findViewById(R.id.tv_item_bankcard_cardname);
                holder.myCardTag = (TextView) layout.findViewById(R.id.mycard_tv);
                holder.cardContainer = (CardView) layout.findViewById(R.id.goto_detail_cd);
                convertView.setTag(holder);
            } else {
                holder = (BankCardHolder) convertView.getTag();
            }

            // The else branch is needed because a recycled view may come from row 0 with the tag
            // still visible.
            if(position == 0){
                holder.myCardTag.setVisibility(View.VISIBLE);
            }else{
                holder.myCardTag.setVisibility(View.GONE);
            }

            // Shows only the last four characters, so "6222020012345678" becomes "5678". The code
            // assumes at least four characters, since a negative substring start throws
            // StringIndexOutOfBoundsException.
            if (currentItem.cardNo != null && !currentItem.cardNo.isEmpty()) {
                holder.cardNumber.setText(currentItem.cardNo.substring(currentItem.cardNo.length() - 4, currentItem.cardNo.length()));
            }

            // Picasso loads the logo asynchronously and sets it on the icon when it arrives.
            if (currentItem.bankLogo != null && !currentItem.bankLogo.isEmpty()) {
                Picasso.with(activity).load(currentItem.bankLogo).into(holder.bankIcon);
            }

            //根据卡名称设置对应的银行颜色
            if(currentItem.bankName != null && !currentItem.bankName.isEmpty()){
                //设置圆角
                holder.cardContainer.setRadius(5.0F);
                // setRadius takes pixels, so the corners are 5px whatever the screen density.
                holder.cardName.setText(currentItem.bankName);
                // The String switch matches exact names with equals. Some banks appear under two
                // spellings that share one color. A name outside the table leaves the card
                // background as it was.
                switch (currentItem.bankName){
                    case "招商银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(243,81,87));
                        break;
                    case "中国工商银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(234,61,51));
                        break;
                    case "中国农业银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(44,159,143));
                        break;
                    case "广东发展银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(223,54,46));
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(223,54,46));
                        break;
                    case "平安银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(252,159,38));
                        break;
                    case "中国建设银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(74,128,218));
                        break;
                    case "中国银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(226,65,50));
                        break;
                    case "交通银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(77,108,205));
                        break;
                    case "中信银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(248,86,64));
                        break;
                    case "中国光大银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(155,112,191));
                        break;
                    case "华夏银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(204,52,42));
                        break;
                    case "中国民生银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(37,122,192));
                        break;
                    case "广发银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(223,54,46));
                        break;
                    case "北京银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(234,61,51));
                        break;
                    case "兴业银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(59,116,213));
                        break;
                    case "中国邮政储蓄银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(37,163,78));
                        break;
                    case "浦发银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(59,122,220));
                        break;
                    case "上海浦东发展银行":
                        holder.cardContainer.setCardBackgroundColor(Color.rgb(59,122,220));
                        break;
                }
            }
            // The listener is set again on every bind so that a recycled card opens the card for
            // its current position. The final position is captured by the anonymous class.
            holder.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EkIntent intent = new EkIntent(activity, LoanUnBindCardActivity.class);
                    // Reads the card from the list at click time, so it gets whatever sits at that
                    // index when the card is tapped.
                    intent.putParam(items.get(position));
                    activity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so that rebinding a recycled row skips the lookups.
     */
    private static class BankCardHolder{

        ImageView bankIcon;
        TextView cardNumber;
        TextView cardName;
        TextView myCardTag;
        CardView cardContainer;
    }
}
