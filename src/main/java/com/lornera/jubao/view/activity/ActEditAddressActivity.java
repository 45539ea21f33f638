/*
 * Edits the user's address, made of a province and city picked from a two-level picker plus a
 * typed detail line. editedInfo holds the province id in phone, the city id in address and the
 * detail in remark. It starts from the current user's values, and the picker listener overwrites
 * the ids. Provinces come synchronously from addressRepository in afterInitViews. The save button
 * validates, applies the detail text, and sends editedInfo to accountService.save on a background
 * runner. The handler then logs in with the returned user.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.sensor.SensorTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActEditAddressActivity extends TitleBarActivity
{
    private OptionsPickerView cityPicker;
    /**
     * Shows the selected region; tapping it opens cityPicker.
     */
    private TextView regionView;
    private EditText detailInput;
    /**
     * Request body; must be created in afterInitViews before validateAddress or the picker
     * listener use it.
     */
    private ProductInfo editedInfo;
    private ActivityHandler handler;
    private MainApi addressRepository = ServiceFactory.getMainService();
    private AccountApi accountService = ServiceFactory.getAccountService();
    /**
     * provinces and cities are parallel: cities.get(i) is the city list of provinces.get(i), which
     * the picker listener relies on when indexing.
     */
    private ArrayList<AppResProvinceBean> provinces= new ArrayList<>();
    private ArrayList<ArrayList<AppResCityBean>> cities = new ArrayList<>();

    /**
     * Needs both success and non-null data. A success without data shows result.errorMessage as
     * well.
     */
    private void handleSaveResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (result.success && result.data!=null) {

            ProductInfo user = (ProductInfo)result.data;
            ProductInfo originalInfo = getAppUser();
            // The returned user's groupName is replaced with the current app user's before login,
            // whatever the save returned for it.
            user.groupName=originalInfo.groupName;

            EkApp app = (EkApp) getApplication();
            app.login(user);
            finish();
        } else {
            showToast(result.errorMessage);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_edit_address);
        super.initViews();

        setTitleText("地址");
        setRightText("保存");
        setRightTextAppearance(R.style.primaryBlueTextViewStyle);
        regionView = (TextView) findViewById(R.id.tv_account_edit_address_region);
        detailInput = (EditText) findViewById(R.id.et_account_edit_address_detail);

        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        // Prefilling the ids and detail means saving without touching the picker keeps the
        // existing province and city.
        ProductInfo originalInfo = getAppUser();
        editedInfo = new ProductInfo();
        editedInfo.productCode = originalInfo.productCode;
        editedInfo.groupName = originalInfo.groupName;

        editedInfo.phone = originalInfo.phone;//省
        editedInfo.address = originalInfo.address;//市
        editedInfo.remark = originalInfo.remark;//详细
        regionView.setText(originalInfo.email+originalInfo.city);
        detailInput.setText(originalInfo.remark);

        cityPicker = new OptionsPickerView<>(this);

        // Fetched directly here rather than through AsyncTaskRunner. On failure provinces stays
        // empty and the picker gets no data.
        LoadResult result = addressRepository.fetchProvinces();
        if(result.success)
        {
            provinces = (ArrayList<AppResProvinceBean>)result.data;
            for(AppResProvinceBean province : provinces)
            {
                // Adds one entry per province in the same order, keeping the parallel-list
                // invariant.
                cities.add(province.cities);
            }
            cityPicker.setPicker(provinces, cities, true);
            // All three columns are set not to wrap around when scrolled.
            cityPicker.setCyclic(false, false, false);
            // Preselects the first province and its first city.
            cityPicker.setSelectOptions(0,0);
        }

            // Hides loading before dispatch; message 1 matches the code passed to
            // taskRunner.execute.
            handler = new ActivityHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    hideLoading();

                    switch (msg.what) {
                        case 1://上传结果
                            handleSaveResult(msg);
                            break;
                    }
                }
            };
    }

    @Override
    public void initListeners() {


        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPicker.show();
            }
        });
        this.cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                AppResProvinceBean province = provinces.get(options1);
                AppResCityBean city = cities.get(options1).get(option2);
                // The names are shown joined with no separator, while only the ids go into the
                // request.
                regionView.setText(province.name+city.name);

                editedInfo.phone=province.id;
                editedInfo.address=city.id;

            }


        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ValidationResult vr = validateAddress();
                if (!vr.valid) {
                    ActEditAddressActivity.this.showLongToast(vr.message);
                } else {
                    ProductInfo modReq = applyDetailAddress();

                    DataLoader<ProductInfo, ProductInfo> loader = new DataLoader<ProductInfo, ProductInfo>() {
                        @Override
                        public LoadResult<ProductInfo> load(ProductInfo q) {
                            return accountService.save(q);
                        }
                    };

                    AsyncTaskRunner<ProductInfo, ProductInfo> taskRunner = new AsyncTaskRunner(handler, modReq);
                    ActEditAddressActivity.this.showLoading();
                    taskRunner.execute(loader, 1);
                }
            }
        });
    }

    /**
     * In the save path validateAddress has already required non-empty detail, so remark is always
     * replaced there. If called alone with blank text, the prefilled remark is kept.
     */
    public ProductInfo applyDetailAddress() {

        //phone和address对应省市 已在监听中处理

        String fieldText = detailInput.getText().toString().trim();
        if (!CommonUtil.isEmpty(fieldText)) {
            editedInfo.remark = fieldText;
        }
        //sensors:FillinPersonalInformation
        JSONObject properties = new JSONObject();
        try {
            // The detail address is sent to the tracker unmasked, even when empty.
            properties.put("DetailAddress", fieldText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorTracker.trackEventWithProps("FillinPersonalInformation",this,properties);
        return editedInfo;
    }

    /**
     * Checks run in order and the first failure sets the message: with no city id and no detail
     * text, the result is "请选择省份城市". Ids count as missing when CommonUtil.isEmpty says so, for
     * example when the current user had none and nothing was picked.
     */
    public ValidationResult validateAddress() {
        ValidationResult vr = new ValidationResult();
        if( CommonUtil.isEmpty(editedInfo.phone) ||
            CommonUtil.isEmpty(editedInfo.address)) {
            vr.message = "请选择省份城市";
        }
        else if( CommonUtil.isEmpty(detailInput.getText().toString().trim()) ) {
            vr.message = "请输入详细地址";
        } else {
            vr.valid = true;
        }
        return vr;

    }

}
