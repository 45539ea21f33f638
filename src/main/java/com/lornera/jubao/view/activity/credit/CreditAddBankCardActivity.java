/*
 * Lets the user type or camera-scan a bank card number and looks it up before moving on. The next
 * button calls searchBankCard, which strips spaces and hands a loader plus the static handler to
 * AsyncTaskRunner. That handler is created in afterInitViews; it hides the loading view and passes
 * message 1 to onSearchResult. On success, onSearchResult opens CreditAddBankCardInfoActivity with
 * the card number, bank name, bank id and isMain. The scan image asks for camera permission before
 * starting recognition. The other listeners open the supported-cards screen, show an info dialog
 * or close the screen.
 */
package com.lornera.jubao.view.activity.credit;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditSeachBankCardBean;
import com.lornera.jubao.beans.credit.data.CreditSeachBankCardDataBean;
import com.lornera.jubao.credit.util.GroupingTextWatcher;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.permission.PermissionHelper;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.RatioDialog;
import com.sobot.chat.utils.ToastUtil;

import exocr.bankcard.EXBankCardInfo;

public class CreditAddBankCardActivity extends TitleBarActivity {
    @BindView(R.id.tv_credit_addbank_person)
    TextView tvCreditAddbankPerson;

    @BindView(R.id.tv_credit_addbank_name)
    TextView tvCreditAddbankName;

    @BindView(R.id.img_credit_addbank_person)
    ImageView imgCreditAddbankPerson;

    @BindView(R.id.tv_credit_addbank_bankcard)
    TextView tvCreditAddbankBankcard;

    @BindView(R.id.edt_credit_addbank_bankcard)
    EditText edtCreditAddbankBankcard;

    @BindView(R.id.img_credit_addbank_bankcard)
    ImageView imgCreditAddbankBankcard;

    @BindView(R.id.btn_credit_addbank_next)
    Button btnCreditAddbankNext;

    @BindView(R.id.tv_check_suport_card)
    TextView tvCheckSuportCard;

    /**
     * Static and public, so it is reachable from other classes and is not tied to one instance;
     * each afterInitViews replaces it with one bound to the newest instance.
     */
    public static ActivityHandler handler;
    private final CreditApi bankService = ServiceFactory.getCreditService();

    private void onSearchResult(Message message) {
        // The cast assumes what=1 messages carry a LoadResult of this bean type, the type the
        // loader in searchBankCard returns.
        LoadResult<CreditSeachBankCardBean> result = (LoadResult<CreditSeachBankCardBean>) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            CreditSeachBankCardDataBean data = result.data.data;
            String bankName = data.bankName;
            String bankId = data.bankId;
            EkIntent ekIntent = new EkIntent(this, CreditAddBankCardInfoActivity.class);
            // The card number is read again from the field, not taken from the reply, with
            // grouping spaces removed; e.g. '6222 0000 1111' becomes '622200001111'.
            ekIntent.putExtra("cardNo",edtCreditAddbankBankcard.getText().toString().replace(" ","").trim());
            ekIntent.putExtra("bankName", bankName);
            ekIntent.putExtra("bankId", bankId);
            // isMain is passed on unchanged from this screen's own intent.
            ekIntent.putExtra("isMain",isMain);
            startActivity(ekIntent);
        }
    }

    private void showInfoDialog() {
        // Only the dismiss text gets a listener; the dialog closes when it is tapped.
        final RatioDialog dialog = new RatioDialog(this, R.layout.dialog_credit_info, 0.0, 0.0);
        View dialogView = dialog.getContentView();
        dismissTv = (TextView) dialogView.findViewById(R.id.tv_dialog_dismissm);
        titleTv = (TextView) dialogView.findViewById(R.id.tv_title);
        msgTv = (TextView) dialogView.findViewById(R.id.tv_msg);
        dialog.show();

        dismissTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void searchBankCard() {
        showLoading();

        // Spaces inserted for display are stripped, so the lookup gets the bare number.
        String cardNo = edtCreditAddbankBankcard.getText().toString().replace(" ","").trim();
        DataLoader<CreditSeachBankCardBean, String> loader = new DataLoader<CreditSeachBankCardBean, String>() {
            @Override
            public LoadResult<CreditSeachBankCardBean> load(String cardNo) {
                return bankService.searchBankCard(cardNo);
            }
        };
        // The loader is given cardNo and the result is routed through handler, so handler must
        // already exist; the id 1 lines up with case 1 in handleMessage.
        new AsyncTaskRunner<CreditSeachBankCardBean, String>(handler, cardNo).execute(loader, 1);
    }

    private TextView dismissTv;
    private TextView titleTv;
    private TextView msgTv;
    private int isMain;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_add_bank_card);
        super.initViews();

        ButterKnife.bind(this);
        setTitleText("添加银行卡");

        // Shows only the first character of getAppUser().startDate followed by '**', e.g. a value
        // starting with 'Z' gives 'Z**'; the value must be non-empty for substring to succeed.
        String userName = getAppUser().startDate;
        tvCreditAddbankName.setText(userName.substring(0, 1) + "**");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();

        // Defaults to 0 when the extra is absent.
        isMain = getIntent().getIntExtra("isMain",0);
        EkApp.getInstance().addActivity(this);

        // The handler is created here, so searchBankCard must not run before afterInitViews has
        // run.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Every message hides the loading view shown by searchBankCard, whatever its what
                // value.
                hideLoading();

                switch (msg.what) {
                    case 1://查询银行卡信息
                        onSearchResult(msg);
                        break;
                    // Because handler is public and static, code outside this class can send what
                    // 2 to close the screen.
                    case 2:
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The watcher is built with the card field, 23 and the next button, and its reference is
        // not kept.
        new GroupingTextWatcher(edtCreditAddbankBankcard, 23, btnCreditAddbankNext);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCreditAddbankNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty already covers the empty-string test; input of only spaces
                // passes and is searched as an empty number after stripping.
                if (!TextUtils.isEmpty(edtCreditAddbankBankcard.getText().toString()) && !edtCreditAddbankBankcard.getText().toString().equals(""))   {
                    searchBankCard();
                } else {
                    showLongToast("请输入银行卡号");
                }
            }
        });
        imgCreditAddbankBankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermission(CreditAddBankCardActivity.this, Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Recognition starts only once camera permission is granted; a denial does
                        // nothing.
                        exocr.bankcard.a_2.o().b(false);
                        exocr.bankcard.a_2.o().a(new exocr.bankcard.d() {
                            @Override
                            public void a() {
                                ToastUtil.showToast(CreditAddBankCardActivity.this,"识别失败，请重试");
                            }

                            @Override
                            public void a(int i) {

                            }

                            @Override
                            public void a(int i, Bitmap bitmap) {
                                ToastUtil.showToast(CreditAddBankCardActivity.this,"识别失败，请重试");
                            }

                            @Override
                            public void a(int i, EXBankCardInfo exBankCardInfo) {
                                // Only this overload fills the card field, using the recognized
                                // info's h value; a() and a(int, Bitmap) show a retry toast and
                                // a(int) does nothing.
                                edtCreditAddbankBankcard.setText(exBankCardInfo.h);
                                Log.d("bankcard", "card recognized");
                            }
                        },CreditAddBankCardActivity.this);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

        tvCheckSuportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent ekIntent = new EkIntent(CreditAddBankCardActivity.this,CreditBankCardDecriptionActivity.class);
                startActivity(ekIntent);
            }
        });
        imgCreditAddbankPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });
    }

}
