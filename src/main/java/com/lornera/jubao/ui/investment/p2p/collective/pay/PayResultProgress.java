/*
 * One row of the payment result timeline, with a status icon, a connecting line, a title, a remark
 * and a date. The setters return the view so PayResultActivity can chain them, and setStatus picks
 * the icon and line drawables from the status constants. Only the constructor that takes
 * attributes inflates the layout and looks up the child views.
 */
package com.lornera.jubao.ui.investment.p2p.collective.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

import java.util.Date;

public class PayResultProgress  extends LinearLayout {
	// 正确的1，未完成的2，进行中的3，错误的4
	public static final int ERROR_PROCESS = 4;
	public static final int ORANGE_PROCESS = 3;
	public static final int RIGHT_PROCESS = 1;
	public static final int STASH_PROCESS = 2;

	private ImageView statusIcon;
	private ImageView lineIcon;
	private TextView titleText;
	private TextView remarkText;
	private TextView dateText;

	/**
	 * Inflates nothing and leaves the child view fields unset.
	 */
	public PayResultProgress(Context ctx) {
		super(ctx);
	}

	public PayResultProgress(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		// The layout is inflated with this view as its attached parent, so the lookups below
		// search inside it.
		LayoutInflater.from(ctx).inflate(R.layout.view_invest_collective_progress, this, true);
		statusIcon = (ImageView)this.findViewById(R.id.iv_collect_payresult_img);
		lineIcon = (ImageView) this.findViewById(R.id.iv_collect_payresult_volid_line);
		titleText = (TextView)this.findViewById(R.id.tv_collective_payresult_title);
		remarkText = (TextView)this.findViewById(R.id.tv_collective_payresult_remark);
		dateText = (TextView)this.findViewById(R.id.tv_collective_payresult_date);
	}

	/**
	 * 隐藏虚线
	 */
	public PayResultProgress hideLine(){
		lineIcon.setVisibility(GONE);
		return this;
	}

	/**
	 * 设置标题
	 */
	public PayResultProgress setTitle(String title){
		titleText.setText(title);
		return this;
	}

	/**
	 * 设置备注(提示信息)
	 */
	public PayResultProgress setRemark(String remark){
		// The remark is hidden when empty and shown otherwise.
		remarkText.setVisibility(CommonUtil.isEmpty(remark) ? GONE : VISIBLE);
		remarkText.setText(remark);
		return this;
	}

	/**
	 * 设置日期信息
	 */
	public PayResultProgress setDate(String date){
		// An empty date hides the date field. Any other date is parsed and reformatted with the
		// same pattern before it is shown.
		if(CommonUtil.isEmpty(date)) {
			dateText.setVisibility(GONE);
		}else {
			Date dateTreated = CommonUtil.parseDate(date, "yyyy-MM-dd HH:mm:ss");
			String dateShow = CommonUtil.formatDate(dateTreated,"yyyy-MM-dd HH:mm:ss");
			dateText.setText(dateShow);
		}
		return this;
	}

	/**
	 * 设置状态
	 * @param process
	 * 	正确的1，未完成的2，进行中的3，错误的4
	 */
	public void setStatus(int process) {
		// Done and failed states use the solid line image; in-progress and not-started states use
		// the other line image. Unknown values change nothing.
		switch (process) {
			case ORANGE_PROCESS:
				statusIcon.setImageResource(R.drawable.icon_collective_payresult_doing);
				lineIcon.setImageResource(R.drawable.icon_collective_payresult_stash_line);
				break;
			case RIGHT_PROCESS:
				statusIcon.setImageResource(R.drawable.icon_collective_payresult_right);
				lineIcon.setImageResource(R.drawable.icon_collect_payresult_volid_line);
				break;
			case STASH_PROCESS:
				statusIcon.setImageResource(R.drawable.icon_collective_payresult_undo);
				lineIcon.setImageResource(R.drawable.icon_collective_payresult_stash_line);
				break;
			case ERROR_PROCESS:
				statusIcon.setImageResource(R.drawable.icon_collevtive_payresult_red_fial);
				lineIcon.setImageResource(R.drawable.icon_collect_payresult_volid_line);
				break;
		}
	}

}
