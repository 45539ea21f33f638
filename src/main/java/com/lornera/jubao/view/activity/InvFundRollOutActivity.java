/*
 * Shows a fund redemption form. It reads the fund type, product id and a JSON redemption bean from
 * the launching intent, fills in the default bank card, the redemption options and the limits, and
 * loads a notice list in the background. The entered amount is checked against the card's amount
 * before a background submission runs. Both background jobs report back through one handler, which
 * dispatches on the message number. The selected card, roll type and deadline are fields shared by
 * the option dialog, the bank-list result and the submit job, and a successful submission opens a
 * success screen whose OK return leaves this one.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.evtelin.EventTracker;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.beans.InvFundBankCardParserBean;
import com.lornera.jubao.beans.InvFundRollOutParserBean;
import com.lornera.jubao.beans.InvFundRollOutParserBean.Choose;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.view.adapter.ArrayListAdapter;
import com.lornera.jubao.view.widget.ListDialog;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvFundRollOutActivity extends TitleBarActivity {

    /**
     * Created in afterInitViews. Both background jobs deliver their results here, and it hides the
     * loading indicator for every message before dispatching.
     */
    private ActivityHandler handler;

    private LinearLayout contentLayout;
    private TextView rollOutTimeText;
    private MainApi repository;

    private RelativeLayout bankLayout;
    private TextView bankNameText;
    private TextView tailNumberText;
    private ImageView nextArrow;
    private EditText amountInput;
    private TextView limitText;
    private Button confirmButton;
    private LinearLayout deadlineLayout;
    private TextView deadlineText;

    private FundApi service;
    /**
     * Read from the intent, defaulting to 0. Only 1 and 2 change behaviour here: both take the
     * maximum from the card, and only 2 lets the user pick another card.
     */
    private int productId;
    private int fundType;
    /**
     * The card the payout goes to. It starts as the first entry of the bean's bank list and is
     * replaced by a card returned from the bank list screen; its code, account number and amount
     * feed validation and submission.
     */
    private InvFundBankCardParserBean bankCard;
    private List<Choose> chooseList;
    private ListDialog<Choose> chooseDialog;
    /**
     * Day text of the chosen redemption option, shown on screen and passed to the success screen
     * as end_time.
     */
    private String deadline;
    private TextView rollTypeTip;
    /**
     * 1 when the chosen option's type is "1", which the submission sends as a true roll-all flag;
     * any other value sends false.
     */
    private int rollType;
    private LinearLayout noticeLayout;
    private NoticeSectionHolder noticeView;
    private String rollOutJson;
    private InvFundRollOutParserBean rollOutData;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_fund_roll_out);
        super.initViews();

        contentLayout = (LinearLayout) findViewById(R.id.roll_out_content_layout);
        rollOutTimeText = (TextView) findViewById(R.id.roll_out_get_time);

        bankLayout = (RelativeLayout) findViewById(R.id.rel_bankManager);
        bankNameText = (TextView) findViewById(R.id.tv_thebankname);
        tailNumberText = (TextView) findViewById(R.id.tv_tailNumber);
        nextArrow = (ImageView) findViewById(R.id.iv_nextpage);
        amountInput = (EditText) findViewById(R.id.edt_inputMoney);
        confirmButton = (Button) findViewById(R.id.btn_comfirRollOut);

        limitText = (TextView) findViewById(R.id.recharge_1_tv_limit_money);
        deadlineLayout = (LinearLayout) findViewById(R.id.ll_deadline);
        deadlineText = (TextView) findViewById(R.id.tv_deadline);
        rollTypeTip = (TextView) findViewById(R.id.tv_rolltype_tip);
        noticeLayout = (LinearLayout) findViewById(R.id.llayout_app_notice);
        noticeView = NoticeSectionHolder.bind(noticeLayout);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are dropped before any data extra is read.
        if (resultCode !=RESULT_OK)
            return;
        switch (requestCode) {
            case 0: { // return from success
                // Request code 0 is the success screen started from onRollOutResult; coming back
                // OK from it closes this flow through the back-press handling.
                handleBackPress();
                break;
            }
            case 1: { // return from bank list
                // Request code 1 is the bank list started from the card row. A bean that fails to
                // parse leaves the current card in place.
                String json = data.getStringExtra("bank_bean");
                InvFundBankCardParserBean item = JsonUtils.fromJson(json, InvFundBankCardParserBean.class);
                if (item != null) {
                    bankCard = item;
                    showBankCard(bankCard);
                }
                break;
            }
        }

    }

    @Override
    public void afterInitViews() {
        setTitleText("赎回基金");
        AnalyticsTracker.trackEvent(this, "InvestfundRolloutPage");
        EventTracker.logEvent(this,"理财","转出","页面",1);
        service = ServiceFactory.getTaskService();

        fundType = getIntent().getIntExtra("fund_type", 0);
        productId = getIntent().getIntExtra("product_id", 0);
        rollOutJson = getIntent().getStringExtra("rollout_bean");
        // When the bean has no banks, parsing calls finish() and returns, but the rest of this
        // method still runs afterwards.
        parseRollOutData(rollOutJson);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        onRollOutResult(msg.obj);
                        break;
                    case 2:
                        handleFundResult(msg);
                        break;
                }
            }
        };

        // Assigned before requestChooseData because the loader reads this field when it runs.
        repository = ServiceFactory.getMainService();
        requestChooseData();
        // Built after parsing, since the dialog's view setup hands chooseList, set by the parse
        // above, to its list.
        initChooseDialog();
    }

    private void handleFundResult(Message msg) {
        LoadResult<List<NoticeItem>> result = (LoadResult<List<NoticeItem>>) msg.obj;
        // A failed load leaves the notice section as laid out; only successful data is bound.
        if (result.success) {
            noticeView.bindNotices(this, result.data);
        }
    }

    private void showBankCard(InvFundBankCardParserBean bankCard) {
        if (bankCard != null) {
            bankNameText.setText(bankCard.bank_name);
            // Account numbers of four characters or fewer are skipped, so the tail-number view
            // keeps whatever text it already had.
            if (!TextUtils.isEmpty(bankCard.acc_sn) && bankCard.acc_sn.length()>4) {
                tailNumberText.setText(CommonUtil.maskRepeated(bankCard.acc_sn, "*", 4, 4));
            }
            // The hint shows the same maximum that validateAmount enforces; for example, a card
            // amount of "500.00" puts 500.00 into the hint.
            if(!TextUtils.isEmpty(getMaxAmount())){
                amountInput.setHint("本次最多可转出"+getMaxAmount()+"元");
            }
            limitText.setText(bankCard.limit_info);
        }
    }


    private void parseRollOutData(String rollOutJson) {
        if (rollOutJson != null) {
            rollOutData = JsonUtils.fromJson(rollOutJson, new TypeReference<InvFundRollOutParserBean>() {
            });
            // The first entry of banks becomes the default payout card; without a bank the
            // screen closes.
            if (rollOutData == null || rollOutData.banks == null || rollOutData.banks.isEmpty()) {
                finish();
                return;
            }
            bankCard = rollOutData.banks.get(0);
            showBankCard(bankCard);

            // Set after showBankCard, so the bean's limit text replaces the default card's. A card
            // picked later from the bank list shows its own text instead.
            limitText.setText(rollOutData.limit_info);
            StringBuilder sb = new StringBuilder();

            chooseList = rollOutData.choose;
            deadline = "";

            // Picks the first option whose type is "1", or else the last option. For example,
            // types "0","1","0" with days A,B,C stop at B with rollType 1, while types "0","0" end
            // on the second day with rollType 0. An empty list leaves deadline empty and rollType
            // unchanged.
            for (Choose choose : chooseList) {
                rollType = "1".equals(choose.type) ? 1 : 0;

                deadline = choose.day;
                if ("1".equals(choose.type)) break;
            }

            // The tip for type 1 is not shown here; only a pick from the dialog changes its
            // visibility.
            if (!CommonUtil.isEmpty(deadline)) {
                deadlineText.setText(deadline);
            }
        }
    }

    private void initChooseDialog() {
        final ArrayListAdapter<Choose> adapter = new ArrayListAdapter<Choose>() {
            @Override
            protected View getItemView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and only their text is rewritten.
                if (convertView == null) {
                    convertView = View
                            .inflate(getApplicationContext(), R.layout.item_rollout_type_list, null);
                }

                if (getItem(position) != null) {
                    TextView textView = (TextView) convertView.findViewById(R.id.tv_textview);
                    textView.setText(getItem(position).day);
                }
                return convertView;
            }
        };

        chooseDialog = new ListDialog<Choose>(this, R.layout.dialog_rollout_type_list,
                adapter, "请选择赎回方式") {
            @Override
            public void initViews(View v) {
                ImageButton imgBtn = (ImageButton) v
                        .findViewById(R.id.imgBtn_baselistdialog_closebar);
                TextView title = (TextView) v.findViewById(R.id.tv_baselistdialog_title);
                listView = (ListView) v.findViewById(R.id.listview_baselistdialog);
                Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel_baselistdialog);

                if (!TextUtils.isEmpty(this.title)) {
                    title.setText(this.title);
                }

                listView.setAdapter(adapter);
                // The list shows whatever chooseList holds when the dialog builds its views.
                this.setItems(chooseList);

                imgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDialog.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        chooseDialog.dismiss();
                    }
                });

            }
        };
    }

    private void requestChooseData() {
        DataLoader<List<NoticeItem>, String> loader = new DataLoader<List<NoticeItem>, String>() {

            @Override
            public LoadResult<List<NoticeItem>> load(String pId) {
                return repository.getNoticeList(pId, 27);
            }
        };

        // The runner is given null as the loader's argument. The 2 here is the same number that
        // the handler's case 2 treats as a notice result.
        new AsyncTaskRunner<List<NoticeItem>, String>(handler, null).execute(loader, 2);
    }

    private ValidationResult validateAmount() {

        ValidationResult result = new ValidationResult();
        // Checks run in order: empty, above the maximum, not positive. The first one that fails
        // sets the message and leaves the result invalid.
        if(TextUtils.isEmpty(amountInput.getText().toString())){
            result.message="请输入转出金额";
        }else{
            try{
                // Both sides are parsed as doubles. With a maximum of "100", "150" fails the first
                // test, "0" fails the second and "50" passes. A maximum that does not parse
                // throws, and the exception message becomes the toast.
                if(Double.parseDouble(amountInput.getText().toString())>Double.parseDouble(getMaxAmount())){
                    result.message = "本次最多可以转出" + getMaxAmount();
                    return result;
                }else if(Double.parseDouble(amountInput.getText().toString())<=0){
                    result.message="转出金额需大于0";
                    return result;
                }
            }catch(Exception exp){
                Log.e("EkActivity", exp.getMessage());
                result.message= exp.getMessage();
                return result;
            }
            result.valid = true;
        }

        return result;
    }

    private String getMaxAmount(){
        String maxAmount="0";
        // Fund types 1 and 2 both read the current card's amount. Any other type keeps "0", so
        // every positive amount then fails validation.
        switch (fundType) {
            case 1: {
                maxAmount=bankCard.amount;
                break;
            }
            case 2:
                maxAmount=bankCard.amount;
                break;
        }
        return maxAmount;
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvFundRollOutActivity.this.finish();
            }
        });

        // The watcher only enables the button for non-empty text; the value itself is checked on
        // click.
        amountInput.addTextChangedListener(new ButtonEnableWatcher());
        // setFilters replaces any filters the layout declared for this field.
        amountInput.setFilters(new InputFilter[]{ViewUtil2.createDecimalInputFilter(2)});

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(InvFundRollOutActivity.this, "InvestFundredeemSurePage");
                ValidationResult result = validateAmount();
                if(result.valid){
                    submitRollOut();
                }else{
                    showToast(result.message);
                }
            }
        });

        deadlineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.show();
                // The item listener is set again on every open, replacing the previous one. A pick
                // updates rollType, deadline, the label and the tip together, so the submission
                // and the success screen see the same option.
                chooseDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Choose choose = (Choose) parent.getAdapter().getItem(position);
                        rollType = Integer.parseInt(choose.type);
                        deadline = choose.day;
                        deadlineText.setText(choose.day);
                        rollTypeTip.setVisibility(rollType==1?View.VISIBLE:View.GONE);
                        chooseDialog.dismiss();
                    }
                });
            }
        });

        // Only type 2 makes the card row clickable and shows its arrow. Type 1 hides the arrow,
        // and other types leave both as laid out.
        switch (fundType) {
            case 1: {
                nextArrow.setVisibility(View.GONE);
                break;
            }
            case 2:
                nextArrow.setVisibility(View.VISIBLE);

                bankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (fundType) {
                            case 2: {
                                Intent intent;
                                intent = new Intent(InvFundRollOutActivity.this, InvFundBankList.class);
                                intent.putExtra("product_id", productId);
                                intent.putExtra("fund_type", fundType);
                                intent.putExtra("from_type", 2);
                                // The current card's id is sent along, and the chosen card comes
                                // back to onActivityResult under request code 1 as the "bank_bean"
                                // extra.
                                intent.putExtra("bankcard_id", bankCard.id);
                                startActivityForResult(intent, 1);
                            }
                            break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * A null result is ignored. On failure, the error message is shown directly as the toast text.
     */
    protected void onRollOutResult(Object obj) {
        LoadResult<String> result = (LoadResult<String>) obj;
        if (result != null) {
            if (!result.success) {
                showToast(result.errorMessage);
            } else {
                // Request code 0 brings an OK return back to onActivityResult, which then leaves
                // this screen. start_time is the current local time formatted as month-day
                // hour:minute, and money is the raw input text.
                startActivityForResult(new Intent(this, InvFundRollinSuccessActivity.class)
                        .putExtra("start_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
                        .putExtra("end_time", deadline)
                        .putExtra("money",amountInput.getText().toString())
                        .putExtra("KEY_FROM_ROLLTYPE", 1), 0);
            }
        }
    }


    /**
     * Enables the confirm button exactly when the field has text; the other two callbacks do
     * nothing.
     */
    class ButtonEnableWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s)){
                confirmButton.setEnabled(false);
            }else{
                confirmButton.setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    protected void submitRollOut() {
        // The handler hides this indicator when the result message arrives.
        showLoading();
        // The 1 passed to execute is the number that the handler's case 1 routes to
        // onRollOutResult. The loader's Integer argument is not used.
        new AsyncTaskRunner<String, Integer>(handler, 0).execute(new DataLoader<String, Integer>() {
            @Override
            public LoadResult<String> load(Integer integer) {
                // The card, roll type and amount are read when the loader runs, not when the
                // button was clicked.
                boolean isRollAll = rollType==1;
                ProductSummary productSummary = getAppUser().toSummary();
                String amount = amountInput.getText().toString();
                return service.submitFundOrderExt(productSummary, productId, bankCard.bank_code, bankCard.acc_sn, isRollAll, amount, fundType);
            }
        }, 1);
    }
}
