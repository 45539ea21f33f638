/*
 * Lets the user pick a withdrawal point card and returns the choice to the calling activity. The
 * caller passes a preselected card id through createIntent. WithdrawPointPresenter loads the cards
 * and reports back through onLoadStart and onCardsLoaded. These callbacks refill one list that the
 * activity and CouponAdapter share, then mark the card whose id matches the preselected one. A tap
 * on a row or the back action ends in finishWithSelection, which returns result code 250 with the
 * chosen id as the string extra "selectedDrawCardId".
 */
package com.lornera.jubao.ui.account.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCouponActivity extends TitleBarActivity implements WithdrawPointPresenter.PointCardCallback {
    private PullToRefreshListView listView;
    private CouponAdapter adapter;
    private WithdrawPointPresenter presenter;
    /**
     * Id of the card to preselect, read from the launch intent; just before the result is
     * returned, it is replaced by the id of the chosen card.
     */
    private Integer selectedCardId;
    private MarketDrawPointCardBean selectedCard;
    /**
     * The adapter holds this same list object, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<MarketDrawPointCardBean> cards = new ArrayList<MarketDrawPointCardBean>();

    private class ViewHolder{
        TextView dateView;
        ImageView selectedIcon;
    }

    private class CouponAdapter extends FooterAdapter<MarketDrawPointCardBean> {
        private Context context;
        private int layoutRes;
        private List<MarketDrawPointCardBean> cards;

        CouponAdapter(Context context, int textViewResourceId, List<MarketDrawPointCardBean> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layoutRes = textViewResourceId;
            this.cards = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads from the list given to the constructor, which is the activity's cards list.
            MarketDrawPointCardBean card = this.cards.get(position);
            ViewHolder holder = null;
            // A new row inflates the layout and keeps its two views in the tag; a recycled row
            // takes them back from the tag without calling findViewById again.
            if(convertView == null){
                convertView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
                holder = new ViewHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_depository_withdraw_carddate);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_depository_withdraw_cardselected);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }

            if(!TextUtils.isEmpty(card.end_time)) {
                // end_time is parsed as yyyy-MM-dd and shown as yyyy/MM/dd after the validity
                // prefix.
                String dateStr = String.format("有效期至：%s", CommonUtil.formatDate(CommonUtil.parseDate(card.end_time, "yyyy-MM-dd"), "yyyy/MM/dd"));
                holder.dateView.setText(dateStr);
            }

            // The icon follows the selected flag, which onCardsLoaded or an item click sets.
            if(card.selected){
                holder.selectedIcon.setImageResource(R.drawable.icon_bg_dep_drawcardselected);
            }
            else{
                holder.selectedIcon.setImageResource(R.drawable.icon_bg_dep_drawcard_unselected);
            }
            return convertView;
        }
    }

    /**
     * The id stored here is read back with getCommonParam(Integer.class) in afterInitViews.
     */
    public static Intent createIntent(Activity activity, int drawCardId) {
        EkIntent intent = new EkIntent(activity, WithdrawCouponActivity.class);
        intent.putParam(drawCardId);
        return intent;
    }

    @Override
    public void onCardsLoaded(List<MarketDrawPointCardBean> cards) {
        hideLoading();
        // A null list leaves the current cards and selection as they were, though loading is
        // hidden in either case.
        if(cards != null) {
            this.cards.clear();
            this.cards.addAll(cards);
            // Each flag is cleared first, and then the card whose id equals selectedCardId is
            // marked and remembered. For example, with selectedCardId 7 and loaded ids 3 and 7,
            // only card 7 ends up selected. If no id matches, selectedCard keeps its earlier
            // value.
            for(MarketDrawPointCardBean card : this.cards){
                card.selected = false;
                if(this.selectedCardId != null && card.id == this.selectedCardId){
                    card.selected = true;
                    this.selectedCard = card;
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_depository_withdrawcard);
        this.listView = (PullToRefreshListView) findViewById(R.id.lv_depository_withdrawlist);
        super.initViews();
        this.setTitleText("提现券");
        this.setRightText("兑换提现券");
        this.setRightTextColor(ContextCompat.getColor(this, R.color.primary_txt_red_heavy));
        this.setRightVisible(true);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        this.presenter = new WithdrawPointPresenter(this);
        // May be null when no parameter was passed; onCardsLoaded then preselects nothing.
        this.selectedCardId = getCommonParam(Integer.class);
        // The adapter gets the same cards list that onCardsLoaded refills.
        this.adapter = new CouponAdapter(this, R.layout.item_depository_withdraw_card, this.cards);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Back also returns a result, so the caller receives the current selection even when no
        // row was tapped.
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithSelection();
            }
        });
        // The listener is set before publishCards, so onLoadStart and onCardsLoaded can reach this
        // activity.
        this.presenter.setListener(this);
        this.presenter.publishCards();
        this.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showExchangeDialog();
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketDrawPointCardBean card = (MarketDrawPointCardBean) parent.getItemAtPosition(position);
                WithdrawCouponActivity.this.selectedCard = card;
                // Only the cards whose id equals the tapped card's id are flagged, and the list is
                // refreshed just before the activity finishes.
                for(MarketDrawPointCardBean item : cards){
                    if(item.id == card.id){
                        item.selected = true;
                    }
                    else{
                        item.selected = false;
                    }
                }
                adapter.notifyDataSetChanged();
                finishWithSelection();
            }
        });
    }

    public void finishWithSelection() {
        // A chosen card takes precedence over the id from the intent; when neither is set,
        // String.valueOf on the null Integer puts the text "null" in the extra.
        if(this.selectedCard != null){
            this.selectedCardId = this.selectedCard.id;
        }
        Intent intent = new Intent();
        intent.putExtra("selectedDrawCardId", String.valueOf(selectedCardId));
        // Back and a tap both pass through here, so both return result code 250 and the caller
        // cannot tell them apart by the code.
        this.setResult(250, intent);
        this.finish();
    }
}
