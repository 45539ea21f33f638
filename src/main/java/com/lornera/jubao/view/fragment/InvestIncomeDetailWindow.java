/*
 * A centered 280dp dialog that lists which income features apply to an investment, shown as rows
 * turned on or off. initViews looks up every row and wires the close button to dismiss, reporting
 * the click to analytics. Each update method takes a different detail bean, reads its flags and
 * its comma-separated joinActivity codes, and sets each row to VISIBLE or GONE. The collective
 * path copies the activity codes into a plain product bean and reuses the product rules, then
 * hides one extra row. All update methods use views found in initViews, so they must run after it.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InvestIncomeDetailWindow extends BaseDialog {

	/**
	 * Shown only when the product bean's isNewCustomer flag equals 1.
	 */
	private LinearLayout newCustomerLayout;
	/**
	 * Shown only when canRedeem equals 1.
	 */
	private LinearLayout redeemLayout;
	/**
	 * Shown when the activity codes contain 3 or 4.
	 */
	private LinearLayout awardLayout;
	/**
	 * Shown when the activity codes contain 23.
	 */
	private LinearLayout pointsLayout;
	/**
	 * Shown for code 25 on products, but always hidden on the collective path.
	 */
	private LinearLayout allLayout;
	/**
	 * Shown when the activity codes contain 24; left untouched by updateForTransfer.
	 */
	private LinearLayout flowLayout;
	/**
	 * Hidden by updateForTransfer; no update method here makes it visible.
	 */
	private LinearLayout transferLayout;
	private ImageButton closeButton;
	/**
	 * Shown when the activity codes contain 28; left untouched by updateForTransfer.
	 */
	private LinearLayout groupLayout;
	/**
	 * Holds the HTML prompt text that is set only by updateForCollective.
	 */
	private LinearLayout wramPromptLayout;
	private TextView wramPromptText;

	public InvestIncomeDetailWindow(Context context, int resLayout) {
		super(context, resLayout);
	}

	@Override
	public int getGravity() {
		return Gravity.CENTER;
	}
	
	@Override
	public int getDialogWidth() {
		return CommonUtil.dpToPx(280.0F);
	}
	
	@Override
	public int getAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}
	
	@Override
	public void initViews(View containerView) {
		pointsLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_ji);
		awardLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_jiang);
		flowLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_liu);
		allLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_quan);
		redeemLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_shu);
		newCustomerLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_xin);
		transferLayout = (LinearLayout)containerView
				.findViewById(R.id.llayout_income_detail_zhuan);
		groupLayout=(LinearLayout)containerView.findViewById(R.id.llayout_income_detail_group);
		closeButton = (ImageButton)containerView
				.findViewById(R.id.imgBtn_invest_income_detail_close);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

			private JoinPoint.StaticPart createClickStaticPart() {
				// The static part is built once per listener and reused for every close click it
				// reports.
				Factory factory = new Factory("InvestIncodeDetailWindow.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.view.fragment.InvestIncodeDetailWindow$1",
								"android.view.View", "v", "", "void"), 72);
			}
			
			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
					try {
						// Dismissal runs inside try/finally, so the analytics report happens even
						// when dismiss throws.
						dismiss();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			// rethrows the tracking callback's throwable without wrapping it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
				throw (T) throwable;
			}
		});
		wramPromptLayout = (LinearLayout)containerView.findViewById(R.id.llayout_income_detail_wramprompt);
		wramPromptText = (TextView)containerView.findViewById(R.id.tv_income_detail_wramprompt);
	}
	
	/**
	 * The flag fields are compared after a null check, so a null flag hides its row exactly as 0
	 * does. joinActivity must be non-null because it is split directly. For example, joinActivity
	 * "3,23" makes the award and points rows visible and the all, flow and group rows gone.
	 */
	public void updateForProduct(InvProductDetailBean detailBean) {
		newCustomerLayout.setVisibility((detailBean.isNewCustomer != null && detailBean.isNewCustomer == 1 ? View.VISIBLE:View.GONE));
		redeemLayout.setVisibility((detailBean.canRedeem != null && detailBean.canRedeem == 1 ? View.VISIBLE:View.GONE));
		
		// Splitting on commas alone means each code is looked up among the split pieces with no
		// trimming at this point.
		String[] activityIntrs = detailBean.joinActivity.split(",");
		awardLayout.setVisibility((CommonUtil.containsString(activityIntrs, "3") ||
				CommonUtil.containsString(activityIntrs, "4") ? View.VISIBLE:View.GONE));
		pointsLayout.setVisibility((CommonUtil.containsString(activityIntrs, "23") ? View.VISIBLE:View.GONE));
		allLayout.setVisibility((CommonUtil.containsString(activityIntrs, "25") ? View.VISIBLE:View.GONE));
		flowLayout.setVisibility((CommonUtil.containsString(activityIntrs, "24") ? View.VISIBLE:View.GONE));
		groupLayout.setVisibility((CommonUtil.containsString(activityIntrs, "28") ? View.VISIBLE:View.GONE));
	}
	
	/**
	 * New-customer, redeem and transfer rows are always hidden here; only the award and points
	 * rows follow the codes, while the all, flow and group rows keep whatever state they had
	 * before.
	 */
	public void updateForTransfer(InvTransferProductDetailBean detailBean) {
		newCustomerLayout.setVisibility(View.GONE);
		redeemLayout.setVisibility(View.GONE);
		transferLayout.setVisibility(View.GONE);
		String[] activityIntrs = detailBean.joinActivity.split(",");
		awardLayout.setVisibility((CommonUtil.containsString(activityIntrs, "3") ||
				CommonUtil.containsString(activityIntrs, "4") ? View.VISIBLE:View.GONE));
		
		pointsLayout.setVisibility((CommonUtil.containsString(activityIntrs, "23") ? View.VISIBLE:View.GONE));
		
	}
	
	/**
	 * A null bean leaves every row as it was. Only joinActivity is copied into the fresh product
	 * bean, so its isNewCustomer and canRedeem stay null and the product rules hide those two
	 * rows.
	 */
	public void updateForCollective(InvProductCollectiveDetailBean detailBean) {
		if(detailBean!=null){
			InvProductDetailBean bean=new InvProductDetailBean();
			bean.joinActivity=detailBean.joinActivity;
			// The prompt row is hidden first so that a bean with an empty prompt does not keep a
			// prompt shown by an earlier call.
			wramPromptLayout.setVisibility(View.GONE);
			if(!CommonUtil.isEmpty(detailBean.joinActivityWramPrompt)){
				wramPromptLayout.setVisibility(View.VISIBLE);
				@SuppressWarnings("deprecation")
				Spanned txt=(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N? Html.fromHtml(detailBean.joinActivityWramPrompt, Html.FROM_HTML_MODE_LEGACY):Html.fromHtml(detailBean.joinActivityWramPrompt));
				wramPromptText.setText(txt);
			}
			updateForCollectiveBase(bean);
		}
	}

	/**
	 * Applies the product rules and then forces the all row to GONE, even when code 25 is present.
	 */
	public void updateForCollectiveBase(InvProductDetailBean detailBean) {
		updateForProduct(detailBean);
		allLayout.setVisibility(View.GONE);

	}

}
