/*
 * Shows the user's bank cards as styled rows for CreditBankCardManagerActivity: the last four
 * characters of the account, the branch name, a rounded 40dp logo, and a background picked from
 * the card's colour code. A boolean preference read under the phone key switches between two
 * modes. When it is true, every row shows a choose icon that reflects isSelected. When it is
 * false, the icon is hidden and the first row shows a main-card label, whose taps go to the
 * caller's CardClickListener.
 */
package com.lornera.jubao.view.adapter.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.view.activity.credit.CreditBankCardManagerActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;
import com.lornera.jubao.view.widget.RoundCornerTransform;

import java.util.List;

public class CreditBankCardManagerAdapter extends FooterAdapter<BankCardInfoPojo> {

	private CreditBankCardManagerActivity activity;
	private List<BankCardInfoPojo> cards;
	private int layoutId;
	private final CardClickListener clickListener;
	/**
	 * The key under which getView reads the mode flag on every bind.
	 */
	private final String phone;
	public CreditBankCardManagerAdapter(
			CreditBankCardManagerActivity activity,
			int layoutId,
			List<BankCardInfoPojo> cards, CardClickListener clickListener, String phone) {
		super(activity, layoutId, cards);
		this.layoutId = layoutId;
		this.activity = activity;
		this.cards = cards;
		this.clickListener = clickListener;
		this.phone = phone;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(cards != null && cards.size() == 0) {
			
		}
		BankCardInfoPojo bean = cards.get(position);
		
		LinearLayout layout = null;
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
			holder = new ViewHolder();
			
			layout = (LinearLayout) convertView;
			holder.cardLayout = (LinearLayout) layout.findViewById(R.id.ll_credit_bankcard_list);
			holder.logoView = (ImageView) layout.findViewById(R.id.iv_item_bankcard_bankicon);
			holder.numberText = (TextView) layout.findViewById(R.id.tv_item_bankcard_bankno);
			holder.nameText = (TextView) layout.findViewById(R.id.tv_item_bankcard_cardname);
			holder.mainCardText = (TextView) layout.findViewById(R.id.tv_MainCard);
			holder.cardView = (android.support.v7.widget.CardView) layout.findViewById(R.id.goto_detail_cd);
			holder.chooseIcon = (ImageView) layout.findViewById(R.id.img_credit_cardChoose_img);
			
			convertView.setTag(holder);
			
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// Only position 0 can show the main-card label, and only when the flag is false; INVISIBLE
		// keeps the label's space so all rows keep the same layout.
		if (position==0 && !PreferenceStore.getBoolean(phone, true)){
			holder.mainCardText.setVisibility(View.VISIBLE);
		}else
			holder.mainCardText.setVisibility(View.INVISIBLE);

		// Shows only the last four characters, e.g. account "1234567890" shows "7890"; the account
		// must have at least four characters, or substring throws.
		if (bean.account != null && !bean.account.isEmpty())
			holder.numberText.setText(bean.account.substring(bean.account.length()-4, bean.account.length()));
		else
			holder.numberText.setText("");
		if (bean.branchName != null && !bean.branchName.isEmpty())
			holder.nameText.setText(bean.branchName);
		else
			holder.nameText.setText("");
		if (bean.bankLogo != null && !bean.bankLogo.isEmpty())
			Picasso.with(activity).load(bean.bankLogo)
			.resize(CommonUtil.dpToPx(40.0F), CommonUtil.dpToPx(40.0F))
			.transform(new RoundCornerTransform())
			.into(holder.logoView);
		
		// Colour code "1" maps to card_bg4, "2" to card_bg3, "3" to card_bg1, and any other
		// non-empty code to card_bg2. An empty code leaves the background untouched here, and
		// bankLogoColor must not be null.
		if (!bean.bankLogoColor.isEmpty() || !bean.bankLogoColor.equals("")){
			 if (bean.bankLogoColor.equals("1"))
				 	holder.cardLayout.setBackgroundResource(R.drawable.card_bg4);
			 else if(bean.bankLogoColor.equals("2"))
				 	holder.cardLayout.setBackgroundResource(R.drawable.card_bg3);
			 else if(bean.bankLogoColor.equals("3"))
				 	holder.cardLayout.setBackgroundResource(R.drawable.card_bg1);
			 else
				 	holder.cardLayout.setBackgroundResource(R.drawable.card_bg2);
		}

		if (PreferenceStore.getBoolean(phone, true)) {
			holder.chooseIcon.setVisibility(View.VISIBLE);
		}else{
			
			holder.chooseIcon.setVisibility(View.GONE);
		}
		
		// Set even while the icon is hidden, so it already matches the card when the mode flag
		// turns true.
		holder.chooseIcon.setSelected(bean.isSelected);
		
		// The caller gets the tapped label view, not a position or card; INVISIBLE views take no
		// touches, so only the visible label on row 0 fires it.
		holder.mainCardText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clickListener.click(view);
			}
		});
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView nameText;
		ImageView logoView;
		TextView numberText;
		android.support.v7.widget.CardView cardView;
		TextView mainCardText;
		LinearLayout cardLayout;
		ImageView chooseIcon;
	}
	
	/**
	 * Implemented by the caller to react to taps on the main-card label.
	 */
	public interface CardClickListener {
		void click(View cardView);
	}
}
