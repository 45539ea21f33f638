/*
 * Collects a user's name and ID-card number, either typed or filled in by the camera scan behind
 * the scan icon, and submits them for account approval. Both text fields share one watcher, which
 * keeps the submit button enabled only for plausible input. A click rebuilds the form, validates
 * it and hands it to a background runner, whose result comes back through the handler as message
 * 1. On success the returned user is logged into the application and the bind-card screen replaces
 * this one.
 */
package com.lornera.jubao.view.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.analytics.tracker.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.IdCardUtils;
import com.lornera.jubao.permission.PermissionHelper;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.StepMenuItem;
import com.sobot.chat.utils.ToastUtil;

import exocr.a.a_2;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.i;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class ActApproveActivity extends TitleBarActivity {
    /**
     * Created in afterInitViews. It hides the loading indicator for every message and routes what
     * == 1 to handleApproveResult; 1 is the code submitInfo passes to the runner.
     */
    private ActivityHandler         handler;

    private AccountApi              approveService = ServiceFactory.getAccountService();

    // UI
    private EditText                nameEdit;
    private EditText                idCardEdit;
    private ImageView               ocrButton;
    private StepMenuItem            stepMenu;
    private Button                  submitButton;

    // logic
    private ProductInfo             approveForm;
    /**
     * One watcher instance is added to both edit fields in initListeners, so an edit in either
     * field re-runs refreshSubmitButton. It is created in afterInitViews, so initListeners depends
     * on that method having run first.
     */
    private TextWatcher             textWatcher;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_approve);
        super.initViews();

        nameEdit = findViewById(R.id.et_account_approve_name);
        idCardEdit = findViewById(R.id.et_account_approve_idcard);
        submitButton = findViewById(R.id.btn_account_approve_submit);
        ocrButton = findViewById(R.id.iv_account_approve_orc);
        stepMenu = findViewById(R.id.smi_account_approve_header);

        setTitleText("完善信息");

    }

    @Override
    protected void onDestroy() {
        // Releases the OCR engine that afterInitViews set up with a_2.a().a(this); keep the two
        // calls paired.
        super.onDestroy();
        // 释放ocr 识别资源
        a_2.a().b();
    }
    @Override
    public void afterInitViews() {
        AnalyticsTracker.onEvent(this, "Perfectinformationpage");
        //初始化ocr身份证图片识别
        a_2.a().a(this);
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitButton();
            }
        };

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleApproveResult(msg);
                        break;
                }
            }
        };

        ocrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning starts only after the camera permission is granted; on denial the
                // fields are left as typed.
                PermissionHelper.requestPermission(ActApproveActivity.this, Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        i idCardScanner = i.b();
                        idCardScanner.b(false);
                        // Of the four callback overloads, two show the same retry toast, one
                        // ignores its call, and only the one receiving an EXIDCardResult writes
                        // into the fields. Those setText calls fire the shared watcher, so the
                        // submit button updates as if the user had typed.
                        idCardScanner.a(new i.a_2() {
                            @Override
                            public void a() {
                                ToastUtil.showToast(ActApproveActivity.this, "识别失败，请重试");
                            }

                            @Override
                            public void a(int processType) {
                            }

                            @Override
                            public void a(int processType, Bitmap image) {
                                ToastUtil.showToast(ActApproveActivity.this, "识别失败，请重试");
                            }

                            @Override
                            public void a(int processType, EXIDCardResult result) {
                                nameEdit.setText(result.f);
                                idCardEdit.setText(result.e);
                            }
                        }, ActApproveActivity.this, true);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

    }

    @Override
    public void initListeners() {
        idCardEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent(ActApproveActivity.this, "Thenextbuttontoperfectinformation");
                // The form is rebuilt from the current field text on each click, so validation
                // sees the trimmed on-screen values. An invalid form only shows its message and
                // nothing is sent.
                fillApproveForm();
                ValidationResult vr = validateForm(approveForm);
                if (!vr.valid) {
                    showToast(vr.message);
                    return;
                }
                submitInfo();
            }
        });

    }

    /**
     * Checks in a fixed order and returns at the first problem: a null form, an empty name in
     * startDate, then an empty ID number in bankName. Only when both are present does
     * IdCardUtils.checkIdCard decide, and its result is returned unchanged. For example, with both
     * fields empty only the name prompt is reported.
     */
    private ValidationResult validateForm(ProductInfo form) {
        ValidationResult result = new ValidationResult();
        if (form == null) {
            result.message = "数据验证失败";
            return result;
        }

        if (CommonUtil.isEmpty(form.startDate)) {
            result.message = "请输入姓名";
            return result;
        }
        if (CommonUtil.isEmpty(form.bankName)) {
            result.message = "请输入身份证号";
            return result;
        }

        return IdCardUtils.checkIdCard(form.bankName, false);
    }

    private void handleApproveResult(Message msg) {
        // A null result gets a generic failure toast, and a failed one shows errorMessage as its
        // message.
        LoadResult<ProductInfo> result = (LoadResult<ProductInfo>) msg.obj;
        if (result == null) {
            showToast("对不起！操作失败。");
            return;
        }
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }

        // 刷新Application
        EkApp app = (EkApp) getApplication();
        // The returned ProductInfo is handed to the application's login before the bind-card
        // screen is started. finish() then drops this form, so going back does not return to it.
        app.login(result.data);

        // 进入开通绑卡界面
        EkIntent intent = new EkIntent(this, WalletBindCardActivity.class);
        startActivityNeedUser(intent, true);
        finish();
    }

    /**
     * Fills the form again from the fields, then runs approveService.approve on it in the
     * background with result code 1. The loading indicator shown here is hidden by the handler
     * when the result arrives.
     */
    private void submitInfo() {
        fillApproveForm();
        DataLoader l = new DataLoader<ProductInfo, ProductInfo>() {
            @Override
            public LoadResult<ProductInfo> load(ProductInfo args) {
                return approveService.approve(args);
            }
        };

        showLoading();
        AsyncTaskRunner runner = new AsyncTaskRunner<ProductInfo, ProductInfo>(handler, approveForm);
        runner.execute(l, 1);
        //神策埋点参数
        JSONObject properties = new JSONObject();
        // The tracking event is sent as soon as the request has started, without waiting for its
        // outcome. It carries only masked copies of the name and the ID number.
        try {
            properties.put("PersonalName",maskForTracking(approveForm.startDate));
            properties.put("PersonalIDNumber",maskForTracking(approveForm.bankName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorTracker.trackEventWithProps("FillUserInformationBD", this,properties);
    }

    /**
     * Replaces each character with '*' and keeps only the length. A 6-character name becomes
     * "******" and an 18-character ID number becomes 18 asterisks; null stays null.
     */
    private static String maskForTracking(String value) {
        if (value == null) {
            return null;
        }
        char[] masked = new char[value.length()];
        Arrays.fill(masked, '*');
        return new String(masked);
    }

    /**
     * Builds a fresh ProductInfo each time, taking the group and product codes from the current
     * app user and fixing rate at 1. The trimmed name goes into startDate and the trimmed ID
     * number into bankName; validateForm and submitInfo read those two fields with the same
     * mapping.
     */
    private void fillApproveForm() {
        approveForm = new ProductInfo();
        approveForm.groupName = getAppUser().groupName;
        approveForm.productCode = getAppUser().productCode;
        approveForm.rate = 1;
        approveForm.startDate = nameEdit.getText().toString().trim();
        approveForm.bankName = idCardEdit.getText().toString().trim();
    }

    /**
     * Enables the button only when both fields are non-empty and the ID text is exactly 15 or 18
     * characters long. The length is measured before trimming, unlike in fillApproveForm, so 18
     * digits plus a trailing space (19 characters) keep the button disabled.
     */
    private void refreshSubmitButton() {
        boolean enabled = true;
        enabled &= !CommonUtil.isEmpty(nameEdit.getText().toString());
        enabled &= !CommonUtil.isEmpty(idCardEdit.getText().toString());

        String idCard = idCardEdit.getText().toString();
        int length = idCard.length();
        if (length != 15 && length != 18) {
            enabled &= false;
        }

        submitButton.setEnabled(enabled);
    }
}
