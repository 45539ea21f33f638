/*
 * Collects a company name and address and a contact person with that contact's relationship, sends
 * these user details, then submits the credit application. Each input change fires a shared text
 * watcher that calls isFormValid, which refills the shared modifyUserRequest and enables or
 * disables the next button. A tap on next runs stricter checks, then requestModifyUser reports
 * back to the handler with message 2. On success it calls requestCommit, which reports back with
 * message 1. The address popup steps through province, city and area lists filtered from data
 * parsed in afterInitViews, and a second popup lists relationships. Both popups go through the
 * static PopupHelper.popupWindow, and a permission-gated contact picker can fill the phone field.
 */
package com.lornera.jubao.view.activity.credit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditCommitBean;
import com.lornera.jubao.beans.credit.CreditModifyUserBean;
import com.lornera.jubao.beans.credit.CredtitAreaBean;
import com.lornera.jubao.beans.credit.CredtitCityeBean;
import com.lornera.jubao.beans.credit.CredtitProvinceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.CreditPermissionUtil;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.credit.model.CommitRequest;
import com.lornera.jubao.credit.model.ModifyUserRequest;
import com.lornera.jubao.credit.model.OptionLists;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CreditRegionAdapter;
import com.lornera.jubao.view.adapter.credit.TextItemAdapter;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class CreditApplyIdentityInfoActivity extends TitleBarActivity {

    @BindView(R.id.btn_credit_applyidentity_next)
    Button btnCreditApplyidentityNext;
    @BindView(R.id.iv_credit_apply_identity_info)
    ImageView ivCreditApplyIdentityInfo;
    @BindView(R.id.edt_credit_applyidentity_contactname)
    EditText edtCreditApplyidentityContactname;
    @BindView(R.id.edt_credit_applyidentity_contactphone)
    EditText edtCreditApplyidentityContactphone;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_credit_applyidentity_companyname)
    TextView tvCreditApplyidentityCompanyname;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.tv_credit_applyidentity_station)
    TextView tvCreditApplyidentityStation;
    @BindView(R.id.tv_choose_area)
    TextView tvChooseArea;//选择区域
    @BindView(R.id.tv_credit_applyidentity_detailaddress)
    TextView tvCreditApplyidentityDetailaddress;//填写详细地址
    @BindView(R.id.et_detail_adrress)
    EditText etDetailAdrress;
    @BindView(R.id.tv_credit_applyidentity_contact)
    TextView tvCreditApplyidentityContact;
    @BindView(R.id.et_choosefamily)
    TextView etChoosefamily;//选择关系
    @BindView(R.id.tv_credit_applyidentity_contactname)
    TextView tvCreditApplyidentityContactname;
    @BindView(R.id.tv_credit_applyidentity_contactphone)
    TextView tvCreditApplyidentityContactphone;
    @BindView(R.id.rl_choose_area)
    RelativeLayout rlChooseArea;
    @BindView(R.id.rl_choose_family)
    RelativeLayout rlChooseFamily;

    /**
     * Inflated once in initAddressPopup and reused every time the popup is shown. Its child views
     * are cached in the fields below so that listeners can be attached once.
     */
    private View addressPopupView;//选择省市区弹窗视图

    private LinearLayout llPopup;
    private RelativeLayout parentAccountRlAddress;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvPopupChoose;
    private TextView tvPopupChooseArea;
    private ImageView ivPopupClose;

    private ListView lvAddressProvince;
    private ListView lvAddressCity;
    private ListView lvAddressArea;

    /**
     * provinceList and the two all* lists are parsed once. The filtered lists are rebuilt on each
     * tap and hold only the children of the tapped province or city. The position in each list
     * click indexes into whichever of these lists that list's adapter received.
     */
    private List<CredtitProvinceBean.RECORDSBean> provinceList;
    private List<CredtitCityeBean.RECORDSBean> allCityList;
    private List<CredtitCityeBean.RECORDSBean> filteredCityList;
    private List<CredtitAreaBean.RECORDSBean> allAreaList;
    private List<CredtitAreaBean.RECORDSBean> filteredAreaList;


    /**
     * The values 1, 2 and 3 are handed to CreditRegionAdapter as addressLevel. addressLevel
     * records which of the three lists was last filled.
     */
    private int level_Province = 1;
    private int level_City = 2;
    private int level_Area = 3;
    private int addressLevel;

    /**
     * The pending selection. It is overwritten on each tap, even if the popup is closed before an
     * area is chosen.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String areaName;
    private String areaCode;

    /**
     * Copied from the pending codes only when an area is tapped. These are the codes that
     * isFormValid puts into modifyUserRequest.
     */
    private String selectedProvinceCode;//确认选择的省份
    private String selectedCityCode;//确认选择的城市
    private String selectedAreaCode;//确认选择的区域



    private View borrowPopupView;
    private RelativeLayout parentAccountRl;
    private TextView tvBorrowPopupCancel;
    private ListView lvBorrowDate;

    private ArrayList<OptionItem> familyList;
    /**
     * Stays empty until a relationship is tapped, and isFormValid treats empty as not filled.
     */
    private String familyId = "";//选择的关系id

    /**
     * Created in afterInitViews. Both AsyncTaskRunner calls deliver their results here, with what
     * 1 for the commit and what 2 for the user update, so it must exist before the next button is
     * used.
     */
    private ActivityHandler handler;

    @Override
    public void initViews() {

        // The layout must be set before ButterKnife.bind, or the required lookups have no views to
        // find.
        setContentView(R.layout.activity_credit_apply_identity_info);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("身份信息");
        // Inflates both popups, whose views must exist before initListeners attaches click
        // listeners to them.
        initAddressPopup();
        CommonUtils.setChineseOnlyFilter(edtCreditApplyidentityContactname);
    }

    /**
     * 提交申请
     */
    private void requestCommit() {
        // Built fresh on each call from the app user's device details, independently of
        // modifyUserRequest.
        CommitRequest commitRequest = buildCommitRequest();
        DataLoader<CreditCommitBean, CommitRequest> commitLoader =
                new DataLoader<CreditCommitBean, CommitRequest>() {
                    @Override
                    public LoadResult<CreditCommitBean> load(CommitRequest requestModel) {
                        return creditService.commitCredit(requestModel);
                    }
                };
        // The result comes back to handler with what 1 and is routed to handleCommitResult.
        new AsyncTaskRunner<CreditCommitBean, CommitRequest>(handler, commitRequest).execute(commitLoader, 1);
    }

    /**
     * 创建提交申请的请求对象
     */
    private CommitRequest buildCommitRequest() {
        CommitRequest commitRequest = new CommitRequest();
        commitRequest.userId = getAppUser().owner.userId; //客户Id
        commitRequest.phoneId = getAppUser().owner.phoneId;     //手机Id
        commitRequest.brandId = getAppUser().owner.brandId; //品牌Id
        commitRequest.phoneModel = getAppUser().owner.phoneModel; //型号
        commitRequest.version = "0";      //版本号
        commitRequest.deviceOs = CommonUtil.getDeviceId(); //序列号
        return commitRequest;
    }

    /**
     * 提交数据
     */
    private void requestModifyUser() {

        DataLoader<CreditModifyUserBean, ModifyUserRequest> modifyUserLoder =
                new DataLoader<CreditModifyUserBean, ModifyUserRequest>() {
                    @Override
                    public LoadResult<CreditModifyUserBean> load(ModifyUserRequest requestModel) {
                        return creditService.modifyUser(requestModel);
                    }
                };
        // Sends modifyUserRequest as isFormValid last filled it. The result comes back with what
        // 2.
        new AsyncTaskRunner<CreditModifyUserBean, ModifyUserRequest>(handler, modifyUserRequest).execute(modifyUserLoder, 2);
    }

    /**
     * A shared request object that every isFormValid call refills. The watcher fires on every
     * input change, so it holds the latest inputs when the next button is pressed.
     */
    protected ModifyUserRequest modifyUserRequest = new ModifyUserRequest();

    /**
     * Does two jobs: it copies the current inputs and the selected codes into modifyUserRequest,
     * then reports whether every required value is present. The address part of the check reads
     * provinceCode, cityCode and areaCode, which are the codes from the latest taps.
     */
    private boolean isFormValid() {
        // 填写修改用户信息参数对象

        modifyUserRequest.userId = getAppUser().owner.userId;//客户Id
        modifyUserRequest.addressTypeCode = "21";//步骤
        modifyUserRequest.provinceCode = selectedProvinceCode;//省份代码
        modifyUserRequest.cityCode = selectedCityCode;//城市代码
        modifyUserRequest.area = selectedAreaCode;//区域代码
        modifyUserRequest.address = etDetailAdrress.getText().toString().trim();//公司详细地址
        modifyUserRequest.companyName = etCompany.getText().toString().trim();//公司名
        modifyUserRequest.clientRelation = familyId;//联系人关系代码
        modifyUserRequest.clientName = edtCreditApplyidentityContactname.getText().toString().trim();//联系人姓名
        // Spaces are removed, so an entry such as "138 0013 8000" is stored as "13800138000".
        modifyUserRequest.telephone = edtCreditApplyidentityContactphone.getText().toString().replace(" ", "").trim();//联系人手机
        modifyUserRequest.mobile = getAppUser().owner.mobile;//手机


        // The && chain stops at the first false term, so the null tests on the codes and on
        // familyId run before their isEmpty calls. For example, a null provinceCode returns false
        // without calling isEmpty on it.
        return !etCompany.getText().toString().trim().isEmpty()
                && provinceCode != null
                && cityCode != null
                && areaCode != null
                && !provinceCode.isEmpty()
                && !cityCode.isEmpty()
                && !areaCode.isEmpty()
                && !etDetailAdrress.getText().toString().trim().isEmpty()
                && familyId != null
                && !familyId.isEmpty()
                && !edtCreditApplyidentityContactname.getText().toString().trim().isEmpty()
                && !edtCreditApplyidentityContactphone.getText().toString().trim().isEmpty();
    }


    /**
     * Success sets the IS_COOMMIT flag, posts a "borrowsu" StringHolder through
     * EventBus as a sticky event, opens CreditApplyFinishActivity and closes this screen. Failure
     * shows the error message and leaves the form as it is.
     */
    private void handleCommitResult(Message msg) {
        // Hides the loading indicator shown before requestModifyUser, whether the commit succeeded
        // or failed.
        hideLoading();
        // An unchecked cast, so this method must only receive what 1 messages, whose obj holds a
        // commit result.
        LoadResult<CreditCommitBean> result = (LoadResult<CreditCommitBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            PreferenceStore.putBoolean("IS_COOMMIT", true);

            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new StringHolder("borrowsu"));

            EkIntent intent = new EkIntent(CreditApplyIdentityInfoActivity.this, CreditApplyFinishActivity.class);
            startActivity(intent);

            // finish removes this screen from the back stack, so going back from the finish screen
            // does not return to the form.
            finish();
        }
    }

    private void handleModifyResult(Message msg) {
        LoadResult<CreditModifyUserBean> result = (LoadResult<CreditModifyUserBean>) msg.obj;
        if (!result.success) {
            hideLoading();
            showToast(result.errorMessage);
        } else {
            // The update chains straight into the commit, so the application is submitted only
            // after the user details are accepted.
            requestCommit();
        }
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // The message codes match the second argument of each execute call: 2 goes to the update
        // handler and 1 to the commit handler. Any other code is ignored.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        handleModifyResult(msg);
                        break;
                    case 1:
                        handleCommitResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        // The three parses run synchronously here. Until they succeed, the corresponding lists
        // stay null and the address popup has nothing to show or filter.
        parseProvinces();
        parseCities();
        parseAreas();
    }

    /**
     * Field initializers run when the activity is constructed, so both services exist before
     * afterInitViews parses data and before any request runs.
     */
    private final CreditApi creditService = ServiceFactory.getCreditService();  //信用接口服务
    private final MainApi creditCache = ServiceFactory.getMainService(); //信用缓存数据

    /**
     * 省数据读取
     */
    private void parseProvinces() {
        // The province JSON comes from fetchCreditProvinceData. An unsuccessful result leaves
        // provinceList unchanged.
        LoadResult<String> provinceJsonResult = creditCache.fetchCreditProvinceData();
        if (!provinceJsonResult.success) {
            return;
        }
        String provinceJson = provinceJsonResult.data;
        try {
            // Any exception while parsing or reading the records is caught and printed.
            // provinceList then keeps its previous value, which is null on the first run.
            provinceList = new Gson().fromJson(provinceJson, CredtitProvinceBean.class).getRECORDS();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 城市数据解析
     */
    private void parseCities() {
        // The city JSON comes from fetchCreditCityData. Cities are filtered per province later,
        // when a province is tapped.
        LoadResult<String> cityJsonResult = creditCache.fetchCreditCityData();
        if (!cityJsonResult.success) {
            return;
        }
        String cityJson = cityJsonResult.data;
        try {
            // A parse failure leaves allCityList as it was. City filtering then finds no matches,
            // and the list stays on provinces.
            allCityList = new Gson().fromJson(cityJson, CredtitCityeBean.class).getRECORDS();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 区县数据解析
     */
    private void parseAreas() {
        // The area JSON comes from fetchCreditAreaData. Areas are filtered per city later, when a
        // city is tapped.
        LoadResult<String> areaJsonResult = creditCache.fetchCreditAreaData();
        if (!areaJsonResult.success) {
            return;
        }
        String areaJson = areaJsonResult.data;
        try {
            // A parse failure leaves allAreaList as it was. Area filtering then finds no matches,
            // and the list stays on cities.
            allAreaList = new Gson().fromJson(areaJson, CredtitAreaBean.class).getRECORDS();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAddressPopup() {
        addressPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_select_city, null);

        llPopup = (LinearLayout) addressPopupView.findViewById(R.id.ll_popup);
        ViewGroup.LayoutParams layoutParams = llPopup.getLayoutParams();
        // Sets the popup content to half the screen height. For example, a screen height of 1920
        // gives 960.
        layoutParams.height = (int) ((double) CommonUtil.getScreenHeight() * 0.5);
        llPopup.setLayoutParams(layoutParams);

        parentAccountRlAddress = (RelativeLayout) addressPopupView.findViewById(R.id.parent_account_rl_address);
        tvProvince = (TextView) addressPopupView.findViewById(R.id.tv_province);
        tvCity = (TextView) addressPopupView.findViewById(R.id.tv_city);
        tvPopupChoose = (TextView) addressPopupView.findViewById(R.id.tv_choose);
        tvPopupChooseArea = (TextView) addressPopupView.findViewById(R.id.tv_choose_area);
        ivPopupClose = (ImageView) addressPopupView.findViewById(R.id.iv_close);

        lvAddressProvince = (ListView) addressPopupView.findViewById(R.id.lv_address_province);
        lvAddressCity = (ListView) addressPopupView.findViewById(R.id.lv_address_city);
        lvAddressArea = (ListView) addressPopupView.findViewById(R.id.lv_address_area);


        // The relationship popup holds a list and a cancel control. It is shown from
        // rlChooseFamily.
        borrowPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow, null);
        parentAccountRl = (RelativeLayout) borrowPopupView.findViewById(R.id.parent_account_rl);
        tvBorrowPopupCancel = (TextView) borrowPopupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        lvBorrowDate = (ListView) borrowPopupView.findViewById(R.id.lv_borrowndate_pop);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code is not checked. A cancelled pick leaves
        // the phone field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                //获取联系人的ID号
                String contactId = cursor.getString
                        (cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //根据contactId获取联系人的电话号码
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);
                // Examines each phone number of the contact in turn. Each valid number overwrites
                // the field and each invalid one shows a toast, so the last valid number is the
                // one kept.
                while (phone.moveToNext()) {
                    //取得电话号码
                    String strPhoneNumber = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    strPhoneNumber = strPhoneNumber.replace(" ", "").trim();

                    if (strPhoneNumber.length() >= 11) {
                        // 取号码的后11位
                        strPhoneNumber = strPhoneNumber.substring(strPhoneNumber.length() - 11, strPhoneNumber.length());


                        if (CommonUtils.isValidPhone("0", strPhoneNumber)) {
                            edtCreditApplyidentityContactphone.setText(strPhoneNumber);
                        } else {
                            showToast("请输入正确的手机号");
                        }

                    } else {
                        showToast("请输入正确的手机号");
                    }

                }
                phone.close();
            } catch (Exception e) {
                // Any exception in this block, such as a null data intent or an empty cursor,
                // reopens the contact picker instead of showing an error.
                startContactPicker();
                return;
            }
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCreditApplyidentityNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Length is measured with CommonUtils.getStringWidth, not by character count. The
                // company name and address need at least 4.0, and the contact name needs at least
                // 2.0.
                if (CommonUtils.getStringWidth(etCompany.getText().toString().trim()) < 4.0) {
                    showToast("请输入公司全称");
                    return;
                }

                if (CommonUtils.getStringWidth(etDetailAdrress.getText().toString().trim()) < 4.0) {
                    showToast("请输入正确的地址");
                    return;
                }


                if (CommonUtils.getStringWidth(edtCreditApplyidentityContactname.getText().toString().trim()) < 2.0) {
                    showToast("请输入正确的姓名");
                    return;
                }

                // The phone number goes through the same space stripping that isFormValid uses
                // before validation.
                if (!CommonUtils.isValidPhone("0", edtCreditApplyidentityContactphone.getText().toString().replace(" ", "").trim())) {
                    showToast("请输入正确的手机号码");
                    return;
                }

                //判断注册手机号和输入的的即时联系人手机号码  ，两者不能相同
                if (edtCreditApplyidentityContactphone.getText().toString().replace(" ", "").trim().equals(getAppUser().productName)) {
                    showToast("联系人手机号不能与注册手机号相同");
                    return;
                }

                // The loading indicator stays up through both requests and is hidden when the
                // update fails or in handleCommitResult.
                showLoading();
                requestModifyUser();

            }
        });


        ivCreditApplyIdentityInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });
        rlChooseArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvinceList();
            }
        });

        // Stores the pending province code and name, builds filteredCityList from the cities whose
        // PROVINCE_CODE matches, and switches the popup to the city list. If no city matches, or
        // allCityList is null, the popup stays on provinces, but provinceCode and provinceName
        // have already been replaced.
        lvAddressProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceCode = provinceList.get(position).getCODE();
                provinceName = provinceList.get(position).getNAME();

                filteredCityList = new ArrayList<>();

                for (int i = 0; allCityList != null && i < allCityList.size(); i++) {
                    if (provinceList.get(position).getCODE().equals(allCityList.get(i).getPROVINCE_CODE())) {
                        filteredCityList.add(allCityList.get(i));
                    }
                }

                addressLevel = level_City;
                if (filteredCityList != null && filteredCityList.size() != 0) {
                    // A new adapter is made for each tap. It receives every list together with
                    // addressLevel 2.
                    CreditRegionAdapter creditRegionAdapter = new CreditRegionAdapter(CreditApplyIdentityInfoActivity.this, R.layout.item_credit_chooseaddress, provinceList, filteredCityList, filteredAreaList, familyList, addressLevel);
                    lvAddressCity.setAdapter(creditRegionAdapter);

                    lvAddressCity.setVisibility(View.VISIBLE);
                    lvAddressProvince.setVisibility(View.GONE);
                    lvAddressArea.setVisibility(View.GONE);
                    tvProvince.setVisibility(View.VISIBLE);
                    tvCity.setVisibility(View.GONE);
                    tvPopupChoose.setVisibility(View.VISIBLE);
                    tvPopupChooseArea.setVisibility(View.GONE);

                    tvProvince.setText(provinceList.get(position).getNAME());

                }
            }
        });

        // Works like the province tap one level down, keeping the areas whose CITY_CODE matches.
        // position indexes filteredCityList, the list this adapter was given.
        lvAddressCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityCode = filteredCityList.get(position).getCODE();
                cityName = filteredCityList.get(position).getNAME();
                filteredAreaList = new ArrayList<>();

                for (int i = 0; allAreaList != null && i < allAreaList.size(); i++) {
                    if (filteredCityList.get(position).getCODE().equals(allAreaList.get(i).getCITY_CODE())) {
                        filteredAreaList.add(allAreaList.get(i));
                    }
                }
                addressLevel = level_Area;
                if (filteredAreaList != null && filteredAreaList.size() != 0) {

                    CreditRegionAdapter creditRegionAdapter = new CreditRegionAdapter(CreditApplyIdentityInfoActivity.this, R.layout.item_credit_chooseaddress, provinceList, filteredCityList, filteredAreaList, familyList, addressLevel);
                    lvAddressArea.setAdapter(creditRegionAdapter);

                    lvAddressArea.setVisibility(View.VISIBLE);
                    lvAddressCity.setVisibility(View.GONE);
                    lvAddressProvince.setVisibility(View.GONE);

                    tvProvince.setVisibility(View.VISIBLE);
                    tvCity.setVisibility(View.VISIBLE);
                    tvPopupChoose.setVisibility(View.VISIBLE);
                    tvPopupChooseArea.setVisibility(View.GONE);
                    tvCity.setText(filteredCityList.get(position).getNAME());
                }

            }
        });

        lvAddressArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an area tap confirms the selection: the pending codes are copied into the
                // selected fields that isFormValid sends.
                areaCode = filteredAreaList.get(position).getCODE();
                areaName = filteredAreaList.get(position).getNAME();
                selectedProvinceCode = provinceCode;
                selectedCityCode = cityCode;
                selectedAreaCode = areaCode;


                // The setText inside updateAreaText fires inputWatcher, which copies the new
                // selected codes into modifyUserRequest.
                updateAreaText();
                // PopupHelper keeps a single static popupWindow, and every close path in this
                // class dismisses whichever popup it currently holds.
                PopupHelper.popupWindow.dismiss();

            }
        });


        //联系人关系选择弹框入口
        rlChooseFamily.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                familyList = new ArrayList<>();
                // Reloaded on every open. familyList is also passed to each CreditRegionAdapter
                // created later.
                familyList = OptionLists.listRelationships();
                // Any popup already showing is dismissed first, because both popups share
                // PopupHelper.popupWindow.
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing())
                    PopupHelper.popupWindow.dismiss();

                TextItemAdapter creditBorrowPopAdapter = new TextItemAdapter(CreditApplyIdentityInfoActivity.this, R.layout.item_credit_borrowdate_pop, familyList);
                lvBorrowDate.setAdapter(creditBorrowPopAdapter);

                PopupHelper.show(llParent, borrowPopupView);


            }
        });

        //联系人关系选择
        lvBorrowDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter, so position maps into the list given to
                // TextItemAdapter.
                OptionItem model = (OptionItem) parent.getAdapter().getItem(position);
                // familyId is set before setText, so the watcher that setText fires already sees
                // the new id in isFormValid.
                familyId = String.valueOf(model.value);
                etChoosefamily.setText(String.valueOf(model.name));
                PopupHelper.popupWindow.dismiss();


            }
        });


        // Tapping parentAccountRl dismisses the popup, as do the cancel text, the close icon and
        // parentAccountRlAddress below.
        parentAccountRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupHelper.popupWindow.dismiss();
            }
        });

        tvBorrowPopupCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupHelper.popupWindow.dismiss();
            }
        });

        ivPopupClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        parentAccountRlAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });

        // Six inputs share one watcher. Two of them are TextViews that change only through setText
        // from the popups, and setText fires the watcher too.
        edtCreditApplyidentityContactname.addTextChangedListener(inputWatcher);
        edtCreditApplyidentityContactphone.addTextChangedListener(inputWatcher);
        etCompany.addTextChangedListener(inputWatcher);
        etDetailAdrress.addTextChangedListener(inputWatcher);
        etChoosefamily.addTextChangedListener(inputWatcher);
        tvChooseArea.addTextChangedListener(inputWatcher);


    }

    /**
     * 更新地区文本显示
     */
    private void updateAreaText() {
        // Updates the text only when all three names are set and non-empty. Otherwise the previous
        // text stays.
        if (provinceName != null && cityName != null && areaName != null) {
            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(areaName)) {
                tvChooseArea.setText(provinceName + ">" + cityName + ">" + areaName);
            }

        }
    }

    private void showProvinceList() {

        // The keyboard is hidden before the popup opens over the form.
        CommonUtils.hideKeyboard(CreditApplyIdentityInfoActivity.this);
        lvAddressProvince.setVisibility(View.VISIBLE);
        lvAddressCity.setVisibility(View.GONE);
        lvAddressArea.setVisibility(View.GONE);
        // The popup always reopens at the province level. The pending codes and the filtered lists
        // from the previous pass are kept.
        addressLevel = level_Province;
        CreditRegionAdapter creditRegionAdapter = new CreditRegionAdapter(CreditApplyIdentityInfoActivity.this, R.layout.item_credit_chooseaddress, provinceList, filteredCityList, filteredAreaList, familyList, addressLevel);
        lvAddressProvince.setAdapter(creditRegionAdapter);

        PopupHelper.show(llParent, addressPopupView);

    }


    private TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change to a watched input. The button is enabled only while
            // isFormValid returns true, and each call also refreshes modifyUserRequest.
            if (isFormValid()) {
                btnCreditApplyidentityNext.setEnabled(true);
            } else {
                btnCreditApplyidentityNext.setEnabled(false);
            }
        }
    };


    private void startContactPicker() {
        Intent pickContactIntent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // The result arrives in onActivityResult, which does not check request code 0.
        startActivityForResult(pickContactIntent, 0);
    }

    private void pickContact() {

        // Read and write permissions are requested together under a single label, and the picker
        // opens only from onGranted.
        String[] permissions = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };
        CreditPermissionUtil.request(this, getApplicationContext(),
                permissions, "读写联系人", new CreditPermissionUtil.GrantCallback() {
                    @Override
                    public void onGranted() {
                        startContactPicker();
                    }
                });
    }
}
