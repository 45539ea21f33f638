/*
 * Shows the repayment detail of one loan invoice: a summary header, a list of installment plans,
 * and a dialog for any tapped installment. afterInitViews takes the invoice id from one of two
 * serialized beans, connects an empty list to the adapter, and starts a query. That query is run
 * by an AsyncTaskRunner given the activity handler and code 1, and handleMessage routes code 1 to
 * handleResponse. The response fills the shared billDetails list before the header is drawn,
 * because the pending-installment count is computed from that list.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.beans.credit.CreditRepayBillDetailBean;
import com.lornera.jubao.beans.credit.data.CreditQueryAdvanceBillRespPojo;
import com.lornera.jubao.beans.credit.data.CreditRepayBillBeanListBean;
import com.lornera.jubao.beans.credit.data.CreditRepayBillDetailDataBean;
import com.lornera.jubao.beans.credit.data.CreditRepayBillDetailDataListBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.adapter.credit.RepayBillDetailAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.RatioDialog;

import java.util.ArrayList;
import java.util.List;

import static com.lornera.jubao.util.CommonUtil.formatDecimalFloor;

//账单详情
public class CreditBillDetailActivity extends TitleBarActivity {

	@BindView(R.id.tv_credit_bill_detail_totalamount)
	TextView tvCreditBillDetailTotalamount;
	@BindView(R.id.tv_credit_bill_detail_date)
	TextView tvCreditBillDetailDate;
	@BindView(R.id.tv_credit_bill_detail_amount)
	TextView tvCreditBillDetailAmount;
	@BindView(R.id.tv_credit_bill_detail_money)
	TextView tvCreditBillDetailMoney;
	@BindView(R.id.tv_credit_bill_detail_type)
	TextView tvCreditBillDetailType;
	@BindView(R.id.lv_credit_bill_detail)
	ListView lvCreditBillDetail;
	@BindView(R.id.tv_credit_bill_detail_repayNum)
	TextView tvCreditBillDetailRepayNum;

	private ActivityHandler handler;
	private TextView dismissView;//详情弹窗关闭
	private List<CreditRepayBillDetailDataListBean> billDetails;
	private RepayBillDetailAdapter billDetailAdapter;

	private String loanInvoiceId;//获取账单详情ID

	private CreditRepayBillBeanListBean repayBill;
	private String detailType;//账单明细跳转判断
	private CreditQueryAdvanceBillRespPojo advanceBill;

	@Override
	public void initViews() {
		// The content view is set first so that ButterKnife.bind below can find the annotated
		// views inside it.
		setContentView(R.layout.activity_credit_bill_detail);
		super.initViews();
		ButterKnife.bind(this);
		setTitleText("账单详情");
	}

	@Override
	public void afterInitViews() {
		super.afterInitViews();

		detailType = getIntent().getStringExtra("detail");
		// Only the extra value "detail" reads the bean as a repay bill. Every other value takes
		// the advance-bill branch. Both beans supply the loanInvoiceId used by the request.
		if (!detailType.equals("") && detailType.equals("detail")){
			repayBill = (CreditRepayBillBeanListBean) getSerializableParam();
			loanInvoiceId = repayBill.loanInvoiceId;
		}else {
			advanceBill = (CreditQueryAdvanceBillRespPojo) getSerializableParam();
			loanInvoiceId = advanceBill.loanInvoiceId;
		}

		//账单详情列表
		billDetails = new ArrayList<>();
		// The adapter is given this same list instance, so rows appear later only through addAll
		// on billDetails followed by notifyDataSetChanged.
		billDetailAdapter = new RepayBillDetailAdapter(this,R.layout.item_credit_repay_bill_detail,billDetails);
		lvCreditBillDetail.setAdapter(billDetailAdapter);

		// The handler must exist before requestBillDetail runs, because the runner is constructed
		// with it to deliver the result.
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// The loading indicator is hidden for any message, but only code 1, the code
				// passed in requestBillDetail, is processed further.
				hideLoading();
				switch (msg.what) {
					case 1:
						handleResponse(msg);
						break;
				}
			}
		};
		requestBillDetail();
	}

	private void handleResponse(Message msg) {
		// msg.obj carries the LoadResult returned by the loader. The cast is unchecked.
		LoadResult<CreditRepayBillDetailBean> result = (LoadResult<CreditRepayBillDetailBean>) msg.obj;
		if (!result.success) {
			showToast(result.errorMessage);
		}else {
			CreditRepayBillDetailDataBean data = result.data.data;
			List<CreditRepayBillDetailDataListBean> repayPlanBeens = result.data.data.repayPlanBeens;
			// Plans are appended, not replaced. A null plan list leaves the rows unchanged, yet
			// the header is still filled from data.
			if (repayPlanBeens != null){
				billDetails.addAll(repayPlanBeens);
				billDetailAdapter.notifyDataSetChanged();
			}
			//头部数据赋值
			showBillSummary(data);
		}
	}

	//头部数据赋值
	private void showBillSummary(CreditRepayBillDetailDataBean bean) {
		tvCreditBillDetailTotalamount.setText(formatDecimalFloor(bean.repayTotalAmout));
		String date = CommonUtils.formatTimestamp(String.valueOf(bean.loanDate),"yyyy年MM月dd日");
		// The formatted loan date is followed by "借款", the floored principal and "元".
		tvCreditBillDetailDate.setText(date + "借款" + formatDecimalFloor(bean.repayPrincipal) + "元");
		tvCreditBillDetailAmount.setText(formatDecimalFloor(bean.repayPrincipal));
		tvCreditBillDetailMoney.setText(formatDecimalFloor(bean.repayFee));
		//待还期数
		int repayNum = 0;
		// Counts rows whose repayPlanStatus is "1". For example, statuses "1", "2", "1" give 2,
		// shown as "2期待还". This is why the list must be filled before this method is called.
		for (int i = 0; i < billDetails.size(); i++) {
			if (billDetails.get(i).repayPlanStatus.equals("1")){
				repayNum = repayNum + 1;
			}
		}
		tvCreditBillDetailRepayNum.setText(repayNum + "期待还");
	}

	/**
	 * These views are reassigned each time a dialog is opened, so fillDialogFields always writes
	 * into the dialog just built.
	 */
	private RelativeLayout overdueFeeLayout,serviceFeeLayout;
	private TextView overdueFeeView,serviceFeeView,interestView,repayAmountView,titleView;
	//账期详情弹窗
	private void showPlanDetailDialog(CreditRepayBillDetailDataListBean bean) {
		// 资金期数详细弹窗
		RatioDialog dialog = new RatioDialog(this,R.layout.dialog_credit_perdetail,0.9,0.0);
		View contentView = dialog.getContentView();
		dismissView = contentView.findViewById(R.id.tv_dialog_dismissm);

		overdueFeeView = contentView.findViewById(R.id.repayOverdueFee);//滞纳金
		overdueFeeLayout = contentView.findViewById(R.id.rl_repayOverdueFee);
		serviceFeeLayout = contentView.findViewById(R.id.rl_serverFee);
		serviceFeeView = contentView.findViewById(R.id.tv_serverFee);//服务费
		interestView = contentView.findViewById(R.id.tv_interest);//利息
		repayAmountView = contentView.findViewById(R.id.tv_repayAmt);//还款本金
		titleView = contentView.findViewById(R.id.tv_title);//当前期数

		//数据赋值
		fillDialogFields(bean);

		// The close listener captures this dialog instance, so each dialog dismisses only itself.
		dialog.show();

		dismissView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	//填充数据
	private void fillDialogFields(CreditRepayBillDetailDataListBean bean) {
		// For example, currentNum 3 and repayNum 12 show "第3期/共12期".
		titleView.setText("第" + bean.currentNum + "期/共" + bean.repayNum + "期");
		interestView.setText(formatDecimalFloor(bean.repayInterest) + "元");
		repayAmountView.setText(formatDecimalFloor(bean.repayPrincipal) + "元");
		// The overdue-fee row is hidden when the fee is null or floors to "0.00". Otherwise it is
		// shown with the "元" suffix. The service-fee row below follows the same rule.
		if (bean.repayOverdueFee == null || formatDecimalFloor(bean.repayOverdueFee).equals("0.00")){
			overdueFeeLayout.setVisibility(View.GONE);
		}else {
			overdueFeeLayout.setVisibility(View.VISIBLE);
			overdueFeeView.setText(formatDecimalFloor(bean.repayOverdueFee) + "元");
		}
		if (bean.repayManagementFee == null || formatDecimalFloor(bean.repayManagementFee).equals("0.00")){
			serviceFeeLayout.setVisibility(View.GONE);
		}else {
			serviceFeeLayout.setVisibility(View.VISIBLE);
			serviceFeeView.setText(formatDecimalFloor(bean.repayManagementFee) + "元");
		}
	}

	private final CreditApi repository = ServiceFactory.getCreditService();
	private void requestBillDetail(){
		showLoading();
		DataLoader<CreditRepayBillDetailBean,String> loader = new DataLoader<CreditRepayBillDetailBean,String>() {
			@Override
			public LoadResult<CreditRepayBillDetailBean> load(String var) {
				// Queries with the current user's id and the loanInvoiceId chosen in
				// afterInitViews. The String argument var is not used.
				return repository.queryRepayBillDetail(getAppUser().owner.userId,loanInvoiceId);
			}
		};
		// The code 1 must match the case in handleMessage, or the result would be dropped after
		// the loading indicator is hidden.
		new AsyncTaskRunner<CreditRepayBillDetailBean, String>(handler,"").execute(loader, 1);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		//返回
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//账单列表条目点击事件
		lvCreditBillDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is fetched from the adapter at the clicked position, so it is the
				// billDetails entry shown in that row.
				CreditRepayBillDetailDataListBean bean = (CreditRepayBillDetailDataListBean) parent.getAdapter().getItem(position);
				showPlanDetailDialog(bean);
			}
		});
	}
}
