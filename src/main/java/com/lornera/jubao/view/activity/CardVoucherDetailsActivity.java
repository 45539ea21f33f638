/*
 * Shows the details of one coupon that arrives as JSON in the launching Intent under "KEY_VALUE",
 * with "KEY_TYPE" choosing which date rows appear and how they are labelled. initView looks up the
 * views and must run before initData, because setContent writes into them. initData reads both
 * extras, parses the coupon with Gson and then calls setContent. Any exception while filling the
 * screen is logged, and the views it had not reached keep their layout text.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.CouponParserBean;

public class CardVoucherDetailsActivity extends BaseActivity {

	/** 未使用 */
	private LinearLayout lin_notuse_sel;
	/** 已使用 */
	private LinearLayout lin_haveuse_sel;
	/** 已过期 */
	private LinearLayout lin_expired_sel;
	/** 使用项目 */
	private LinearLayout lin_use_project;
	/** 开始时间 */
	private LinearLayout startTimeLayout;
	/** 结束时间 */
	private LinearLayout endTimeLayout;

	// VALUES
	/** 兑换码 */
	private TextView tv_use_code;
	/** 优惠券类型 */
	private TextView tv_voucher_type;
	/** 面值 */
	private TextView tv_face_value;
	/** 使用项目 */
	private TextView tv_use_project;
	/** 开始时间 */
	private TextView startTimeTV;
	/** 开始时间标签 */
	private TextView startTimeLabelTV;
	/** 结束时间 */
	private TextView endTimeTV;
	/** 使用规则 */
	private TextView tv_use_rules;
	/** 优惠券来源 */
	private TextView tv_resource;
	/** 优惠券状态 */
	private TextView tv_status;

	/** 优惠券数据 */
	private CouponParserBean bean;
	/** 点击条目类型 */
	private int type = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_card_voucher_details);
		lin_notuse_sel = (LinearLayout) findViewById(R.id.lin_notuse_sel);
		lin_haveuse_sel = (LinearLayout) findViewById(R.id.lin_haveuse_sel);
		lin_expired_sel = (LinearLayout) findViewById(R.id.lin_expired_sel);
		lin_use_project = (LinearLayout) findViewById(R.id.lin_use_project);
		startTimeLayout = (LinearLayout) findViewById(R.id.have_use_time_start);
		endTimeLayout = (LinearLayout) findViewById(R.id.have_use_time_end);
		// values
		tv_use_code = (TextView) findViewById(R.id.tv_use_code);
		tv_voucher_type = (TextView) findViewById(R.id.tv_voucher_type);
		tv_face_value = (TextView) findViewById(R.id.tv_face_value);
		tv_use_project = (TextView) findViewById(R.id.tv_use_project);
		startTimeTV = (TextView) findViewById(R.id.have_use_time_start_tv);
		startTimeLabelTV = (TextView) findViewById(R.id.have_use_time_start_label);
		endTimeTV = (TextView) findViewById(R.id.have_use_time_end_tv);
		tv_use_rules = (TextView) findViewById(R.id.tv_use_rules);
		tv_resource = (TextView) findViewById(R.id.tv_resource);
		tv_status = (TextView) findViewById(R.id.tv_status);

		lin_notuse_sel.setOnClickListener(this);
		lin_haveuse_sel.setOnClickListener(this);
		lin_expired_sel.setOnClickListener(this);
		lin_use_project.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("卡券详情");
		type = getIntent().getIntExtra("KEY_TYPE", 1);
		// Gson returns null for a null string, so a missing "KEY_VALUE" leaves bean null. The
		// first bean access in setContent then throws, and its catch logs the exception.
		bean = new Gson().fromJson(getIntent().getStringExtra("KEY_VALUE"),
				CouponParserBean.class);
		setContent();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 设置内容
	 */
	private void setContent() {
		try {
			// Type 1 fills the start row with coupon_from_date and the end row with coupon_date.
			// Type 2 relabels the start row "使用时间", shows the use date and hides the end row. Type
			// 3 relabels it "过期时间" and shows coupon_date there. Any other value skips the switch,
			// so the rows keep their layout defaults while the common fields below are still
			// filled.
			switch (type) {
			case 1:
				startTimeTV.setText(bean.getCoupon_from_date());
				endTimeTV.setText(bean.getCoupon_date());
				lin_use_project.setVisibility(View.GONE);
				break;
			case 2:
				startTimeLabelTV
						.setText("使用时间");
				startTimeTV.setText(bean.getCoupon_use_date());
				lin_use_project.setVisibility(View.VISIBLE);
				// Only the used state shows the project row, because lin_use_project is VISIBLE
				// only here.
				endTimeLayout.setVisibility(View.GONE);
				break;
			case 3:
				startTimeLabelTV.setText("过期时间");
				startTimeTV.setText(bean.getCoupon_date());
				lin_use_project.setVisibility(View.GONE);
				endTimeLayout.setVisibility(View.GONE);
				break;
			}
			tv_use_code.setText(bean.getCode());
			tv_voucher_type.setText(bean.getCoupon_type_name());
			// The face value always carries the 元 suffix. When Utility.isNull reports the amount
			// missing, the text is "0元"; an amount of "50" gives "50元".
			if (Utility.isNull(bean.getCoupon_money())) {
				tv_face_value.setText("0元");
			} else {
				tv_face_value.setText(bean.getCoupon_money() + "元");
			}
			tv_use_project.setText(bean.getProduct_type());
			tv_use_rules.setText(bean.getDescription());
			tv_resource.setText(bean.getName());
			tv_status.setText(bean.getCoupon_status());
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

}
