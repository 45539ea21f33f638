/*
 * Shows the point-gift coupons for one page type in a pull-to-refresh list and lets the user
 * redeem a gift by opening a commodity's web page. initViews inflates the layout, then adds the
 * link, adapters and listeners. The adapters are built once on the lists the presenter returns, so
 * later loads show up only through those same lists and notifyDataSetChanged. Tapping a gift
 * records selectedGift and asks the presenter for commodities. The presenter answers through the
 * GiftListView callbacks, and onCommoditiesLoaded either opens a single commodity directly or
 * shows a dialog for choosing among several.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.MarketMyPointGiftBean;
import com.lornera.jubao.beans.MarketMyPointGiftCommodityBean;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

import java.util.List;

public class GiftViewHolder extends CouponPage implements GiftListView{
	private Context context;

	private View rootView;
	
	private LinearLayout giftRootLayout;
	private LinearLayout exchangeLayout;
	private PullToRefreshListView giftListView;

	/**
	 * Same list object as the presenter's gift list, shared with giftAdapter; giftClickListener
	 * indexes into it.
	 */
	private List<MarketMyPointGiftBean> gifts;

	private GiftListPresenter presenter;
	private GiftListAdapter giftAdapter;

	private BaseDialog commodityDialog;
	/**
	 * Shared between the presenter, commodityAdapter and the dialog's item loop, which rewrites
	 * each item's isSelected flag.
	 */
	private List<MarketMyPointGiftCommodityBean> commodities;
	private GiftCommodityAdapter commodityAdapter;
	/**
	 * The in-stock commodity the confirm button opens; cleared on each commodity load and after
	 * its page is opened.
	 */
	private MarketMyPointGiftCommodityBean selectedCommodity;
	/**
	 * Null until a gift button is tapped; getCommodityId reads its gid.
	 */
	private MarketMyPointGiftBean selectedGift;

	private int giftType;
	
	public GiftViewHolder(Context context, int pageType){
		super(context, pageType);
		
		this.context = context;
		this.giftType = pageType;

		// The presenter gets this object as its callback target; no views exist until initViews
		// runs.
		presenter = new GiftListPresenter(this);
	}

	/**
	 * Order matters: the three lookups must come first because the later steps use those views,
	 * and setupAdapters also starts the first gift load.
	 */
	public void initViews(){
		rootView = LayoutInflater.from(context).inflate(R.layout.view_market_coupon_gift, null, false);
		giftRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_market_coupon_gift_root);
		exchangeLayout = (LinearLayout)rootView.findViewById(R.id.ll_market_coupon_gift_exchange);
		giftListView = (PullToRefreshListView)rootView.findViewById(R.id.lv_market_coupon_gift);

		addLinkView();
		setupAdapters();
		setupListeners();
	}

	@Override
	public boolean needsLoad(){
		// Returns false because setupAdapters already calls presenter.loadGifts.
		return false;
	}

	@Override
	public void load(){
		presenter.loadGifts();
	}

	@Override
	public Context getContext(){
		return context;
	}
	
	@Override
	public View createView() {
		// Null until initViews has run.
		return rootView;
	}

	private void addLinkView(){
		// Page type 1 gets a clickable underlined link to IndexInvalidActivity with the "gifts"
		// parameter; any other type gets plain, non-clickable text.
		if(super.getPageType() == 1){
			View infoLink = super.createUnderlinedText(context.getResources().getString(R.string.link_market_coupon_info1));
			infoLink.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, IndexInvalidActivity.class);
					intent.putExtra("INTENT_KEY_PARAM_COMMEN", "gifts");
					context.startActivity(intent);
				}
			});
	
			giftRootLayout.addView(infoLink);
		}else{
			final String info = context.getResources().getString(R.string.link_market_coupon_info2);
			View infoLink = super.createTextView(info);
			giftRootLayout.addView(infoLink);
		}
	}

	@Override
	public void onCommoditiesLoaded(String result){
		selectedCommodity = null;
		if (commodities == null || commodities.size() == 0) {
			return;
		}

		if (1 < commodities.size()) {
			commodityAdapter.notifyDataSetChanged();
			commodityDialog.show();
		} else {
			MarketMyPointGiftCommodityBean commodity = commodities.get(0);
			((EkBaseActivity) context).openWebPage("", commodity.membclubUrl);
		}
	}

	@Override
	public void onGiftsLoaded(String result){
		// Stops the refresh indicator first, so it ends even when the list comes back empty.
		giftListView.onRefreshComplete();
		
		if (this.gifts == null || this.gifts.size() == 0) {
			giftListView.setEmptyView(createEmptyView());
		}
		
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public int getStatusType(){
		return super.getPageType();
	}

	@Override
	public int getCommodityId(){
		// Valid during the load started by giftClickListener; before any gift is tapped this
		// throws NullPointerException.
		return selectedGift.gid;
	}
	
	//自定义空白显示
	private View createEmptyView() {
		// Reuses an empty-state view that is already in the inflated layout rather than creating
		// one, and fills in its image and text.
		LinearLayout message = (LinearLayout) rootView.findViewById(R.id.view_market_card_list_empty);
		ImageView img = (ImageView) message.findViewById(R.id.list_emptyview_iv_img);
		img.setImageResource(R.drawable.icon_market_privilege_empty);
		
		TextView tv1 = (TextView) message.findViewById(R.id.list_emptyview_tv_content);
		tv1.setVisibility(View.VISIBLE);
		tv1.setText("暂无礼品券");
		
		TextView tv2 = (TextView) message.findViewById(R.id.list_emptyview_tv_desc1);
		tv2.setVisibility(View.VISIBLE);
		tv2.setText("");
		message.setVisibility(View.VISIBLE);
		return message;
	}

	public void setupAdapters() {
		gifts = presenter.getGifts();
		giftAdapter = new GiftListAdapter(context, 0, gifts, giftClickListener);
		giftListView.setAdapter(giftAdapter);

		commodities = presenter.getCommodities();
		commodityAdapter = new GiftCommodityAdapter(context, 0, commodities);

		// The dialog has to exist before any commodity load can call commodityDialog.show().
		createCommodityDialog();

		presenter.loadGifts();
		
		// The exchange entry is hidden for every page type except 1.
		exchangeLayout.setVisibility(View.GONE);
		if(super.getPageType() == 1){
			exchangeLayout.setVisibility(View.VISIBLE);
		
		}
	}

	public void setupListeners() {
		exchangeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				EkIntent intent = new EkIntent(getContext(), ExchangeGiftActivity.class);
				context.startActivity(intent);
			}
			
		});
		
		// Both pull directions reload the whole list; no paging value is passed.
		giftListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				presenter.loadGifts();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.loadGifts();
			}
		});
	}

	private View.OnClickListener giftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Expects the tapped Button's tag to hold an Integer index into gifts, for example tag
			// 2 selects gifts.get(2).
			int giftPos = ((Integer) ((Button) view).getTag());
			selectedGift = gifts.get(giftPos);
			presenter.loadCommodities();
		}
	};

	public void createCommodityDialog() {
		// The dialog's list, close button, confirm button and dismiss listener are all wired when
		// BaseDialog calls initViews.
		commodityDialog = new BaseDialog(context, R.layout.dialog_market_coupon_giftcommmodity) {
			@Override
			public int getGravity() {
				return Gravity.CENTER;
			}

			@Override
			public void initViews(final View view) {
				ImageView colseImage = (ImageView) view.findViewById(R.id.iv_market_coupon_giftcommodityclose);
				ListView commodityListView = (ListView) view.findViewById(R.id.lv_market_coupon_giftcommodity);
				final Button button = (Button) view.findViewById(R.id.btn_market_coupon_giftcommodity);
				commodityListView.setAdapter(commodityAdapter);

				// 关闭按钮
				colseImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commodityDialog.dismiss();
					}

				});

				commodityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						// Disabling on dismiss means the user has to pick an item again before the
						// confirm button works on the next showing.
						button.setEnabled(false);
					}

				});

				// 确定按钮
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (selectedCommodity != null) {
							((EkBaseActivity) GiftViewHolder.this.context).openWebPage("", selectedCommodity.membclubUrl);
							selectedCommodity = null;
						}
					}
				});
				commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						MarketMyPointGiftCommodityBean picked = (MarketMyPointGiftCommodityBean) parent.getItemAtPosition(pos);
						// Only items with isStock equal to 1 can be picked. The loop then marks
						// every item whose productId matches and unmarks the rest.
						if (1 == picked.isStock) {
							selectedCommodity = picked;
							for (MarketMyPointGiftCommodityBean item : commodities) {
								item.isSelected = false;
								if (item.productId == selectedCommodity.productId) {
									item.isSelected = true;
								}
							}
							commodityAdapter.notifyDataSetChanged();
							button.setEnabled(true);
						}
					}
				});
			}

			@Override
			public int getDialogWidth() {
				// For example, a screen width of 1080 gives a dialog width of 1000.
				return CommonUtil.getScreenWidth() - 80;
			}

			@Override
			public int getAnimationStyle() {
				return android.R.style.Animation_Dialog;
			}
		};
	}
}
