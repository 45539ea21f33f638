/*
 * Lets the user pick a bank card for a fund product and returns the choice to the caller.
 * afterInitViews reads from_type, product_id, bankcard_id and fund_type from the intent, then
 * creates the adapter, the service objects and the message handler. onResume calls loadBankList,
 * which shows a loading indicator and runs fundRepo.fetchBankList through AsyncTaskRunner. The
 * LoadResult comes back as a Handler message, and handleBankListResult refills the adapter and
 * preselects the card whose id matches bankcard_id. Because loadBankList uses messageHandler and
 * fundRepo, afterInitViews must have run before the first onResume.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundBanklistBankProfile;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.adapter.BankCardListAdapter;

import java.util.List;

/**
 * 基金银行卡信息列表界面
 */
public class InvFundBankList extends TitleBarActivity {

    private Handler messageHandler;
    private Button addBankCardButton;
    protected BankCardListAdapter bankAdapter;
    private ListView bankCardListView;
    protected AccountApi bankRepo;
    protected FundApi fundRepo;
    private String bankCardId;
    private int fromType;
    private int productId;
    private int fundType;

    /**
     * Preselection walks the new list and stops at the first id equal to bankCardId; with ids [a,
     * b, c] and bankCardId b, position 1 is selected. If nothing matches, or bankCardId is null,
     * this method selects nothing. The position is set after clear() and before addAll(), so it
     * indexes the incoming list.
     */
    private void handleBankListResult(Object msgObject) {
        if (msgObject != null) {
            LoadResult<List<InvFundBanklistBankProfile>> result = (LoadResult<List<InvFundBanklistBankProfile>>) msgObject;
            if (result.success) {
                List<InvFundBanklistBankProfile> bankList = result.data;
                if (bankList != null) {
                    bankAdapter.clear();
                    for (int i = 0; i < bankList.size(); i++) {
                        if (bankList.get(i).id.equals(bankCardId)) {
                            bankAdapter.setSelectedPosition(i);
                            break;
                        }
                    }
                    // The list is replaced only when the load succeeds with non-null data. A
                    // failure shows the error message and keeps the old rows.
                    bankAdapter.addAll(bankList);
                }
            } else {
                showToast(result.errorMessage);
            }
        }
    }

    private void initHandler() {
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message hides the loading indicator shown by loadBankList, whatever its
                // what value; only what == 1 is then handled.
                hideLoading();

                switch (msg.what) {
                    case 1:
                        handleBankListResult(msg.obj);
                        break;

                    default:
                        break;
                }
            }
        };

    }

    private void loadBankList() {
        showLoading();
        new AsyncTaskRunner<List<InvFundBanklistBankProfile>,Integer>(messageHandler, 0)
                .execute(
                        new DataLoader<List<InvFundBanklistBankProfile>,Integer>() {
                    @Override
                    public LoadResult<List<InvFundBanklistBankProfile>> load(
                            Integer params) {
                        // The user summary is built inside load, so it is taken when the task runs
                        // rather than when loadBankList is called.
                        ProductSummary productSummary = getAppUser()
                                .toSummary();
                        return fundRepo.fetchBankList(productSummary,
                                productId, fundType);
                    }

                }, 1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_fund_bankcard_list);
        super.initViews();

        bankCardListView = (ListView) findViewById(R.id.bankCardListView);

        addBankCardButton = (Button) findViewById(R.id.addBankCardButton1);
    }

    @Override
    protected void onResume() {
        // Reloading in onResume refreshes the list each time the screen returns to the front, for
        // example after coming back from InvFundAddBankInfoActivity.
        loadBankList();
        super.onResume();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        setTitleText("选择银行卡");
        // Missing int extras default to 0, so a caller that omits from_type gets the add-card
        // button. A missing bankcard_id leaves bankCardId null, so no card is preselected.
        fromType = getIntent().getIntExtra("from_type", 0);
        productId = getIntent().getIntExtra("product_id", 0);
        bankCardId = getIntent().getStringExtra("bankcard_id");
        fundType = getIntent().getIntExtra("fund_type", 0);

        // 初始化Adapter
        bankAdapter = new BankCardListAdapter(this);
        bankCardListView.setAdapter(bankAdapter);
        // 实例化账户服务接口
        bankRepo = ServiceFactory.getAccountService();
        fundRepo = ServiceFactory.getTaskService();
        initHandler();

    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The add-card button is shown and given a listener only when fromType is 0. For any other
        // value it keeps the visibility the layout gives it. The started screen receives
        // INTENT_KEY_FROMACTIVITY 0 plus the same product_id and fund_type.
        if (fromType == 0) {
            addBankCardButton.setVisibility(View.VISIBLE);
            addBankCardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(InvFundBankList.this,
                            InvFundAddBankInfoActivity.class)
                            .putExtra("INTENT_KEY_FROMACTIVITY",
                                    0).putExtra("product_id", productId).putExtra("fund_type",
                                            fundType));
                }
            });
        }
        bankCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent();
                // The chosen profile goes back as a JSON string under bank_bean with RESULT_OK, so
                // the caller must parse it from JSON. handleBackPress then leaves the screen.
                InvFundBanklistBankProfile bean = bankAdapter
                        .getItem(position);
                intent.putExtra("bank_bean", JsonUtils.toJson(bean));
                setResult(Activity.RESULT_OK, intent);
                handleBackPress();
            }
        });
    }
}
