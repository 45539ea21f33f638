/*
 * Shows one of two rule tables, the buy-in rules or the withdrawal rules, in a TableLayout with a
 * sliding indicator under two tabs. The launching Intent picks the starting table and title
 * through KEY_FLAG, and picks the withdrawal text through KEY_FUND_TYPE. clickLeft and clickRight
 * swap the header texts and rebuild the rows from a string array through setContent. onClick keeps
 * currIndex in step with the indicator so it only animates when the side changes, and
 * initImageView sets linewidth, which the animations use as the slide distance.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;

/**
 * 收益及转出规则
 * */
public class EarningsRuleActivity extends BaseActivity {

	/** 平移动画 */
	private Animation animation = null;
	private ImageView line_flag;
	private LinearLayout linIntoRules;
	private LinearLayout linRollOutRules;
	
	private TextView tvIntoRules;
	private TextView tvRollOutRules;
	
	private LinearLayout topbarLayout;
	private TextView infoTV;
	private TextView leftTab;
	private TextView midTab;
	private TextView rightTab;
	
	private TableLayout contentLayout;

	/** 标签栏水平移动宽度 */
	private int linewidth;
	/** 当前按钮 */
	private int currIndex = 0;
	
	/** 基金类型 */
	private int fundType = 0;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_earnings_rule);
		topbarLayout = (LinearLayout) findViewById(R.id.earnings_rule_topbar);
		linIntoRules = (LinearLayout) findViewById(R.id.lin_earningrule);
		linRollOutRules = (LinearLayout) findViewById(R.id.lin_rolloutrules);
		tvIntoRules = (TextView) findViewById(R.id.tv_earningsrules);
		tvRollOutRules = (TextView) findViewById(R.id.tv_rolloutrules);
		infoTV = (TextView) findViewById(R.id.earnings_rule_info);
		leftTab = (TextView) findViewById(R.id.earnings_rule_tab_left);
		midTab = (TextView) findViewById(R.id.earnings_rule_tab_mid);
		rightTab = (TextView) findViewById(R.id.earnings_rule_tab_right);
		contentLayout = (TableLayout) findViewById(R.id.earnings_rule_content_layout);
		line_flag = (ImageView) $(R.id.line_flag);
		linIntoRules.setOnClickListener(this);
		linRollOutRules.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		showBackBtn();
		fundType = getIntent().getIntExtra("KEY_FUND_TYPE", 0);
		// 0 opens the left table, 1 the right, and 2 the left with the tab bar shown; any other
		// value sets no title and no table.
		switch (getIntent().getIntExtra("KEY_FLAG",0)) {
		case 0://转入说明
			this.setTitle("转入说明");
			clickLeft();
			break;
		case 1://转出说明
			this.setTitle("转出说明");
			clickRight();
			break;
		case 2://收益及转出规则
			this.setTitle("收益及转出规则");
			topbarLayout.setVisibility(View.VISIBLE);
			clickLeft();
			break;
		}
		// Runs after the switch, so linewidth is still 0 while clickLeft or clickRight fill the
		// table; neither of them uses it.
		initImageView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_earningrule:
			if(!linIntoRules.isSelected()){
				clickLeft();
			}
			// currIndex 1 means the indicator sits at linewidth, so it slides back to 0; when
			// currIndex is already 0 nothing animates.
			if(currIndex != 0){
				if(currIndex == 1){
					changeSelected(linewidth, 0);
				}
				currIndex = 0;
			}
			break;
		case R.id.lin_rolloutrules:
			if(!linRollOutRules.isSelected()){
				clickRight();
			}
			if(currIndex != 1){
				if(currIndex == 0){
					changeSelected(0, linewidth);
				}
				currIndex = 1;
			}
			break;
		}
	}

	private void clickLeft() {
		tvIntoRules.setSelected(true);
		tvRollOutRules.setSelected(false);
		infoTV.setText("买入后，下一个交易日开始计算收益，如遇节假日则顺延");
		leftTab.setText("买入时间");
		rightTab.setText("收益到账");
		midTab.setVisibility(View.VISIBLE);
		String[] arrays_earn_rule = getResources().getStringArray(R.array.arrays_earn_rule);
		setContent(arrays_earn_rule);
		
	}

	

	private void clickRight() {
		tvRollOutRules.setSelected(true);
		tvIntoRules.setSelected(false);
		// Fund type 1 can be redeemed from T+0 and every other type from T+2; the remaining lines
		// of the text are the same.
		if(fundType == 1){
			infoTV.setText("转出规则（T日申购的基金，从T+0个交易日起方可赎回）\n快速赎回：单笔不超5万，单日累计不超20万，实时到账\n普通赎回（不限额度，T日赎回、T+1日到账）");
		}else{
			infoTV.setText("转出规则（T日申购的基金，从T+2个交易日起方可赎回）\n快速赎回：单笔不超5万，单日累计不超20万，实时到账\n普通赎回（不限额度，T日赎回、T+1日到账）");
		}
		leftTab.setText("　取出时间　");
		rightTab.setText("　资金到账时间　");
		// INVISIBLE keeps the middle header's width in the layout while hiding its text.
		midTab.setVisibility(View.INVISIBLE);
		String[] arrays_roll_out_rule = getResources().getStringArray(R.array.arrays_roll_out_rule);
		setContent(arrays_roll_out_rule);
	}
	
	private void setContent(String[] rules) {
		try {
			// Child 0 is kept and every later row and divider is removed, so switching tables does
			// not stack old rows under new ones.
			while (this.contentLayout.getChildCount() > 1) {
				this.contentLayout.removeViewAt(1);
			}

			for (int i = 0; i < rules.length; i++) {
				View tr = View.inflate(this,
						R.layout.rule_item,
						null);
				TextView buyIntoTime = (TextView)tr.findViewById(R.id.tv_dayTime);
				TextView buyRollOutTime = (TextView)tr.findViewById(R.id.tv_day2Time);
				TextView startTime = (TextView)tr.findViewById(R.id.tv_startTime);
				TextView endTime = (TextView)tr.findViewById(R.id.tv_endTime);
				// Each entry is split on '|'. Four or more fields, such as "a|b|c|d", fill all
				// four cells. Three fields, such as "a|b|c", hide the start cell, pad the first
				// two cells with a full-width space and put c in the end cell. Fewer than three
				// fields throw an index error that the catch logs, leaving only the rows added so
				// far.
				String[] array = rules[i].split("\\|");
				if(array.length > 3){
					buyIntoTime.setText(array[0]);
					buyRollOutTime.setText(array[1]);
					startTime.setText(array[2]);
					endTime.setText(array[3]);
				}else{
					buyIntoTime.setText("　"+array[0]);
					buyRollOutTime.setText("　"+array[1]);
					startTime.setVisibility(View.INVISIBLE);
					endTime.setText(array[2]);
				}
				
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; each row is followed by a divider
				// image.
				this.contentLayout.addView(tr, new TableLayout.LayoutParams(
						-1, -2));
				ImageView lineIV = new ImageView(this);
				lineIV.setBackgroundResource(R.drawable.line_detail_item);
				this.contentLayout.addView(lineIV, new TableLayout.LayoutParams(
						-1, -2));
			}
		} catch (Exception localException) {
			LogTool.e(TAG, localException);
		}
	}

	private void initImageView() {
		// Half the screen width, for example 1080 px gives 540, which is both the indicator's
		// width and the slide distance to the right tab.
		linewidth = ElementUtil.getScreenWidth(this)/2;
		ViewGroup.LayoutParams layoutParams = this.line_flag.getLayoutParams();
		layoutParams.width = linewidth;
		line_flag.setLayoutParams(layoutParams);
	}

	/**
	 * 通过指定起始位置和终止位置来设置X轴动画
	 * 
	 * @param from_x
	 * @param to_x
	 */
	void changeSelected(int from_x, int to_x) {
		animation = new TranslateAnimation(from_x, to_x, 0, 0);
		// Keeps the indicator drawn at to_x after the 300 ms slide while its layout position stays
		// put, so callers pass offsets measured from 0.
		animation.setFillAfter(true);
		animation.setDuration(300);
		line_flag.startAnimation(animation);
	}
}
