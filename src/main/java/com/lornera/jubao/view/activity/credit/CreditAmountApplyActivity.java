/*
 * Handles the identity-information step of a credit application. It shows the user's name and a
 * masked card number, loads salary-range options in the background and lets the user pick one from
 * a popup list. While the agreement box is ticked, Next submits an identity-authentication request
 * and moves on to CreditIDCardActivity on success. Both background results come back through one
 * ActivityHandler as messages tagged 1 for salary ranges or 2 for authentication. The chosen key
 * waits in selectedIncomeKey until validateIncomeSelected copies it into applyRequest, which
 * submitIdentityAuth then sends.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditDictionaryBean;
import com.lornera.jubao.beans.credit.CreditDictionaryItemBean;
import com.lornera.jubao.beans.credit.CreditIdentityAuthBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.credit.model.CreditIdentityAuthRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.view.adapter.credit.TextItemAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;

//借款金额申请
public class CreditAmountApplyActivity extends TitleBarActivity {

    @BindView(R.id.btn_credit_applyamount_next) Button btnCreditApplyamountNext;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_cardNo) TextView tvCardNo;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.rl_chooseeIncome)
    RelativeLayout rlChooseeIncome;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.credit_apply_check_box)
    CheckBox creditApplyCheckBox;

    /**
     * Created in afterInitViews, and every background load posts its result here, so no load may
     * start before it exists.
     */
    private ActivityHandler handler;
    private final CreditApi creditService = ServiceFactory.getCreditService();
    private LinearLayout popupContainer;
    private ListView dateListView;
    private TextView cancelView;
    private RelativeLayout accountRowLayout;
    private ArrayList<OptionItem> dateOptions;
    /**
     * Key of the chosen salary range. It stays null until the user picks an item in the popup
     * list, and while it is null the Next button refuses to submit.
     */
    private String selectedIncomeKey;
    /**
     * Salary-range items from the last successful dictionary load. It stays null when that load
     * fails, and then the income row's click does nothing.
     */
    private ArrayList<CreditDictionaryItemBean> dictionaryItems;
    private View popupView;
    /**
     * Rebuilt by validateIncomeSelected on each successful check and read by submitIdentityAuth,
     * so the two must run in that order.
     */
    private CreditIdentityAuthRequest applyRequest;

    //身份信息回调
    private void handleIdentityAuthResult(Message msg) {
        // The cast holds because only the runner started with tag 2 reaches this method.
        LoadResult<CreditIdentityAuthBean> result = (LoadResult<CreditIdentityAuthBean>) msg.obj;
        // On failure, shows the error message and stays on this screen.
        if (!result.success) {
            showToast(result.errorMessage);
        }else {
            startActivity(new EkIntent(CreditAmountApplyActivity.this, CreditIDCardActivity.class));
            // finish removes this screen, so pressing back from the ID-card step does not return
            // here.
            finish();
        }
    }

    //薪资范围回调
    private void handleSalaryRangeResult (Message msg) {
        LoadResult<CreditDictionaryBean> result = (LoadResult<CreditDictionaryBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            CreditDictionaryBean creditDictionaryBean = result.data;
            // Only the nested item list is kept, and the rest of the dictionary result is dropped.
            dictionaryItems = creditDictionaryBean.data.items;
        }
    }

    private void initPopup() {
        popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow, null);
        popupContainer = (LinearLayout) popupView.findViewById(R.id.ll_popup);
        accountRowLayout = (RelativeLayout) popupView.findViewById(R.id.parent_account_rl);
        ViewGroup.LayoutParams layoutParams = popupContainer.getLayoutParams();
        // Caps the list panel at half the screen height. For example, 1920 px gives 960, and the
        // int cast truncates odd results, so 1081 * 0.5 becomes 540.
        layoutParams.height = (int) (CommonUtil.getScreenHeight() * 0.5);
        popupContainer.setLayoutParams(layoutParams);
        // initListeners attaches handlers to cancelView, dateListView and accountRowLayout, so it
        // depends on this method having run first.
        cancelView = (TextView) popupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        dateListView = (ListView) popupView.findViewById(R.id.lv_borrowndate_pop);
    }

    /**
     * Builds "我已阅读并同意《用户服务协议》《借款授信合同》" and turns each bracketed title into a blue, non-underlined
     * link that opens its contract page.
     */
    private SpannableString buildProtocolText() {
        View.OnClickListener loanProtocolListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlZoom("借款授信合同", ApiConfig.environment.getCreditContractApiHost() + "loanAmountProtocol.html");
            }

        };

        View.OnClickListener serviceProtocolListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlZoom("用户服务协议", ApiConfig.environment.getCreditContractApiHost() + "serviceProtocol.html");
            }
        };

        StringBuilder builder = new StringBuilder();
        builder.append("我已阅读并同意");
        builder.append("《用户服务协议》");
        builder.append("《借款授信合同》");
        SpannableString spanStr = new SpannableString(builder.toString());

        // The offsets follow the append order. The 7-character prefix puts the service agreement
        // at 7 to 15 and the loan contract at 15 to 23, so changing any piece's text or order
        // means changing these counts too.
        int start1 = "我已阅读并同意".length();
        int end1 = start1 + "《用户服务协议》".length();

        int start2 = "我已阅读并同意".length() + "《用户服务协议》".length();
        int end2 = start2 + "《借款授信合同》".length();

        spanStr.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        loanProtocolListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removes the default underline while super keeps the link colour and
                        // behaviour.
                        ds.setUnderlineText(false);
                    }
                },
                start2, end2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#007aff")),
                start2, end2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        serviceProtocolListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                },
                start1, end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#007aff")),
                start1, end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }


    /**
     * Returns false and shows a toast when no range is picked. Otherwise it returns true and, as a
     * side effect, fills a fresh applyRequest from the logged-in user and the chosen key.
     */
    private boolean validateIncomeSelected() {
        boolean validate=true;
        if (selectedIncomeKey == null) {
            showToast("请选择薪资范围");
            validate=false;
        } else {
            applyRequest = new CreditIdentityAuthRequest();
            AccountRequest account = getAppUser().owner;
            applyRequest.userId = getAppUser().owner.userId;
            // Values are copied as named on the user object: certificateNo takes bankName and
            // realName takes startDate, the same values shown in tvCardNo and tvName.
            applyRequest.certificateNo = getAppUser().bankName;
            applyRequest.realName = getAppUser().startDate;
            applyRequest.salaryRangeCode = selectedIncomeKey;
            applyRequest.productNo = getAppUser().owner.productNo;
        }
        return validate;
    }

    private void submitIdentityAuth() {
        DataLoader<CreditIdentityAuthBean,CreditIdentityAuthRequest> loader = new DataLoader<CreditIdentityAuthBean,CreditIdentityAuthRequest>(){
            @Override
            public LoadResult<CreditIdentityAuthBean> load(CreditIdentityAuthRequest request) {
                return creditService.authenticateIdentity(request);
            }

        };
        // Runs authentication off the main thread with applyRequest as input, and tag 2 matches
        // case 2 in the handler, which passes the result to handleIdentityAuthResult.
        new AsyncTaskRunner<CreditIdentityAuthBean, CreditIdentityAuthRequest>(handler, applyRequest).execute(loader, 2);
    }


    private void loadSalaryRanges() {
        DataLoader<CreditDictionaryBean,String> loader = new DataLoader<CreditDictionaryBean,String>(){
            @Override
            public LoadResult<CreditDictionaryBean> load(String key) {
                return creditService.queryDictionary(key);
            }
        };
        // The dictionary key "salary_range" selects which list the service returns, and tag 1
        // sends the result to handleSalaryRangeResult.
        new AsyncTaskRunner<CreditDictionaryBean, String>(handler, "salary_range").execute(loader, 1);
    }

    @Override
    public void initViews() {
        // The content view must be set before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(R.layout.activity_credit_amount_apply);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("身份信息");
        initPopup();
        tvProtocol.setVisibility(View.VISIBLE);
        tvProtocol.setText(buildProtocolText());
        // A transparent highlight stops the link text from flashing when tapped, and
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // Masks the stored value so only its first and last characters show, with 16 asterisks
        // between at any length; an 18-character value, for example, becomes 1 + 16 + 1
        // characters. The value needs at least one character, because substring throws on an empty
        // string.
        tvCardNo.setText(getAppUser().bankName.substring(0,1)+"****************"+getAppUser().bankName.substring(getAppUser().bankName.length()-1,getAppUser().bankName.length()));
        tvName.setText(getAppUser().startDate);
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Hides the spinner for every message, whichever load finished.
                hideLoading();
                int what = msg.what;
                switch (what) {
                    case 1:
                        handleSalaryRangeResult(msg);
                        break;
                    case 2:
                        handleIdentityAuthResult(msg);
                        break;
                }
            }
        };
        // The handler is assigned before the load starts, and handleMessage hides the spinner
        // shown here.
        showLoading();
        loadSalaryRanges();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditAmountApplyActivity.this.finish();
            }
        });

        btnCreditApplyamountNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateIncomeSelected()){
                    submitIdentityAuth();
                }
            }
        });

        creditApplyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The Next button is enabled exactly while the agreement box is ticked.
                if(b){
                    btnCreditApplyamountNext.setEnabled(true);
                }else{
                    btnCreditApplyamountNext.setEnabled(false);
                }
            }
        });

        rlChooseeIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PopupHelper.popupWindow is shared state, so any popup still open is closed
                // before this one is shown.
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                // Ignores taps until a salary-range load has succeeded.
                if (dictionaryItems == null) {
                    return;
                }
                // Options are rebuilt from dictionaryItems on every tap, each pairing an item's
                // display name with its key.
                dateOptions=new ArrayList<>();
                dateOptions.clear();
                for(int i=0;i<dictionaryItems.size();i++){
                    CreditDictionaryItemBean dictionaryItemBean = dictionaryItems.get(i);
                    OptionItem item = new OptionItem(dictionaryItemBean.itemName,dictionaryItemBean.itemKey);
                    dateOptions.add(item);
                }
                TextItemAdapter textItemAdapter = new TextItemAdapter(CreditAmountApplyActivity.this, R.layout.item_credit_borrowdate_pop, dateOptions);
                dateListView.setAdapter(textItemAdapter);
                PopupHelper.show(llParent, popupView);
            }
        });

        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's value becomes the key sent with the request, and its name becomes the
                // text shown in tvIncome.
                OptionItem item = (OptionItem) parent.getAdapter().getItem(position);
                selectedIncomeKey = String.valueOf(item.value);
                tvIncome.setText(String.valueOf(item.name));
                PopupHelper.popupWindow.dismiss();
            }
        });

        // Tapping the popup's row area or Cancel only closes the popup and leaves any earlier
        // selection unchanged.
        accountRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
    }
}
