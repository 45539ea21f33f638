/*
 * Drives one collapsible person block on an order detail screen. The constructor looks up the
 * title bar, arrow and detail text views inside the given content view, and registers itself as
 * the title's click listener. Clicking the title toggles the detail layout between visible and
 * gone, and swaps the arrow image to match. setData fills the detail views from an
 * InsuredParserBean, turning code strings into localized labels. setTitleTV changes only the
 * header text.
 */
package com.lornera.jubao.control.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.InsuredParserBean;

public class OrderForItemHelper implements View.OnClickListener {

	private final String TAG = OrderForItemHelper.class.getSimpleName();
	private Context context;
	private View contentView = null;

	private ImageView threeArrowIV;

	private LinearLayout threeTitleLayout, threeContentLayout;
	private TextView threeRelationshipTV, threeNameTV, threeMobileTV;
	private TextView threeIDTypeTV, threeIDTV, threeBirthdayTV, threeSexTV;
	private TextView threeTitleTV;

	/**
	 * initView must run first, because setData and setTitleTV use the views it finds. If the
	 * content view lacks one of the ids, findViewById returns null and later calls on that view
	 * fail.
	 */
	public OrderForItemHelper(Context context, View contentView) {
		this.context = context;
		this.contentView = contentView;
		initView();
		initData();
	}

	private void initView() {
		threeTitleLayout = (LinearLayout) contentView.findViewById(R.id.order_detail_three_title);
		threeTitleTV = (TextView) contentView.findViewById(R.id.order_detail_three_title_tv);
		threeArrowIV = (ImageView) contentView.findViewById(R.id.order_detail_three_arrow);

		threeContentLayout = (LinearLayout) contentView.findViewById(R.id.order_detail_three_content_layout);
		threeRelationshipTV = (TextView) contentView.findViewById(R.id.order_detail_three_relation);
		threeNameTV = (TextView) contentView.findViewById(R.id.order_detail_three_name);
		threeMobileTV = (TextView) contentView.findViewById(R.id.order_detail_three_mobile);
		threeIDTypeTV = (TextView) contentView.findViewById(R.id.order_detail_three_id_type);
		threeIDTV = (TextView) contentView.findViewById(R.id.order_detail_three_id);
		threeBirthdayTV = (TextView) contentView.findViewById(R.id.order_detail_three_birthday);
		threeSexTV = (TextView) contentView.findViewById(R.id.order_detail_three_sex);

		// Only the title bar gets this listener, so onClick handles that single id.
		threeTitleLayout.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.order_detail_three_title:
					// A visible block hides and shows the down arrow. A gone or invisible block
					// becomes visible and shows the up arrow.
					if (threeContentLayout.getVisibility() == View.VISIBLE) {
						threeContentLayout.setVisibility(View.GONE);
						threeArrowIV.setImageResource(R.drawable.arrow_double_down);
					} else {
						threeContentLayout.setVisibility(View.VISIBLE);
						threeArrowIV.setImageResource(R.drawable.arrow_double_upward);
					}
					break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public void setData(InsuredParserBean itemBean) throws Exception {
		try {
			// Relationship codes "00", "01" and "02" map to other, contact person and parents. Any
			// other code leaves the previous text in place. A null code throws here; the catch
			// below logs it, and every later field is left unset.
			if (itemBean.getRelaToInsured().equals("00")) {
				threeRelationshipTV.setText(context.getResources().getString(R.string.other));
			} else if (itemBean.getRelaToInsured().equals("01")) {
				threeRelationshipTV.setText(context.getResources().getString(R.string.contact_person));
			} else if (itemBean.getRelaToInsured().equals("02")) {
				threeRelationshipTV.setText(context.getResources().getString(R.string.parents));
			}

			threeNameTV.setText(itemBean.getName());
			threeMobileTV.setText(itemBean.getMobile());
			// ID types "I", "P" and "O" pick indexes 0, 1 and 2 of the label array from
			// Utility.getIdTypeArray. Other values leave the old text.
			if (itemBean.getIDType().equals("I")) {
				threeIDTypeTV.setText(Utility.getIdTypeArray(context)[0]);
			} else if (itemBean.getIDType().equals("P")) {
				threeIDTypeTV.setText(Utility.getIdTypeArray(context)[1]);
			} else if (itemBean.getIDType().equals("O")) {
				threeIDTypeTV.setText(Utility.getIdTypeArray(context)[2]);
			}

			threeIDTV.setText(itemBean.getIDNum());
			threeBirthdayTV.setText(itemBean.getBirthday());
			// "M" shows the male label, and any other non-null value shows the female label.
			threeSexTV.setText(itemBean.getSex().equals("M") ? context.getResources().getString(R.string.male) : context.getResources().getString(R.string.female));
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public void setTitleTV(String title) {
		threeTitleTV.setText(title);
	}
}
