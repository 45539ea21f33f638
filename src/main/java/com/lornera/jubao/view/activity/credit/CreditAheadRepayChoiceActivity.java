/*
 * Lists bills the user can repay early, lets them pick exactly one, and opens the repayment screen
 * for it. afterInitViews creates the shared list, the adapter and the handler. initListeners wires
 * the widgets and starts the first loadBills, which queries creditService with the user's owner
 * account and reports back as message 1. The handler always hides loading and ends the
 * pull-to-refresh before dispatching, and handleResult appends the response to the list. An item
 * click checks the bill's repaying and isPartRepay flags, marks it as the single selected bill and
 * shows its amount. The payment button passes the selected bill to CreditAheadRepayActivity.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditAheadRepayBean;
import com.lornera.jubao.beans.credit.data.CreditQueryAdvanceBillRespPojo;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.adapter.credit.CreditAheadRepayAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditAheadRepayChoiceActivity extends TitleBarActivity {
    @BindView(R.id.listview_credit_borrow_choice)
    PullToRefreshListView listviewCreditBorrowChoice;
    @BindView(R.id.tv_credit_amount)
    TextView tvCreditAmount;
    @BindView(R.id.bt_payment)
    Button btPayment;
    private CreditAheadRepayAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned after
     * afterInitViews.
     */
    private List<CreditQueryAdvanceBillRespPojo> bills;
    /**
     * This holds only the latest response. findSelectedBill searches it rather than bills, which
     * works because bills receives the same objects, so flags set through bills are visible here.
     */
    private List<CreditQueryAdvanceBillRespPojo> responseBills;
    /**
     * Set only by item clicks. Clearing the list on pull-down does not reset it.
     */
    private CreditQueryAdvanceBillRespPojo selectedBill;
    private ActivityHandler handler;
    private final CreditApi creditService = ServiceFactory.getCreditService();

    private void handleResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        // On failure bills is left as it was, so after a pull-down cleared it the list stays
        // empty.
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        CreditAheadRepayBean bean = (CreditAheadRepayBean) result.data;

        this.responseBills = bean.data;
        // This appends rather than replaces. Pull-down clears the list first, so a refresh does
        // not duplicate rows.
        this.bills.addAll(responseBills);

        this.adapter.notifyDataSetChanged();
    }

    // 如果选中了，则按最新选中的为准，取消掉之前选中为Flase
    private void selectBill(int pos) {
        // An index of -1 (bill not found) passes this check. With a non-empty list the loop then
        // sets every flag to false, so nothing stays selected.
        if (pos > bills.size() - 1) {
            return;
        }
        // Every bill other than pos is reset, which keeps at most one bill selected.
        for (int i = 0; i < bills.size(); i++) {
            CreditQueryAdvanceBillRespPojo cursorBill = bills.get(i);
            if (i == pos) {
                cursorBill.isSelected = true;
            } else {
                cursorBill.isSelected = false;
            }
        }
    }

    private CreditQueryAdvanceBillRespPojo findSelectedBill() {
        // Returns the first flagged bill in the latest response, or null when none is flagged.
        if (!responseBills.isEmpty()) {
            for (CreditQueryAdvanceBillRespPojo cursorBill : responseBills) {
                if (cursorBill.isSelected) {
                    return cursorBill;
                }
            }

        }
        return null;
    }

    private void loadBills() {
        showLoading();
        // The user's owner object itself is sent as the query parameters.
        AccountRequest params = getAppUser().owner;
        DataLoader<CreditAheadRepayBean, AccountRequest> loader = new DataLoader<CreditAheadRepayBean, AccountRequest>() {
            @Override
            public LoadResult<CreditAheadRepayBean> load(AccountRequest params) {
                return creditService.queryAheadRepay(params);
            }
        };
        // The result comes back as message 1 on the handler built in afterInitViews.
        new AsyncTaskRunner<CreditAheadRepayBean, AccountRequest>(handler, params).execute(loader, 1);
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_ahead_repay_choice);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("全部待还");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        bills = new ArrayList<>();
        // The adapter keeps a reference to this list, so in-place changes show after
        // notifyDataSetChanged.
        adapter = new CreditAheadRepayAdapter(this, R.layout.item_credit_borrow_choice, bills);
        listviewCreditBorrowChoice.setAdapter(adapter);
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // These run for every message, success or failure, so the spinner and refresh
                // indicator always stop.
                hideLoading();
                listviewCreditBorrowChoice.onRefreshComplete();
                switch (msg.what) {
                    case 1:
                        handleResult(msg);
                        break;
                    default:

                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listviewCreditBorrowChoice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Old rows are removed and redrawn before the new load, so stale bills are not
                // shown while it runs.
                bills.clear();
                adapter.notifyDataSetChanged();
                loadBills();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listviewCreditBorrowChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CreditQueryAdvanceBillRespPojo bill = (CreditQueryAdvanceBillRespPojo) parent.getAdapter().getItem(position);
                // A bill can be chosen only when both flags are "0". For example, repaying "1"
                // with isPartRepay "0" shows the warning and leaves the selection unchanged.
                if (!bill.repaying.equals("0") || !bill.isPartRepay.equals("0")) {
                    showToast("存在按期的部分还款或正在还款中，请结清该期再进行提前还款");
                } else {
                    // The clicked bill is looked up in bills, whether or not the list has a
                    // header row ahead of it.
                    selectBill(bills.indexOf(bill));
                    adapter.notifyDataSetChanged();
                    // The selection is read back from responseBills. The objects are shared with
                    // bills, so this returns the bill just flagged.
                    selectedBill = findSelectedBill();
                    // The amount text is shown exactly as the server sent it.
                    tvCreditAmount.setText(selectedBill.repayAmt);
                }


            }
        });
        btPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent newIntent = new EkIntent(CreditAheadRepayChoiceActivity.this, CreditAheadRepayActivity.class);
                // No screen is started until a bill has been picked.
                if (selectedBill != null) {
                    newIntent.putParam(selectedBill);
                    startActivity(newIntent);
                }else{
                    showLongToast("请选择要还的借款");
                }
            }
        });
        // Initial load. It goes through the handler created in afterInitViews.
        this.loadBills();
    }
}
