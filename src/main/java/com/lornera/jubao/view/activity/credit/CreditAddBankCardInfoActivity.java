/*
 * Lets the user enter the bank's reserved phone number for a card chosen earlier and sends a
 * request to bind that card. initViews reads the bank name, bank id and card number from the
 * intent, and afterInitViews reads isMain and creates the handler. In initListeners, tapping Next
 * runs submitBindRequest, which checks the field, builds AddBankCardParams and runs
 * creditService.addBankCard on an AsyncTaskRunner. The result comes back to handleResult, which on
 * status "true" sends message 2 to CreditAddBankCardActivity's handler and closes. The Next button
 * is enabled only while the phone field holds more than 10 characters.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditAddBankCardBean;
import com.lornera.jubao.credit.model.AddBankCardParams;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.RatioDialog;

public class CreditAddBankCardInfoActivity extends TitleBarActivity {

    @BindView(R.id.btn_credit_addbankinfo_next)
    Button btnCreditAddbankinfoNext;
    @BindView(R.id.tv_credit_addbank_openbank)
    TextView tvCreditAddbankOpenbank;
    @BindView(R.id.edt_credit_addbank_phonenum)
    EditText edtCreditAddbankPhonenum;
    @BindView(R.id.img_credit_addbank_phonenum)
    ImageView imgCreditAddbankPhonenum;

    private ActivityHandler handler;
    private final CreditApi creditService = ServiceFactory.getCreditService();

    private String bankName;
    private String bankId;
    private String cardNo;

    private TextView dismissView;
    private TextView titleView;
    private TextView messageView;

    private int isMain;

    /**
     * Runs for message 1 from the bind request. Loading is hidden before any branch, so the
     * spinner also goes away on failure. If status is anything but "true" (false, repeat,
     * hasCommited, paramError), the server's message is shown and the screen stays open.
     */
    private void handleResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        hideLoading();
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }

        CreditAddBankCardBean bean = (CreditAddBankCardBean) result.data;
        // Comparing with the literal on the left sends a null status to the else branch rather
        // than throwing.
        if ("true".equals(bean.data.status)) {
            showToast("绑定成功");
           // The static handler on the other screen can be null, and then the message is skipped.
           // Message 2 is how that screen learns the card was bound before this one finishes.
           if (CreditAddBankCardActivity.handler != null) {
               Message message = CreditAddBankCardActivity.handler.obtainMessage(2);
               CreditAddBankCardActivity.handler.sendMessage(message);
            }
            finish();
        } else {
            showToast(result.errorMessage);
        }
    }

    private void showPhoneTipDialog() {
        final RatioDialog dialog = new RatioDialog(this, R.layout.dialog_credit_info, 1.0, 0.0);
        View contentView = dialog.getContentView();
        // The three view fields are reassigned each time the dialog opens. setPhoneTipText reads
        // titleView and messageView, so it must run after these lookups.
        dismissView = (TextView) contentView.findViewById(R.id.tv_dialog_dismissm);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        setPhoneTipText();
        dialog.show();
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setPhoneTipText() {
        titleView.setText("手机号说明");
        messageView.setText("银行预留手机号码是办理该银行卡时所填写的手机号码。没有预留手机号或者已停用，请联系银行客服更新处理。");
    }


    private void submitBindRequest() {
        // Empty input stops here before the loading spinner appears. Text made only of spaces
        // passes this check, though buildBindParams later strips every space from it.
        if (TextUtils.isEmpty(edtCreditAddbankPhonenum.getText().toString())||edtCreditAddbankPhonenum.getText().toString().equals("")) {
            showLongToast("请输入银行预留手机号");
            return;
        }
        // The spinner shown here is hidden in handleResult, which runs for both success and
        // failure.
        showLoading();
        AddBankCardParams params = buildBindParams();
        DataLoader<CreditAddBankCardBean, AddBankCardParams> loader = new DataLoader<CreditAddBankCardBean, AddBankCardParams>() {
            @Override
            public LoadResult<CreditAddBankCardBean> load(AddBankCardParams params) {
                return creditService.addBankCard(params);
            }
        };
        // Result arrives as message 1 on the handler created in afterInitViews, which must
        // already exist here.
        new AsyncTaskRunner<CreditAddBankCardBean, AddBankCardParams>(handler, params).execute(loader, 1);
    }

    private AddBankCardParams buildBindParams() {
        AddBankCardParams params = new AddBankCardParams();
        // All spaces are removed, not only the ends, and trim drops other edge whitespace. For
        // example, "138 0013 8000" becomes "13800138000".
        params.reserveTelephone = edtCreditAddbankPhonenum.getText().toString().replace(" ","").trim();
        params.branchName = bankName;
        params.openBrankCode = bankId;
        params.account = cardNo;
        // The four identity fields come from the current app user, so getAppUser() and its owner
        // must be non-null when Next is tapped.
        params.userId = getAppUser().productCode;
        params.customerId = getAppUser().owner.customerId;
        params.accountId = getAppUser().owner.accountId;
        params.token = getAppUser().groupName;
        // isMain travels as text. The intent value 1 becomes "1", and a missing extra gives "0".
        params.isMainCard = String.valueOf(isMain);
        return params;
    }


    @Override
    public void initViews() {
        // The layout must be set before super.initViews and ButterKnife.bind, because binding
        // looks the widgets up in this layout.
        setContentView(R.layout.activity_credit_add_bank_card_info);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("填写银行卡信息");

        // A missing extra gives null, which then shows as empty text in the bank label and is sent
        // as null in the request.
        bankName = getIntent().getStringExtra("bankName");
        bankId = getIntent().getStringExtra("bankId");
        cardNo = getIntent().getStringExtra("cardNo");
        tvCreditAddbankOpenbank.setText(bankName);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // This defaults to 0 when the intent carries no "isMain" extra.
        isMain = getIntent().getIntExtra("isMain",0);
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled, and any other code is ignored.
                switch (msg.what) {
                    case 1:
                        handleResult(msg);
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
        btnCreditAddbankinfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               submitBindRequest();
            }
        });
        imgCreditAddbankPhonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneTipDialog();
            }
        });


        edtCreditAddbankPhonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts the raw text, spaces included. Ten digits typed as "138 0013
                // 800" are 12 characters and enable the button, while 10 digits with no spaces
                // leave it disabled.
                if (edtCreditAddbankPhonenum.getText().length()>10){
                    btnCreditAddbankinfoNext.setEnabled(true);
                }else {
                    btnCreditAddbankinfoNext.setEnabled(false);
                }

            }
        });
    }
}
