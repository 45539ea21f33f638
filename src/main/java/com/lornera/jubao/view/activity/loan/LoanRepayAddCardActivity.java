/*
 * Runs a form for binding a bank card, which ends by notifying the immediate-repay screen and
 * closing. The bank list arrives through AsyncTaskRunner and handler, and the province and city
 * list is read directly into a picker. The user picks a bank, a city and then a branch, which
 * comes back from WalletOpenBankActivity in onActivityResult. Those picks collect in selectedBank
 * and bankParams and are then copied into a request by buildRequest. On submit the input is
 * validated, the authorization box is checked and the request is sent off the UI thread. Choosing
 * a different bank or city clears the chosen branch, so the branch has to be picked last.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.beans.WalletResCityBean;
import com.lornera.jubao.beans.WalletResProvinceBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.request.BankCardBindRequest;
import com.lornera.jubao.request.ProvinceRequest;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.WalletOpenBankActivity;
import com.lornera.jubao.view.fragment.LoanRepayConfirmWindow;
import com.lornera.jubao.view.fragment.LoanSlideBankListWindow;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.SplitEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡页面
 */
public class LoanRepayAddCardActivity extends TitleBarActivity {

    private LoanApi2 loanApi = ServiceFactory.getLoanService();
    private WalletApi accountApi = ServiceFactory.getSettingsService();

    private ActivityHandler handler;
    private TextWatcher cityWatcher;

    private LoanRepayConfirmWindow confirmDialog;
    private LoanSlideBankListWindow bankListDialog;

    private LinearLayout rootLayout;

    private TextView usernameView;
    private TextView idNoView;
    private LinearLayout bankLayout;
    private TextView bankNameView;
    private SplitEditText cardNoEdit;
    private EditText mobileEdit;
    private Button submitButton;
    private CheckBox fundCheckBox;
    private TextView attorneyView;
    private ListMenuItem cityMenuItem, siteMenuItem;

    private ArrayList<BankCard> bankList;
    /**
     * Stays null until a successful, non-empty bank list arrives, and bankLayout uses that null to
     * know loading is still under way; it then holds only the banks whose status is "1".
     */
    private ArrayList<BankCard> filteredBanks;
    private BankCard selectedBank;
    /**
     * Filled step by step by the city picker and the branch result, then read by buildRequest.
     */
    private BankCardInfo bankParams;

    private OptionsPickerView cityPicker;
    private ArrayList<WalletResProvinceBean> provinces;
    /**
     * Kept index-aligned with provinces, so the city lists of provinces.get(i) sit at
     * cities.get(i), which the linked picker needs.
     */
    private ArrayList<ArrayList<WalletResCityBean>> cities;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_addcard);
        super.initViews();
        setTitleText("添加银行卡");

        confirmDialog = new LoanRepayConfirmWindow(this, R.layout.dialog_loan_repay_confirm);

        rootLayout = (LinearLayout) findViewById(R.id.root_loan_repay_addcard);
        usernameView = (TextView) findViewById(R.id.tv_loan_repay_addcard_username);
        idNoView = (TextView) findViewById(R.id.tv_loan_repay_addcard_idno);
        bankLayout = (LinearLayout) findViewById(R.id.llayout_loan_repay_addcard_bank);
        bankNameView = (TextView) findViewById(R.id.tv_loan_repay_addcard_bank);
        cardNoEdit = (SplitEditText) findViewById(R.id.et_loan_repay_addcard_cardno);
        mobileEdit = (EditText) findViewById(R.id.et_loan_repay_addcard_mobile);
        submitButton = (Button) findViewById(R.id.btn_loan_repay_addcard_submit);

        fundCheckBox = (CheckBox) findViewById(R.id.fund_cb);
        bankListDialog = new LoanSlideBankListWindow(this, R.layout.dialog_repay_banklist);
        bankParams = new BankCardInfo();

        attorneyView = (TextView) findViewById(R.id.letter_attorney);

        cityMenuItem = (ListMenuItem) findViewById(R.id.listMenuItem__addcard_city);
        siteMenuItem = (ListMenuItem) findViewById(R.id.listMenuItem_addcard_site);

        cityPicker = new OptionsPickerView(this);
    }

    @Override
    public void afterInitViews() {
        // startDate is shown as the name, and bankName is the value that gets masked for the ID
        // line.
        ProductInfo user = getAppUser();
        if (user != null) {
            usernameView.setText(user.startDate);
            String idno = user.bankName;
            // Keeps characters 0 to 2 and any from index 14 on, and stars the rest. For example,
            // 18 characters give 3 shown, 11 stars and 4 shown, and 10 characters give 3 shown and
            // 7 stars. Values of 6 characters or fewer leave idNoView unchanged.
            if (!TextUtils.isEmpty(idno) && idno.length() > 6) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < idno.length(); i++) {
                    char c = idno.charAt(i);
                    if (i >= 3 && i <= 13) sb.append('*');
                    else sb.append(c);
                }
                idNoView.setText(sb.toString());
            }
        }

        // Every message hides the loading indicator first, then is routed by msg.what. What goes
        // into what is the number given to runner.execute: 1 for the bank list and 3 for the card
        // submit.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1: handleBankListMessage(msg); break;
                    case 3: handleAddCardMessage(msg); break;
                }
            }
        };

        cityWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cityMenuItem.getInfo();
                siteMenuItem.getInfo();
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

        cityMenuItem.addInfoTextWatcher(cityWatcher);
        siteMenuItem.addInfoTextWatcher(cityWatcher);
        cityMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                cityPicker.show();
            }
        });
        // Only the first two picker levels are used, and options3 is ignored.
        cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                WalletResProvinceBean provinceBean = provinces.get(options1);
                WalletResCityBean cityBean = provinces.get(options1).cities.get(options2);

                String stringName = cityMenuItem.getInfo();
                // The branch is reset only when the combined province-and-city text changes, so
                // re-picking the same pair keeps the branch already chosen.
                if (CommonUtil.isEmpty(stringName) || !stringName.equals(provinceBean.name + cityBean.name)) {
                    cityMenuItem.setInfo(provinceBean.name + cityBean.name);
                    siteMenuItem.setInfo("");
                    bankParams.provinceName = provinceBean.name;
                    bankParams.cityName = cityBean.name;
                    bankParams.cityCode = cityBean.cityCode;
                    // The branch belongs to a city, so a new city clears its name and code until
                    // the branch screen is used again.
                    bankParams.openBankName = "";
                    bankParams.openBankCode = "";
                }
            }
        });
        siteMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A branch lookup needs both the bank and the city code, so each is checked in
                // turn with its own hint.
                if (selectedBank == null) {
                    showToast("请选择开户行");
                } else if (CommonUtil.isEmpty(bankParams.cityCode)) {
                    showToast("请选择所在城市");
                } else {
                    //打开所选银行在该城市的开户网点列表
                    ProvinceRequest pr = new ProvinceRequest();
                    pr.cityCode = bankParams.cityCode;
                    // The bank's number goes into areaCode of the request sent to the branch
                    // screen.
                    pr.areaCode = selectedBank.bankNo;
                    pr.provinceCode = "";
                    EkIntent intent = new EkIntent(LoanRepayAddCardActivity.this, WalletOpenBankActivity.class);
                    intent.putParam(pr);
                    // Request code 0 is what onActivityResult matches to take the chosen branch.
                    startActivityForResult(intent, 0);
                }
            }
        });

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filteredBanks == null) {
                    showToast("正在加载银行信息");
                } else {
                    bankListDialog.show();
                    bankListDialog.setBanks(filteredBanks);
                    // The item listener is set again each time the window opens.
                    bankListDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedBank = (BankCard) parent.getAdapter().getItem(position);
                            bankNameView.setText(selectedBank.bankName);
                            // A new bank empties the branch text, and validateInput checks that
                            // text, so the branch must be picked again. Doing so overwrites
                            // openBankName and openBankCode in bankParams.
                            siteMenuItem.setInfo("");
                            bankListDialog.cancel();
                        }
                    });
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardBindRequest request = buildRequest();
                // Input errors are reported before the authorization box is checked, so at most
                // one message shows per tap.
                ValidationResult vr = validateInput(request);
                if (!vr.valid) {
                    showToast(vr.message);
                } else if (!fundCheckBox.isChecked()) {
                    showToast("请点击授权");
                } else {
                    // The loading indicator shown here is hidden by handler when the result
                    // message comes back.
                    showLoading();
                    submitAddCard(request);
                }
            }
        });

        attorneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiConfig.environment.getLoanApiHost();
                // Each "gateway" in the loan API host is replaced with the contract page path to
                // build the page's address.
                url = url.replace("gateway", "pdf/contract03.html");
                openUrlZoom("授权委托书", url);
            }
        });

        // Both loads start once the listeners are attached.
        loadBankList();
        loadProvinces();
    }

    private void loadBankList() {
        DataLoader<List<BankCard>, String> loader = new DataLoader<List<BankCard>, String>() {
            @Override
            public LoadResult<List<BankCard>> load(String s) {
                // The string the runner was built with ("1") is passed through as the argument of
                // fetchCardList.
                return loanApi.fetchCardList(s);
            }
        };
        // The runner posts its LoadResult to handler, so handler must already be assigned before
        // this is called.
        AsyncTaskRunner<List<BankCard>, String> runner = new AsyncTaskRunner<List<BankCard>, String>(handler, "1");
        showLoading();
        runner.execute(loader, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 0, which comes from the branch screen, is handled.
        // Its serialized WalletOpenBankBean supplies the branch name and code that buildRequest
        // later reads from bankParams.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            WalletOpenBankBean cs = (WalletOpenBankBean) data.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
            if (cs != null) {
                siteMenuItem.setInfo(cs.openBankName);
                bankParams.openBankName = cs.openBankName;
                bankParams.openBankCode = cs.openBankCode;
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void loadProvinces() {
        // Called directly rather than through AsyncTaskRunner, so the picker is filled, or left
        // empty on failure, before this method returns.
        LoadResult lr = accountApi.fetchProvinces();
        if (lr.success && lr.data != null) {
            provinces = (ArrayList<WalletResProvinceBean>) lr.data;
            cities = new ArrayList<>();
            for (WalletResProvinceBean province : provinces) {
                cities.add(province.cities);
            }
            // 联动效果
            cityPicker.setPicker(provinces, cities, true);
            // 设置是否循环滚动
            cityPicker.setCyclic(false, false, false);
            // 设置默认选中的项目
            cityPicker.setSelectOptions(0, 0);
        }
    }

    private BankCardBindRequest buildRequest() {
        BankCardBindRequest request = new BankCardBindRequest();
        // Copies the city and branch picks collected in bankParams. bankCode is set only when a
        // bank has been chosen.
        request.accountHolder = bankParams.accountHolder;
        request.cityName = bankParams.cityName; //开户城市
        // getAppUser() is dereferenced here without the null check used in afterInitViews.
        request.userSummary = getAppUser().toSummary();
        request.openBankCode = bankParams.openBankCode; //开户网点
        request.openBankName = bankParams.openBankName; //开户网点

        request.provinceName = bankParams.provinceName;
        if (selectedBank != null) {
            request.bankCode = selectedBank.bankNo;
        }
        request.cardNo = cardNoEdit.getRawText().toString().trim();
        request.userNo = getAppUser().detail.uid;
        request.mobile = mobileEdit.getText().toString().trim();
        // bindType and cardType are fixed at "1" for every request from this screen.
        request.bindType = "1";
        request.cardType = "1";
        return request;
    }

    private void submitAddCard(BankCardBindRequest request) {
        DataLoader<String, BankCardBindRequest> loader = new DataLoader<String, BankCardBindRequest>() {
            @Override
            public LoadResult<String> load(BankCardBindRequest arg) {
                // The request is passed as the loader argument, and the string result is only
                // checked for success in handleAddCardMessage.
                return loanApi.fetchContractText(arg);
            }
        };
        AsyncTaskRunner<String, BankCardBindRequest> runner = new AsyncTaskRunner<String, BankCardBindRequest>(handler, request);
        runner.execute(loader, 3);
    }

    private void handleBankListMessage(Message msg) {
        LoadResult<List<BankCard>> result = (LoadResult<List<BankCard>>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else if (result.data != null && !result.data.isEmpty()) {
            // The form becomes visible only after a successful, non-empty list. A failure shows
            // the error message, and an empty list changes nothing, so filteredBanks stays null.
            rootLayout.setVisibility(View.VISIBLE);
            bankList = new ArrayList<>();
            filteredBanks = new ArrayList<>();
            bankList = (ArrayList<BankCard>) result.data;
            filteredBanks.clear();
            for (int i = 0; i < bankList.size(); i++) {
                //只保留状态为 1 的银行
                if (bankList.get(i).status.equals("1")) {
                    filteredBanks.add(bankList.get(i));
                }
            }
        }
    }

    private void handleAddCardMessage(Message msg) {
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        // On failure the form stays open with its input, so the user can submit again.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            showToast("添加成功");
            // The static handler of LoanRepayImmdActivity gets message 10 only when it is not
            // null, so closing this screen works even when that activity is gone.
            if (LoanRepayImmdActivity.handler != null) {
                LoanRepayImmdActivity.handler.sendEmptyMessage(10);
            }
            finish();
            hideLoading();
        }
    }


    /**
     * Checks run in a fixed order and the first failure sets the message. Emptiness is checked
     * before format, so a blank card number reports "请输入银行卡号" rather than "银行卡号有误".
     */
    private ValidationResult validateInput(BankCardBindRequest request) {
        ValidationResult result = new ValidationResult();
        if (request == null) {
            result.message = "请选择银行";
        } else if (CommonUtil.isEmpty(request.cardNo)) {
            result.message = "请输入银行卡号";
        } else if (CommonUtil.isEmpty(request.mobile)) {
            result.message = "请输入银行预留手机号";
        } else if (!CommonUtil.isLongCode(request.cardNo)) {
            result.message = "银行卡号有误";
        } else if (!CommonUtil.isPhoneNumber(request.mobile)) {
            result.message = "手机号有误";
        } else if (CommonUtil.isEmpty(cityMenuItem.getInfo())) {
            result.message = "请选择开户城市";
        } else if (CommonUtil.isEmpty(siteMenuItem.getInfo())) {
            result.message = "请选择开户网点";
        } else {
            result.valid = true;
        }
        return result;
    }
}
