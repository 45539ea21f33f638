/*
 * Base screen that replaces the support action bar with a custom title bar and gives subclasses
 * setters for its title, left button and right-side text or image. onCreate returns early when
 * loggedIn is false; otherwise it inflates the standard title layout, then calls initViews,
 * afterInitViews and initListeners in that order, so subclass hooks can already use the title-bar
 * fields. Those fields are null until initTitleBar runs, so every setter here depends on it having
 * run. It also routes an order bean to a detail screen by product type and turns one error code
 * into a password-retrieval dialog.
 */
package com.lornera.jubao.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.ui.investment.stable.order.newmonth.InvMyInvestMonthActivity;

public abstract class TitleBarActivity extends EkBaseActivity {
	protected RelativeLayout titleBarLayout ; //标题布局
	protected ImageButton leftButton;			//左边的按钮
	protected TextView titleText;			// 标题
	protected TextView leftText;

	protected TextView rightText;
	protected ImageView rightImageView;

	protected View dividerView;

	/**
	 * @description 标题按钮，点击事件
	 * */
	public void setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	/**
	 * Picks the detail screen by productType: 3 or 5 open the month screen with orderId and the
	 * type as a string, 4 the half-month screen with bhOrderID, 1 the plain detail screen, 6 the
	 * insurance detail screen; any other type, a null bean or a null type does nothing.
	 */
	protected void openOrderDetail(InvMyInvestOrderBean orderBean) {
		// The null check on productType has to come first, because the comparisons below unbox it
		// and would throw on null.
		if(orderBean == null || orderBean.productType == null) return;
		if(orderBean.productType==3||orderBean.productType==5) {
			EkIntent intent = new EkIntent(TitleBarActivity.this, InvMyInvestMonthActivity.class);
			intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderBean.orderId);
			intent.putExtra("key_myinvest_month_product_type",""+orderBean.productType);
			this.startActivityNeedUser(intent, true);
		}

		else if (orderBean.productType == 4 ) {
			EkIntent intent = new EkIntent(TitleBarActivity.this, InvMyInvestHalfMonthDetailActivity.class);
			intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderBean.bhOrderID);
			this.startActivityNeedUser(intent, true);
		}
		else if (orderBean.productType == 1) {
			EkIntent intent = new EkIntent(TitleBarActivity.this, InvMyInvestDetailActivity.class);
			intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderBean.orderId);
			this.startActivity(intent);
		}
		else if(orderBean.productType == 6){

			EkIntent intent = new EkIntent(TitleBarActivity.this, InvMyInsureDetailActivity.class);
			intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderBean.orderId);
			this.startActivityNeedUser(intent, true);
		}

	}
	/**
	 * @description 设置右边页面的的文字旁为图标
	 * */
	public void setRightTextWithStyle(String txt, int res) {
		rightText.setText(txt);
		ViewUtil2.setDrawableAt(rightText, res, 3);
	}

	/**
	 * @description 设置标题栏右边按钮的动作
	 * */
	public void setRightAction(String title, int imageId, View.OnClickListener listener) {
		//参数合法性
		ValidationResult rt = new ValidationResult();

		// Title, image and listener are each optional, and rt.valid records whether at least one
		// was applied; only then is the text shown. For example, setRightAction(null, 0, l) sets
		// just the listener and still shows the text, while an all-empty call leaves visibility
		// unchanged.
		if(CommonUtil.isEmpty(title) == false) {
			rightText.setText(title);
			rt.valid = true;
		}

		//设置图片
		if(imageId > 0) {
			Drawable icon = getResources().getDrawable(imageId);
			rightText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			rt.valid = true;
		}

		//设置监听器
		if(listener != null) {
			rightText.setOnClickListener(listener);
			rightText.setClickable(true);
			rt.valid = true;
		}

		//合法
		if(rt.valid) {
			rightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @description 标题按钮右，点击事件
	 * */
	public void setRightClickListener(View.OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}

	/**
	 * @description 标题按钮右，点击事件
	 * */
	public void setRightImageClickListener(View.OnClickListener listener) {
		rightImageView.setOnClickListener(listener);
	}

	/**
	 * @description 设置右边页面的的文字
	 * */
	public void setRightText(String txt) {
		rightText.setText(txt);
	}

	/**
	 * @description 设置右边页面图标
	 * */
	public void setRightImage(int res) {
		rightImageView.setImageResource(res);
		rightImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * @description 设置右边的Text是否显示
	 * */
	public void setRightVisible(boolean visible) {
		if(visible == false) {
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @description 设置左边的Text是否显示
	 * */
	public void setLeftVisible(boolean visible) {
		// Only hides the button; passing true leaves its current visibility unchanged.
		if(visible == false) {
			leftButton.setVisibility(View.GONE);
		}
	}

	/**
	 * @description // 通过标题栏资源id，初始化标题栏
	 * */
	protected void initTitleBar(int titlebarId) {
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

		// 加载自定义标题栏布局
		View actionBarLayout = LayoutInflater.from(this).inflate(titlebarId, null);

		// The custom view is attached first, and the display options then keep only that custom
		// view visible, hiding the home icon and the default title.
		ActionBar actionBar = getSupportActionBar();
		// 设置自定义标题栏
		actionBar.setCustomView(actionBarLayout, layoutParams);

		// 设置ActionBar显示为自定义
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// 显示自定义标题栏
		actionBar.setDisplayShowCustomEnabled(true);
		// 不显示图标
		actionBar.setDisplayShowHomeEnabled(false);
		// 不显示典型标题栏项
		actionBar.setDisplayShowTitleEnabled(false);


		// These lookups must follow setCustomView, since the views come from the inflated title
		// layout that the activity can reach only once it is attached.
		this.titleBarLayout = (RelativeLayout) findViewById(R.id.rlayout_app_titlebar);
		// 定位标题栏子控件
		this.leftButton = (ImageButton) findViewById(R.id.imgbtn_app_titlebar_left);
		this.titleText = (TextView) findViewById(R.id.tv_app_titlebar_mid);
		this.leftText = (TextView) findViewById(R.id.tv_app_titlebar_left);
		this.rightText = (TextView) findViewById(R.id.tv_app_titlebar_right);
		this.rightImageView = (ImageView) findViewById(R.id.imgbtn_app_titlebar_right);
		this.dividerView = findViewById(R.id.view_app_titlebar_line);
	}


	/**
	 * @description 初始化view对象，findViewById
	 * */
	@Override
	public void initViews() {
	}

	/**
	 * @description 设置标题栏背景
	 * */
	public void setTitleBarBackground(int resourceid) {
		this.titleBarLayout.setBackgroundResource(resourceid);
	}

	/**
	 * @description 设置右边的text的外观文字
	 * */
	public void setRightTextAppearance(int textAppearanceResId) {
		this.rightText.setTextAppearance(this, textAppearanceResId);
	}

	public void setTitleText(String titletext) {
		titleText.setText(titletext);
	}

	/**
	 * Returns false when the code was handled here, which happens only for "1124": a dialog shows
	 * errorMsg with a password-retrieval action. Any other code, including null, returns true and
	 * shows nothing.
	 */
	protected boolean handleErrorCode(String errorCode, String errorMsg) {
		if("1124".equals(errorCode)) {
			//重置交易密码
			showDialog(errorMsg, "找回密码", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EkIntent intent = new EkIntent(TitleBarActivity.this, ActTradePwdRetrieveActivity.class);
					startActivityNeedUser(intent, true);

					// The current screen closes after retrieval starts, so going back does not
					// land on it.
					finish();
				}
			});

			return false;
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果不处于登录状态，不进行处理
		if(this.loggedIn == false) return;

		this.initTitleBar(R.layout.window_app_titlebar);


		// initialize the views
		this.initViews();

		this.afterInitViews();

		// 初始化监听器
		this.initListeners();

	}

	@Override
	public void setTitle(int resourceid) {
		// Overridden so resource-id titles go to the custom title view instead of the default
		// activity title; needs initTitleBar to have run.
		this.titleText.setText(resourceid);
	}

	public void afterInitViews() {	}
	public void initListeners() {	}
	public void setRightTextColor(int colorId) {
		// The value is handed straight to setTextColor, which expects a resolved color value, not
		// a color resource id.
		rightText.setTextColor(colorId);
	}
}
