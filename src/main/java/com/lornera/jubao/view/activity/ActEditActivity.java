/*
 * Lets the user edit one profile field, chosen by a FieldConfig that arrives as the serializable
 * start parameter and whose type (1, 2 or 3) picks the field. initViews takes a snapshot of the
 * app user into originalInfo, then loadFieldData builds editedInfo with only productCode and
 * groupName and fills the input. On save, validateInput checks the text and applyFieldInput writes
 * it into both objects. editedInfo is then sent through AsyncTaskRunner to accountService.save,
 * and the reply comes back to the handler as message 1. On success, handleSaveResult logs in with
 * originalInfo and closes the screen.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.IdCardUtils;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.FieldConfig;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.widget.InputItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息编辑
 */

public class ActEditActivity extends TitleBarActivity
{
    private InputItem fieldInput;
    /**
     * Created in afterInitViews; it receives the save result as message 1.
     */
    private ActivityHandler handler;
    /**
     * Full user state shown locally; applyFieldInput updates it so it can be passed to login after
     * a successful save.
     */
    private ProductInfo originalInfo;
    /**
     * Request body for the save: identifiers plus the single edited field.
     */
    private ProductInfo editedInfo;
    /**
     * Supplies the title, hint, initial content and the type code that selects the edited field.
     */
    private FieldConfig fieldConfig;
    private AccountApi accountService = ServiceFactory.getAccountService();

    /**
     * Ignores result.data and logs in with originalInfo, which applyFieldInput already updated
     * before the request was sent.
     */
    private void handleSaveResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {

            EkApp app = (EkApp) getApplication();
            app.login(this.originalInfo);
            finish();
        }
    }

    /**
     * Must run after originalInfo and fieldInput are set, because it reads
     * originalInfo.productCode and writes to the input.
     */
    private void loadFieldData() {
        fieldConfig = (FieldConfig) getSerializableParam();
        setTitleText(fieldConfig.title);
        setRightText("保存");
        setRightTextAppearance(R.style.primaryBlueTextViewStyle);

        // A fresh object, so only the identifiers and the field set in applyFieldInput are
        // non-default in the request.
        editedInfo = new ProductInfo();
        editedInfo.productCode = originalInfo.productCode;
        editedInfo.groupName = originalInfo.groupName;

        fieldInput.setHint(fieldConfig.hint);
        // With empty content the box stays blank and only the hint shows.
        if (!CommonUtil.isEmpty(fieldConfig.content)) {
            fieldInput.setEditText(fieldConfig.content);
        }
    }

    /**
     * Both the request and the local user get the same trimmed text. A type other than 1 to 3
     * changes neither object, so the request carries only the identifiers.
     */
    private ProductInfo applyFieldInput() {
        String fieldText = this.fieldInput.getEditText().trim();
        switch (fieldConfig.type) {
            case 1:
                editedInfo.startDate = fieldText;
                originalInfo.startDate = fieldText;
                break;
            case 2:
                editedInfo.bankName = fieldText;
                editedInfo.rate = 1;
                originalInfo.bankName = fieldText;
                originalInfo.rate = 1;

                // bankCard and term are derived from the new bankName on originalInfo only, so
                // they reach the app user but not the save request.
                originalInfo.bankCard = IdCardUtils.getBirthday(originalInfo.bankName);
                originalInfo.term = IdCardUtils.getAge(originalInfo.bankName);
                break;
            case 3:
                editedInfo.holderName = fieldText;
                originalInfo.holderName = fieldText;
                break;
        }
        //sensors:FillinPersonalInformation
        JSONObject properties = new JSONObject();
        // Types 1 and 2 mask the value: replaceAll(".", "*") turns every character except line
        // terminators into an asterisk, so "abcd" becomes "****". Type 3 is sent as typed.
        switch(fieldConfig.type )
        {
            case 1:
                try {
                    properties.put("PersonalName", fieldText.replaceAll(".", "*"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    properties.put("PersonalIDNumber", fieldText.replaceAll(".", "*"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    properties.put("EmailAccount", fieldText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // The event is sent with an empty property object when the type matches no case.
        SensorTracker.trackEventWithProps("FillinPersonalInformation",this,properties);
        return editedInfo;
    }

    /**
     * Because the text is trimmed, input made only of spaces counts as empty. valid is set true
     * only when text remains.
     */
    private ValidationResult validateInput() {
        ValidationResult vr = new ValidationResult();
        String fieldText = fieldInput.getEditText().trim();
        if (CommonUtil.isEmpty(fieldText)) {
            vr.message = "输入为空";
        } else {
            vr.valid = true;
        }
        return vr;
    }

    @Override
    public void initViews() {
        // The layout must be set before the view lookups below can find
        // inputItem_account_edit_field.
        setContentView(R.layout.activity_account_edit);
        super.initViews();

        fieldInput = (InputItem) findViewById(R.id.inputItem_account_edit_field);
        // Must come before loadFieldData, which copies identifiers from originalInfo.
        originalInfo = getAppUser().copy();

        loadFieldData();

        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Runs before the switch, so any message ends the loading indicator shown on save.
                hideLoading();

                switch (msg.what) {
                    case 1://上传结果
                        handleSaveResult(msg);
                        break;
                }
            }
        };

        // The input's bar action clears the text.
        fieldInput.setBarAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fieldInput.setEditText("");
            }
        });

    }

    @Override
    public void initListeners() {

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ValidationResult vr = validateInput();
                if (!vr.valid) {
                    ActEditActivity.this.showLongToast(vr.message);
                } else {
                    // applyFieldInput runs only after validation passes, so originalInfo is never
                    // changed with empty text.
                    ProductInfo modReq = applyFieldInput();

                    DataLoader<ProductInfo, ProductInfo> loader = new DataLoader<ProductInfo, ProductInfo>() {
                        @Override
                        public LoadResult<ProductInfo> load(ProductInfo q) {
                            return accountService.save(q);
                        }
                    };

                    // Message code 1 given to execute is the code the handler routes to
                    // handleSaveResult.
                    AsyncTaskRunner<ProductInfo, ProductInfo> taskRunner = new AsyncTaskRunner(handler, modReq);
                    ActEditActivity.this.showLoading();
                    taskRunner.execute(loader, 1);
                }

            }
        });
    }

}
