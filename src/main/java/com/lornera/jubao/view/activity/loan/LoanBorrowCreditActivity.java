/*
 * Lets the user pick one credit method before borrowing. afterInitViews creates the loan service,
 * an empty list shared with the adapter, and a message handler; initListeners wires the back
 * button, the next button and the list, then starts loadCredits, whose result reaches the handler
 * and is appended to that list. Tapping a row marks it as the only selected entry. The next button
 * starts LoanBorrowActivity with the selected product, or shows a toast when none is selected.
 */
package com.lornera.jubao.view.activity.loan;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.bean.LoanProduct;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.CreditOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoanBorrowCreditActivity extends TitleBarActivity {
    private ListView listView;
    private Button nextButton;

    private ActivityHandler handler;

    private LoanApi2 loanService;
    /**
     * This is the same list instance the adapter displays; it is only changed in place and never
     * replaced, so notifyDataSetChanged sees each change.
     */
    private List<LoanProduct> creditList;       //授信方式列表
    private CreditOrderListAdapter adapter;


    private void handleLoadResult(Message msg) {
        // A failed load shows its errorMessage as a toast. A null or empty list leaves the current
        // entries unchanged.
        LoadResult<List<LoanProduct>> result = (LoadResult<List<LoanProduct>>) msg.obj;

        if (!result.success)
            showToast(result.errorMessage);
        else {
            if (result.data != null && !result.data.isEmpty()) {
                creditList.addAll(result.data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps at most one entry selected: the tapped row is set and every other row is cleared. A
     * position past the last entry returns before any flag changes, so the earlier selection
     * stays. Example: with three entries, tapping 1 leaves only index 1 selected, while position 3
     * changes nothing.
     */
    private void selectItem(int position) {
        if (position > creditList.size() - 1) return;

        for (int i = 0; i < creditList.size(); i++) {
            LoanProduct borrowedItem = creditList.get(i);

            if (i == position) {
                borrowedItem.isSelected = true;
            } else {
                borrowedItem.isSelected = false;
            }
        }

    }



    private void loadCredits() {
        DataLoader<List<LoanProduct>, LoanSummary> dataLoader = new DataLoader<List<LoanProduct>, LoanSummary>() {
            @Override
            public LoadResult<List<LoanProduct>> load(LoanSummary param) {
                return loanService.fetchDrawHistory(param);
            }
        };

        // This uses the handler and loan service created in afterInitViews, so that setup must
        // have run before initListeners calls this.
        AsyncTaskRunner<List<LoanProduct>, LoanSummary> runner = new AsyncTaskRunner<List<LoanProduct>, LoanSummary>(handler, getAppUser().detail);
        showLoading();
        // showLoading here is paired with hideLoading at the top of handleMessage, which runs for
        // every message the handler receives.
        runner.execute(dataLoader, 1);
    }

    private LoadResult<LoanProduct> validateSelection() {
        LoadResult<LoanProduct> loadResult = new LoadResult<>();

        // An empty list and a list with nothing selected give the same message; success is set
        // only when a selected entry is found.
        if(creditList.isEmpty()){
            loadResult.errorMessage = "请选择授信方式";
        }else{
            LoanProduct selectedItem = getSelectedItem();

            if (selectedItem == null) {
                loadResult.errorMessage = "请选择授信方式";
            } else {
                loadResult.success = true;
                loadResult.data = selectedItem;
            }

        }
        return loadResult;
    }

    private LoanProduct getSelectedItem() {
        // Returns the first entry whose flag is set; selectItem leaves at most one flag set.
        if(!creditList.isEmpty()){
            for (LoanProduct loanProduct : creditList)
                if (loanProduct.isSelected)
                    return loanProduct;

        }

        return null;
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_borrow_credit);
        super.initViews();
        listView=(ListView)findViewById(R.id.listview_loan_borrow_credit);
        nextButton = (Button) findViewById(R.id.btn_loan_borrow_credit_next);
        setTitleText("选择授信方式");

    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.onEvent(this, "LoanApplyLoanPage");
        loanService = ServiceFactory.getLoanService();
        creditList = new ArrayList<>();
        // creditList must exist before the adapter is built, because the adapter is given this
        // exact list.
        adapter = new CreditOrderListAdapter(this, R.layout.item_loan_borrow_credit_order, creditList);
        listView.setAdapter(adapter);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();

                // Only what == 1 reaches handleLoadResult; any other message code only hides the
                // loading indicator.
                switch (msg.what) {
                    case 1:
                        handleLoadResult(msg);
                        break;
                }
            }
        };

    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadResult<LoanProduct> loadResult = validateSelection();

                if (!loadResult.success) {
                    showToast(loadResult.errorMessage);
                    return;
                }
                EkIntent intent = new EkIntent(LoanBorrowCreditActivity.this, LoanBorrowActivity.class);
                intent.putParam(loadResult.data);
                startActivity(intent);

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
                // Refreshes the list after the flags change, so the rows can show the new
                // selection.
                adapter.notifyDataSetChanged();
            }
        });


        // handleLoadResult appends without clearing, so calling this a second time would add the
        // loaded entries again.
        loadCredits();


    }
}
