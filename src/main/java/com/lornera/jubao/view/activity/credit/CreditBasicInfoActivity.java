/*
 * Drives a credit-profile form: it loads the user's saved personal, school, address, work and
 * contact details, lets the user edit them through pick-list popups and text fields, checks them
 * and submits them. On start it fetches the province, city and area tables synchronously, then
 * queries the saved profile in the background. uiHandler receives both the query result (tag 2)
 * and the save result (tag 1), and fillUserInfo turns stored codes back into display names using
 * those tables. Pick-lists run in popups shown through PopupHelper: a three-level address picker,
 * a two-level industry picker and two flat option lists. They share the pickerType, addressType,
 * currentLevel and currentOptions fields. Chosen codes wait in fields until validateInput passes
 * and buildSaveRequest copies them, with the trimmed text inputs, into a PersonalInfoRequest.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditBaseBean;
import com.lornera.jubao.beans.credit.CreditDictionaryItem2Bean;
import com.lornera.jubao.beans.credit.CreditDictionaryItemBean;
import com.lornera.jubao.beans.credit.CreditQueryUserInfoBean;
import com.lornera.jubao.beans.credit.CredtitAreaBean;
import com.lornera.jubao.beans.credit.CredtitCityeBean;
import com.lornera.jubao.beans.credit.CredtitProvinceBean;
import com.lornera.jubao.beans.credit.data.CreditQueryUserInfoDataBean;
import com.lornera.jubao.beans.credit.data.CreditUserAddressContactStationInfoPojoAppDataBean;
import com.lornera.jubao.beans.credit.data.CreditUserProfessionalInfoPojoAppDataBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.credit.model.OptionLists;
import com.lornera.jubao.credit.model.PersonalInfoRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CreditRegionAdapter;
import com.lornera.jubao.view.adapter.credit.TextItemAdapter;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreditBasicInfoActivity extends TitleBarActivity {

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.listmenu_credit_basicinfo_personinfo)
    ListMenuItem listmenuCreditBasicinfoPersoninfo;
    @BindView(R.id.ll_credit_basicinfo_personinfo)
    LinearLayout llCreditBasicinfoPersoninfo;
    @BindView(R.id.listmenu_credit_basicinfo_schoolinfo)
    ListMenuItem listmenuCreditBasicinfoSchoolinfo;
    @BindView(R.id.ll_credit_basicinfo_schoolinfo)
    LinearLayout llCreditBasicinfoSchoolinfo;
    @BindView(R.id.listmenu_credit_basicinfo_addressinfo)
    ListMenuItem listmenuCreditBasicinfoAddressinfo;
    @BindView(R.id.ll_credit_basicinfo_addressinfo)
    LinearLayout llCreditBasicinfoAddressinfo;
    @BindView(R.id.listmenu_credit_basicinfo_companyinfo)
    ListMenuItem listmenuCreditBasicinfoCompanyinfo;
    @BindView(R.id.ll_credit_basicinfo_companyinfo)
    LinearLayout llCreditBasicinfoCompanyinfo;
    @BindView(R.id.listmenu_credit_basicinfo_contactinfo)
    ListMenuItem listmenuCreditBasicinfoContactinfo;
    @BindView(R.id.ll_credit_basicinfo_contactinfo)
    LinearLayout llCreditBasicinfoContactinfo;
    @BindView(R.id.tv_credit_basicinfo_name)
    TextView tvCreditBasicinfoName;
    @BindView(R.id.tv_credit_basicinfo_phonenumeber)
    TextView tvCreditBasicinfoPhonenumeber;
    @BindView(R.id.tv_credit_basicinfo_email)
    TextView tvCreditBasicinfoEmail;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_credit_basicinfo_schoolname)
    TextView tvCreditBasicinfoSchoolname;
    @BindView(R.id.et_univercity)
    EditText etUnivercity;
    @BindView(R.id.tv_credit_basicinfo_housestation)
    TextView tvCreditBasicinfoHousestation;
    @BindView(R.id.tv_housetype)
    TextView tvHousetype;
    @BindView(R.id.tv_credit_basicinfo_graduateyear)
    TextView tvCreditBasicinfoGraduateyear;
    @BindView(R.id.tv_credit_basicinfo_education)
    TextView tvCreditBasicinfoEducation;
    @BindView(R.id.tv_choose_scholladdress)
    TextView tvChooseScholladdress;
    @BindView(R.id.tv_choose_homeaddress)
    TextView tvChooseHomeaddress;
    @BindView(R.id.tv_choose_edu)
    TextView tvChooseEdu;
    @BindView(R.id.tv_graduation)
    TextView tvGraduation;
    @BindView(R.id.rl_item_hoousetype)
    RelativeLayout rlItemHoousetype;
    @BindView(R.id.rl_item_graduate_year)
    RelativeLayout rlItemGraduateYear;
    @BindView(R.id.rl_item_edu)
    RelativeLayout rlItemEdu;
    @BindView(R.id.rl_itme_schooladdress)
    RelativeLayout rlItmeSchooladdress;
    @BindView(R.id.tv_credit_basicinfo_address)
    TextView tvCreditBasicinfoAddress;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.tv_credit_basicinfo_addressdetail)
    TextView tvCreditBasicinfoAddressdetail;
    @BindView(R.id.rl_item_homeaddress)
    RelativeLayout rlItemHomeaddress;
    /**
     * 选择城市
     */
    private LinearLayout cityPopupLayout;
    //已确认选择的地址代码
    private String schoolProvinceCode;
    /**
     * Confirmed region codes for each address kind; buildSaveRequest sends them as addr1 (school),
     * addr2 (home) and addr3 (company), and validateInput uses companyProvinceCode to decide
     * whether work details are mandatory. They stay null until selectArea commits a full pick or
     * fillUserInfo restores a saved address.
     */
    private String homeProvinceCode;
    private String companyProvinceCode;
    private String schoolCityCode;
    private String schoolAreaCode;
    private String homeCityCode;
    private String homeAreaCode;
    private String companyCityCode;
    private String companyAreaCode;
    //缓存中间传输数据，仅确认选择后再添加到总数据中
    private String schoolProvinceCodeTmp;
    /**
     * selectProvince and selectCity write only these; selectArea copies all three of one kind into
     * the confirmed fields at once. A popup closed before an area is picked therefore leaves the
     * confirmed codes as they were, though the Tmp values remain and are reused if the next pick
     * of that kind skips nothing.
     */
    private String schoolCityCodeTmp;
    private String schoolAreaCodeTmp;
    private String homeProvinceCodeTmp;
    private String homeCityCodeTmp;
    private String homeAreaCodeTmp;
    private String companyProvinceCodeTmp;
    private String companyCityCodeTmp;
    private String companyAreaCodeTmp;
    //选择结果展示
    private String selectedProvinceName;
    /**
     * These three names are shared by all address kinds and by the fillUserInfo lookups. Every
     * pick or lookup overwrites them, so they only describe the most recent province, city and
     * area touched, not a stored address.
     */
    private String selectedCityName;
    private String selectedAreaName;
    //类别：学校地址、家庭地址和公司地址
    private int schoolAddressType=1;
    private int homeAddressType=2;
    private int companyAddressType=3;
    /**
     * Holds 1, 2 or 3, copied from the three fields above when an address row is tapped;
     * selectProvince, selectCity and selectArea switch on the literals 1, 2 and 3, so those values
     * must stay in step with the switches.
     */
    private int addressType;
    /**
     * Rows of whichever option popup is open. loadOptionList rebuilds it for the current
     * pickerType, the level-one industry click refills it with sub-items, and the level-two
     * industry click reads positions back from it. It must therefore not change between showing a
     * list and handling a click on it.
     */
    private ArrayList<OptionItem> currentOptions;
    /**
     * Set to 1 through 10 by each option row before loadOptionList. The dateList handler serves 4,
     * 6, 9 and 10, the optionList handler serves 1, 2, 3, 5 and 8, and 7 opens the industry popup
     * instead.
     */
    private int pickerType;
    /**
     * Full region tables filled by loadProvinces, loadCities and loadAreas; each stays null if its
     * load fails or its JSON does not parse. citiesOfProvince and areasOfCity are the filtered
     * subsets behind the current city and area lists, and list row positions index them directly.
     */
    private List<CredtitProvinceBean.RECORDSBean> provinceListData;
    private List<CredtitCityeBean.RECORDSBean> allCities;
    private List<CredtitAreaBean.RECORDSBean> allAreas;
    private List<CredtitCityeBean.RECORDSBean> citiesOfProvince;
    private List<CredtitAreaBean.RECORDSBean> areasOfCity;
    //地址类别代码
    private String schoolAddressClass="25";
    /**
     * These class codes, with schoolAddressClass above, are sent as addr1Type to addr3Type and are
     * matched against each saved address's addressClassCodeT in fillUserInfo to decide which of
     * the three address rows it fills.
     */
    private String homeAddressClass="22";
    private String companyAddressClass="21";


    /**
     * Region tables are read from this synchronously in afterInitViews, without AsyncTaskRunner,
     * so they are in memory before the profile query is started.
     */
    private final MainApi addressRepository = ServiceFactory.getMainService();
    /**
     * Used only inside DataLoader callbacks; AsyncTaskRunner runs them and hands the LoadResult
     * back to uiHandler.
     */
    private final CreditApi creditApiService = ServiceFactory.getCreditService();
    private LinearLayout borrowDatePopupLayout;
    private ListView provinceListView;
    private ListView cityList;
    private ListView areaList;
    private View cityPopupView;
    private View datePopupView;
    /**
     * Set to provinceLevel, cityLevel or areaLevel as the address picker moves down, and to 4 for
     * the industry lists. Each CreditRegionAdapter built here receives it along with every list.
     */
    private int currentLevel;
    private int provinceLevel = 1;
    private int cityLevel = 2;
    private int areaLevel = 3;
    /**
     * Dictionary lists read from the launching Intent in afterInitViews. fillUserInfo and
     * loadOptionList iterate them without null checks, so the caller has to supply all four
     * extras. industryItems is two-level: each entry's items list holds its sub-categories.
     */
    private ArrayList<CreditDictionaryItemBean> unitSizeItems;
    private ArrayList<CreditDictionaryItemBean> postItems;
    private ArrayList<CreditDictionaryItemBean> industryItems;
    private ArrayList<CreditDictionaryItemBean> incomeItems;
    private View optionPopupView;
    private TextView optionCancelTv;
    private ListView optionList;
    private LinearLayout optionPopupLayout;
    private RelativeLayout optionPopupRl;
    private TextView industryLevel1Tv;
    private TextView industryLevel2Tv;
    private TextView industryLevel3Tv;
    private ListView industryListLevel1;
    private ListView industryListLevel2;
    private ListView industryListLevel3;
    private LinearLayout industryPopupLayout;
    private RelativeLayout industryPopupRl;
    private TextView industryChooseTv;
    private ImageView industryCloseIcon;

    @BindView(R.id.et_family_name)
    EditText etFamilyName;
    @BindView(R.id.et_family_tel)
    EditText etFamilyTel;

    @BindView(R.id.et_other_name)
    EditText etOtherName;
    @BindView(R.id.et_other_tel)
    EditText etOtherTel;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_company_tel)
    EditText etCompanyTel;
    @BindView(R.id.et_company_address)
    EditText etCompanyAddress;

    @BindView(R.id.credit_basicinfo_next)
    Button creditBasicinfoNext;
    @BindView(R.id.tv_credit_basicinfo_businesstype)
    TextView tvCreditBasicinfoBusinesstype;
    @BindView(R.id.rl_item_other)
    RelativeLayout rlItemOther;
    @BindView(R.id.ty_chooseBusynessType)
    TextView tyChooseBusynessType;
    @BindView(R.id.tv_credit_basicinfo_workduty)
    TextView tvCreditBasicinfoWorkduty;
    @BindView(R.id.tv_choosePost)
    TextView tvChoosePost;
    @BindView(R.id.tv_credit_basicinfo_salaryrange)
    TextView tvCreditBasicinfoSalaryrange;
    @BindView(R.id.tv_chooseIncome)
    TextView tvChooseIncome;
    @BindView(R.id.tv_credit_basicinfo_companyname)
    TextView tvCreditBasicinfoCompanyname;

    @BindView(R.id.tv_credit_basicinfo_contacts)
    TextView tvCreditBasicinfoContacts;
    @BindView(R.id.tv_credit_basicinfo_othercontacts)
    TextView tvCreditBasicinfoOthercontacts;
    @BindView(R.id.tv_credit_basicinfo_companysacle)
    TextView tvCreditBasicinfoCompanysacle;
    @BindView(R.id.tv_chooseUniteSize)
    TextView tvChooseUniteSize;
    @BindView(R.id.tv_credit_basicinfo_companystation)
    TextView tvCreditBasicinfoCompanystation;
    @BindView(R.id.tv_credit_basicinfo_station)
    TextView tvCreditBasicinfoStation;
    @BindView(R.id.tv_choose_companyaddress)
    TextView tvChooseCompanyaddress;

    @BindView(R.id.tv_credit_basicinfo_othername)
    TextView tvCreditBasicinfoOthername;
    @BindView(R.id.tv_credit_basicinfo_otherphonenumeber)
    TextView tvCreditBasicinfoOtherphonenumeber;
    @BindView(R.id.tv_credit_basicinfo_companyphone)
    TextView tvCreditBasicinfoCompanyphone;

    @BindView(R.id.rl_itme_marry)
    RelativeLayout rlItmeMarry;
    @BindView(R.id.rl_itme_family)
    RelativeLayout rlItmeFamily;
    @BindView(R.id.rl_itme_companyaddress)
    RelativeLayout rlItmeCompanyaddress;
    @BindView(R.id.rl_chooseBusynessType)
    RelativeLayout rlChooseBusynessType;
    @BindView(R.id.rl_chooseUniteSize)
    RelativeLayout rlChooseUniteSize;
    @BindView(R.id.rl_choosePost)
    RelativeLayout rlChoosePost;
    @BindView(R.id.rl_chooseIncome)
    RelativeLayout rlChooseIncome;
    @BindView(R.id.tv_choose_family)
    TextView tvChooseFamily;
    @BindView(R.id.tv_credit_basicinfo_marry)
    TextView tvCreditBasicinfoMarry;
    @BindView(R.id.tv_credit_basicinfo_housetype)
    TextView tvCreditBasicinfoHousetype;
    @BindView(R.id.tv_credit_basicinfo_choicemarry)
    TextView tvCreditBasicinfoChoicemarry;
    @BindView(R.id.tv_choose_other)
    TextView tvChooseOther;
    private RelativeLayout cityPopupRl;
    private RelativeLayout borrowDatePopupRl;
    private TextView cityProvinceTv;
    private TextView cityCityTv;
    private TextView cityChooseTv;
    private TextView cityAreaTv;
    private TextView dateCancelTv;
    private ListView dateList;
    private ImageView cityCloseIcon;
    /**
     * Receives the tag-1 save result and the tag-2 query result. It hides the loading indicator
     * before dispatching.
     */
    private ActivityHandler uiHandler;
    /**
     * Codes chosen in popups or restored by fillUserInfo. buildSaveRequest sends them as they are,
     * so a field never chosen or restored goes out as null.
     */
    private String marriageCode;
    private String familyRelationCode;
    private String otherRelationCode;
    private String eduLevelCode;
    private String houseTypeCode;
    /**
     * Holds the chosen option's display name, not its value, because the dateList handler stores
     * item.name for pickerType 6. fillUserInfo restores it from the saved graduationYear string.
     */
    private String graduationYear;
    private String postCode;
    private String incomeCode;

    private String unitSizeCode;
    private String businessTypeCode;
    private View industryPopupView;

    @Override
    public void initViews() {
        // The layout is set first so that super.initViews and ButterKnife.bind find its views;
        // binding before it would leave the @BindView fields unresolved.
        setContentView(R.layout.activity_credit_basic_info);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("基础信息");
        // initListeners dereferences the popup children created here, so they must exist before
        // listeners are attached.
        initPopupViews();
        // Both contact-name fields get CommonUtils.setChineseOnlyFilter; the phone and company
        // fields keep no input filter.
        CommonUtils.setChineseOnlyFilter(etFamilyName);
        CommonUtils.setChineseOnlyFilter(etOtherName);
    }

    @Override
    public void afterInitViews() {
        // Runs after the views are bound: it reads the dictionary extras, creates uiHandler, loads
        // the region tables and finally starts the profile query.
        super.afterInitViews();
        //unwrap options list
        unitSizeItems = (ArrayList<CreditDictionaryItemBean>) getIntent().getSerializableExtra("itemsUnitSize");
        postItems = (ArrayList<CreditDictionaryItemBean>) getIntent().getSerializableExtra("items_business_position");
        industryItems = (ArrayList<CreditDictionaryItemBean>) getIntent().getSerializableExtra("items_industry_category");
        incomeItems = (ArrayList<CreditDictionaryItemBean>) getIntent().getSerializableExtra("items_salary_range");

        // Tag 1 comes from submitBasicInfo and tag 2 from queryUserInfo; any other tag only hides
        // the loading indicator.
        uiHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Called before the switch so the indicator shown by showLoading is cleared for
                // every result, success or failure.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleSaveResult(msg);
                        break;
                    case 2:
                        handleQueryResult(msg);
                        break;
                }
            }
        };

        //加载城市数据
        loadProvinces();
        // Cities and areas load after provinces; each call is independent, and a failed one only
        // leaves its own table null.
        loadCities();
        loadAreas();
        // Started last so the region tables are already in place when its result reaches
        // fillUserInfo, which scans them to turn codes into names.
        queryUserInfo();
    }

    /**
     * Fetches the province table synchronously and parses the JSON string in response.data with
     * Gson. A failed response skips parsing, and a parse exception is only printed; either way
     * provinceListData keeps its previous value, null on first load.
     */
    private void loadProvinces() {
        LoadResult response = addressRepository.getProvinceData();

        if (response.success) {
            // The province, city and area loaders all expect the raw JSON text in data and cast it
            // to String.
            String rawJson = (String) response.data;
            try {
                CredtitProvinceBean bean = new Gson().fromJson(rawJson, CredtitProvinceBean.class);
                provinceListData = bean.getRECORDS();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据存到bean中
     */
    private PersonalInfoRequest buildSaveRequest() {
        // Builds the request from the current field values only; nothing is cached between saves.
        // Text inputs are trimmed, and codes are sent even when null.
        PersonalInfoRequest data = new PersonalInfoRequest();
        // The owner userId of the logged-in app user identifies the profile being saved, the same
        // id queryUserInfo sends.
        data.userId = getAppUser().owner.userId;
        data.marriageStatus = marriageCode;
        data.email = etEmail.getText().toString().trim();
        data.university = etUnivercity.getText().toString().trim();
        data.graduationYear = graduationYear;//毕业时间
        data.resourceType = houseTypeCode;
        data.eduLevel = eduLevelCode;
        // Each address block always carries its class code even when no region was picked, so the
        // request always has three typed address slots.
        data.addr1Type = schoolAddressClass;
        data.addr1Province = schoolProvinceCode;
        data.addr1City = schoolCityCode;
        data.addr1Area = schoolAreaCode;
        data.addr2Type = homeAddressClass;
        data.addr2Province = homeProvinceCode;
        data.addr2City = homeCityCode;
        data.addr2Area = homeAreaCode;
        data.addr2Address = etAddressDetail.getText().toString().trim();
        data.addr3Type = companyAddressClass;
        data.addr3Province = companyProvinceCode;
        data.addr3City = companyCityCode;
        data.addr3Area = companyAreaCode;
        data.addr3Address = etCompanyAddress.getText().toString().trim();
        data.companyName = etCompany.getText().toString().trim();
        data.companyTelephone = etCompanyTel.getText().toString().trim();
        data.industryCode = businessTypeCode;
        data.jobTitle = postCode;
        data.pretaxIncome = incomeCode;
        data.unitScale = unitSizeCode;
        data.relation1ClientRelation = familyRelationCode;
        data.relation1ClientName = etFamilyName.getText().toString().trim();
        data.relation1Telephone = etFamilyTel.getText().toString().trim();
        data.relation2ClientRelation = otherRelationCode;
        data.relation2ClientName = etOtherName.getText().toString().trim();
        data.relation2Telephone = etOtherTel.getText().toString().trim();
        return data;
    }

    /**
     * Returns true only when every rule passes. It shows exactly one toast for the first rule that
     * fails, checking company info, then the family contact, then the other contact, then the
     * formats of email and phones.
     */
    private boolean validateInput() {
        // 工作信息
        if (companyProvinceCode != null && !companyProvinceCode.isEmpty()) {
            if (etCompany.getText().toString().trim().isEmpty()) {
                showToast("请补充公司信息");
                return false;
            }
            if (CommonUtils.getStringWidth(etCompany.getText().toString().trim()) < 4.0) {
                showToast("请输入公司全称");
                return false;
            }
            if (etCompanyAddress.getText().toString().trim().isEmpty()) {
                showToast("请补充公司信息");
                return false;
            }
            if (CommonUtils.getStringWidth(etCompanyAddress.getText().toString().trim()) < 4.0) {
                showToast("请输入正确的地址");
                return false;
            }
        } else if (!etCompany.getText().toString().trim().isEmpty() ||
                (!(companyAreaCode == null || companyAreaCode.isEmpty())) ||
                !etCompanyAddress.getText().toString().isEmpty()) {
            // With no company province, any company name text, a stored company area code or any
            // address text counts as half-filled work info and is rejected.
            showToast("请补充公司信息");
            return false;
        }
        // 联系人信息
        if ((!(familyRelationCode == null || familyRelationCode.isEmpty()))) {
            // Choosing a family relation makes its name (width at least 2.0) and phone mandatory.
            if (etFamilyName.getText().toString().trim().isEmpty()) {
                showToast("请补充联系人信息");
                return false;
            }
            if (CommonUtils.getStringWidth(etFamilyName.getText().toString().trim()) < 2.0) {
                showToast("请输入正确的姓名");
                return false;
            }
            if (etFamilyTel.getText().toString().trim().isEmpty()) {
                showToast("请补充联系人信息");
                return false;
            }
            // The contact phone must differ from getAppUser().productName, which the toast treats
            // as the registered phone number.
            if (!etFamilyTel.getText().toString().trim().isEmpty() && etFamilyTel.getText().toString().trim().equals(this.getAppUser().productName)) {
                showToast("联系人手机号不能与注册手机号相同");
                return false;
            }
        } else if (!etFamilyName.getText().toString().isEmpty() || !etFamilyTel.getText().toString().trim().isEmpty()) {
            // Without a chosen relation, typing a name or phone alone is rejected, so a contact is
            // either complete or empty.
            showToast("请补充联系人信息");
            return false;
        }
        if ((!(otherRelationCode == null || otherRelationCode.isEmpty()))) {
            // The other contact follows the same rules as the family contact, using
            // otherRelationCode and its own fields.
            if (etOtherName.getText().toString().trim().isEmpty()) {
                showToast("请补充联系人信息");
                return false;
            }
            if (CommonUtils.getStringWidth(etOtherName.getText().toString().trim()) < 2.0) {
                showToast("请输入正确的姓名");
                return false;
            }
            if (etOtherTel.getText().toString().trim().isEmpty()) {
                showToast("请补充联系人信息");
                return false;
            }
            if (!etOtherTel.getText().toString().trim().isEmpty() && etOtherTel.getText().toString().trim().equals(this.getAppUser().productName)) {
                showToast("联系人手机号不能与注册手机号相同");
                return false;
            }
        } else if (!etOtherName.getText().toString().isEmpty() || !etOtherTel.getText().toString().trim().isEmpty()) {
            showToast("请补充联系人信息");
            return false;
        }
        //电子邮箱提交前验证
        if (!etEmail.getText().toString().trim().trim().isEmpty() && !(ScreenUtils.isValidEmail(etEmail.getText().toString().trim().trim()))) {
            showToast("请输入正确的邮箱");
        } else if (!etCompanyTel.getText().toString().trim().isEmpty() && !CommonUtils.isValidPhone("1", etCompanyTel.getText().toString().trim())) {
            // Company phone is validated with mode "1" and the two contact phones with mode "0";
            // each check runs only when its field is non-empty, so blank optional fields pass.
            showToast("请输入公司固定电话");
        } else if (!etFamilyTel.getText().toString().trim().isEmpty() && !CommonUtils.isValidPhone("0", etFamilyTel.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
        } else if (!etOtherTel.getText().toString().trim().isEmpty() && !CommonUtils.isValidPhone("0", etOtherTel.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
        } else {
            // Reached only when no format check fails. Each failing branch above shows its toast
            // and then falls to the return false below.
            return true;
        }
        return false;
    }

    /**
     * Shows loading, then builds the request on the calling thread so it captures the field values
     * at tap time. The runner's tag 1 matches case 1 in uiHandler, which hides loading and calls
     * handleSaveResult.
     */
    private void submitBasicInfo() {
        showLoading();

        PersonalInfoRequest request = buildSaveRequest();
        DataLoader<CreditBaseBean, PersonalInfoRequest> loader = new DataLoader<CreditBaseBean, PersonalInfoRequest>() {
            @Override
            public LoadResult<CreditBaseBean> load(PersonalInfoRequest data) {
                // Runs inside AsyncTaskRunner; the LoadResult it returns is what handleSaveResult
                // receives as msg.obj.
                return creditApiService.submitForm(data);
            }
        };
        new AsyncTaskRunner<CreditBaseBean, PersonalInfoRequest>(uiHandler, request)
                .execute(loader, 1);
    }

    /**
     * Loads the saved profile for the current owner's userId through AsyncTaskRunner. The tag 2
     * routes the result to handleQueryResult via uiHandler.
     */
    private void queryUserInfo() {
        showLoading();
        DataLoader<CreditQueryUserInfoBean, String> loader = new DataLoader<CreditQueryUserInfoBean, String>() {
            @Override
            public LoadResult<CreditQueryUserInfoBean> load(String data) {
                return creditApiService.queryUserInfo(data);
            }
        };
        new AsyncTaskRunner<CreditQueryUserInfoBean, String>(uiHandler, getAppUser().owner.userId)
                .execute(loader, 2);
    }

    /**
     * The cast is unchecked: msg.obj is assumed to be the LoadResult produced by submitBasicInfo's
     * loader.
     */
    private void handleSaveResult(Message msg) {
        LoadResult<CreditBaseBean> result = (LoadResult) msg.obj;
        // On failure, errorMessage is shown as the toast text. The screen stays open with the input
        // intact.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Posts a StringHolder carrying "promote" to the default EventBus before closing, for
            // any subscriber registered for StringHolder events.
            EventBus.getDefault().post(new StringHolder("promote"));
            showToast("保存成功");
            finish();
        }
    }

    /**
     * A failed query only shows errorMessage; the form stays blank and can still be filled in and
     * saved.
     */
    private void handleQueryResult(Message msg) {
        LoadResult<CreditQueryUserInfoBean> result = (LoadResult) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            fillUserInfo(result);
        }
    }

    /**
     * Anything not GONE, INVISIBLE included, is treated as open and collapses on tap. The arrow
     * icon follows the state: up when open, down when closed.
     */
    private void toggleSection(ViewGroup container, ListMenuItem menuItem) {
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            menuItem.setRightIcon(R.drawable.credit_personcenter_basicinfo_up);
        } else {
            container.setVisibility(View.GONE);
            menuItem.setRightIcon(R.drawable.credit_personcenter_basicinfo_down);
        }
    }

    private void fillUserInfo(LoadResult<CreditQueryUserInfoBean> result) {
        // Assumes result.data and its inner data are non-null once success is true. Every block
        // below checks its own part of the response and skips it when absent.
        CreditQueryUserInfoDataBean data = result.data.data;
        // self(email)
        if ((data.userEmailContactStationInfoPojoList != null) && (data.userEmailContactStationInfoPojoList.size() > 0)) {
            etEmail.setText(data.userEmailContactStationInfoPojoList.get(0).email);
        }
        //school university
        if (data.userEducationInfoPojo != null && data.userEducationInfoPojo.univerity != null) {

            etUnivercity.setText(data.userEducationInfoPojo.univerity);
        }
        //school grad
        if (data.userEducationInfoPojo != null && data.userEducationInfoPojo.graduationYear != null && !data.userEducationInfoPojo.graduationYear.isEmpty()) {
            // The three-space prefix matches the one the popup handlers add, so restored and
            // freshly chosen labels line up. The code field is set alongside the label so an
            // unchanged form resaves the same value.
            tvGraduation.setText("   " + data.userEducationInfoPojo.graduationYear);
            graduationYear = data.userEducationInfoPojo.graduationYear;
        }
        //house type
        if (data.userRealEstateResourcesPojoAppList != null
                && data.userRealEstateResourcesPojoAppList.size() > 0
                && data.userRealEstateResourcesPojoAppList.get(0).resourceTypeCn != null
                && !data.userRealEstateResourcesPojoAppList.get(0).resourceTypeCn.trim().isEmpty()) {
            // Only the first real-estate record is used, and only when its label is non-blank; a
            // blank label leaves houseTypeCode null.
            tvHousetype.setText("   " + data.userRealEstateResourcesPojoAppList.get(0).resourceTypeCn);
            // houseTypeCode takes resourceTypeCode, the key sent back on save.
            houseTypeCode = data.userRealEstateResourcesPojoAppList.get(0).resourceTypeCode;
        }
        //address
        if (data.userAddressContactStationInfoPojoAppList != null) {
            // Each saved address fills the row whose class code matches its addressClassCodeT,
            // which must be non-null; a later address of the same class overwrites an earlier one.
            for (CreditUserAddressContactStationInfoPojoAppDataBean address : data.userAddressContactStationInfoPojoAppList) {
                if (address.addressClassCodeT.equals(schoolAddressClass)) {
                    // Region codes are restored only when province, city and area are all present;
                    // a partial record leaves that row's codes null.
                    if (address.provinceCode != null && address.cityCode != null && address.area != null) {
                        // The restored codes become the confirmed values that buildSaveRequest
                        // will resend. The scans below need provinceListData, allCities and
                        // allAreas to be loaded already.
                        this.schoolProvinceCode = address.provinceCode;
                        this.schoolCityCode = address.cityCode;
                        this.schoolAreaCode = address.area;
                        //根据code查名字展示出来
                        for (int j = 0; j < provinceListData.size(); j++) {
                            if (schoolProvinceCode.equals(provinceListData.get(j).getCODE())) {
                                selectedProvinceName = provinceListData.get(j).getNAME();
                            }
                        }
                        // Each scan runs over the whole table and keeps the last match. A code
                        // absent from the table leaves the shared name field with whatever an
                        // earlier lookup or pick put there.
                        for (int j = 0; j < allCities.size(); j++) {
                            if (schoolCityCode.equals(allCities.get(j).getCODE())) {
                                selectedCityName = allCities.get(j).getNAME();
                            }
                        }
                        for (int j = 0; j < allAreas.size(); j++) {
                            if (schoolAreaCode.equals(allAreas.get(j).getCODE())) {
                                selectedAreaName = allAreas.get(j).getNAME();
                            }
                        }
                        tvChooseScholladdress.setText("   " + selectedProvinceName + ">" + selectedCityName + ">" + selectedAreaName);
                    }
                } else if (address.addressClassCodeT.equals(homeAddressClass)) {
                    if (address.provinceCode != null && address.cityCode != null && address.area != null) {
                        this.homeProvinceCode = address.provinceCode;
                        this.homeCityCode = address.cityCode;
                        this.homeAreaCode = address.area;
                        //根据code查名字展示出来
                        for (int j = 0; j < provinceListData.size(); j++) {
                            if (homeProvinceCode.equals(provinceListData.get(j).getCODE())) {
                                selectedProvinceName = provinceListData.get(j).getNAME();
                            }
                        }
                        for (int j = 0; j < allCities.size(); j++) {
                            if (homeCityCode.equals(allCities.get(j).getCODE())) {
                                selectedCityName = allCities.get(j).getNAME();
                            }
                        }
                        for (int j = 0; j < allAreas.size(); j++) {
                            if (homeAreaCode.equals(allAreas.get(j).getCODE())) {
                                selectedAreaName = allAreas.get(j).getNAME();
                            }
                        }
                        tvChooseHomeaddress.setText("   " + selectedProvinceName + ">" + selectedCityName + ">" + selectedAreaName);
                    }
                    // The home detail line is restored even when the region codes were skipped as
                    // incomplete.
                    if (address.address != null) {
                        etAddressDetail.setText(address.address);
                    }
                } else if (address.addressClassCodeT.equals(companyAddressClass)) {
                    if (address.provinceCode != null && address.cityCode != null && address.area != null) {
                        this.companyProvinceCode = address.provinceCode;
                        this.companyCityCode = address.cityCode;
                        this.companyAreaCode = address.area;
                        //根据code查名字展示出来
                        for (int j = 0; j < provinceListData.size(); j++) {
                            if (companyProvinceCode.equals(provinceListData.get(j).getCODE())) {
                                selectedProvinceName = provinceListData.get(j).getNAME();
                            }
                        }
                        for (int j = 0; j < allCities.size(); j++) {
                            if (companyCityCode.equals(allCities.get(j).getCODE())) {
                                selectedCityName = allCities.get(j).getNAME();
                            }
                        }
                        for (int j = 0; j < allAreas.size(); j++) {
                            if (companyAreaCode.equals(allAreas.get(j).getCODE())) {
                                selectedAreaName = allAreas.get(j).getNAME();
                            }
                        }
                        tvChooseCompanyaddress.setText("   " + selectedProvinceName + ">" + selectedCityName + ">" + selectedAreaName);
                    }
                    // The company address text is restored independently of its region codes, just
                    // as for home.
                    if (address.address != null) {
                        etCompanyAddress.setText(address.address);
                    }
                }
            }
        }
        //marry status & edu status
        if (data.userPersonalBasicInfoAppPojo != null) {
            // A marriage or education code is stored only when its label is non-empty, so label
            // and code are restored together or not at all.
            if (data.userPersonalBasicInfoAppPojo.marriageStatusCn != null && !data.userPersonalBasicInfoAppPojo.marriageStatusCn.isEmpty()) {
                tvCreditBasicinfoChoicemarry.setText("   " + data.userPersonalBasicInfoAppPojo.marriageStatusCn);
                marriageCode = data.userPersonalBasicInfoAppPojo.marriageStatusCode;
            }
            if (data.userPersonalBasicInfoAppPojo.eduLevelCn != null && !data.userPersonalBasicInfoAppPojo.eduLevelCn.isEmpty()) {
                tvChooseEdu.setText("   " + data.userPersonalBasicInfoAppPojo.eduLevelCn);
                eduLevelCode = data.userPersonalBasicInfoAppPojo.eduLevelCode;
            }
        }
        // family and other relation
        if ((data.userCustomeRelationPojoAppList != null) && (data.userCustomeRelationPojoAppList.size() > 0)) {
            // Each relation entry goes to the family slot when its code is "5", "1", "71", "72" or
            // "9", and to the other slot for any other code; clientRelationCode must be non-null.
            // Two entries with family codes, say "1" then "9", both land in the family slot and
            // the second wins.
            for (int i = 0; i < data.userCustomeRelationPojoAppList.size(); i++) {
                String relationCode = data.userCustomeRelationPojoAppList.get(i).clientRelationCode;
                if (relationCode.equals("5") || relationCode.equals("1") || relationCode.equals("71") || relationCode.equals("72") || relationCode.equals("9")) {
                    tvChooseFamily.setText("   " + data.userCustomeRelationPojoAppList.get(i).clientRelationCn);
                    familyRelationCode = data.userCustomeRelationPojoAppList.get(i).clientRelationCode;
                    if (data.userCustomeRelationPojoAppList.get(i).clientName != null) {
                        etFamilyName.setText(data.userCustomeRelationPojoAppList.get(i).clientName);
                    }
                    if (data.userCustomeRelationPojoAppList.get(i).userTelContactStationInfoPojo != null && data.userCustomeRelationPojoAppList.get(i).userTelContactStationInfoPojo.telephone != null) {
                        etFamilyTel.setText(data.userCustomeRelationPojoAppList.get(i).userTelContactStationInfoPojo.telephone);
                    }
                } else {
                    tvChooseOther.setText("   " + data.userCustomeRelationPojoAppList.get(i).clientRelationCn);
                    otherRelationCode = data.userCustomeRelationPojoAppList.get(i).clientRelationCode;
                    if (data.userCustomeRelationPojoAppList.get(i).clientName != null) {
                        etOtherName.setText(data.userCustomeRelationPojoAppList.get(i).clientName);
                    }
                    if (data.userCustomeRelationPojoAppList.get(i).userTelContactStationInfoPojo != null && data.userCustomeRelationPojoAppList.get(i).userTelContactStationInfoPojo.telephone != null) {
                        etOtherTel.setText(data.userCustomeRelationPojoAppList.get(i).userTelContactStationInfoPojo.telephone);
                    }
                }
            }
        }

        //work data
        if (data.userProfessionalInfoPojoAppList != null && data.userProfessionalInfoPojoAppList.size() > 0) {
            // Only the first professional record is read, here and in the dictionary matching
            // below.
            CreditUserProfessionalInfoPojoAppDataBean profBean = data.userProfessionalInfoPojoAppList.get(0);
            if (profBean != null) {
                if (profBean.companyName != null) {
                    String companyName = profBean.companyName;
                    etCompany.setText(companyName);
                }
                if (profBean.companyTelephone != null) {
                    etCompanyTel.setText(profBean.companyTelephone);
                }
            }
        }
        //company list items
        if (data.userProfessionalInfoPojoAppList != null && data.userProfessionalInfoPojoAppList.size() > 0) {
            // Each lookup finds the saved key in an Intent dictionary and sets both the code and
            // its label. A key missing from the dictionary leaves the code null, so the next save
            // sends null for it.
            List<CreditUserProfessionalInfoPojoAppDataBean> profBeans = data.userProfessionalInfoPojoAppList;
            for (int i = 0; i < industryItems.size(); i++) {
                CreditDictionaryItemBean userInfo = industryItems.get(i);
                // Industry matching is two-level. The first two characters of administrativeArea
                // pick the top-level group, and the full value must equal a sub-item key. For
                // example "1234" selects the group keyed "12" and then the sub-item keyed "1234".
                if (profBeans.get(0).administrativeArea != null && !profBeans.get(0).administrativeArea.isEmpty() && profBeans.get(0).administrativeArea.substring(0, 2).equals(userInfo.itemKey)) {
                    List<CreditDictionaryItem2Bean> items2 = userInfo.items;
                    for (int j = 0; j < items2.size(); j++) {
                        CreditDictionaryItem2Bean userInfo1 = items2.get(j);
                        if (profBeans.get(0).administrativeArea != null && profBeans.get(0).administrativeArea.equals(userInfo1.itemKey)) {
                            businessTypeCode = profBeans.get(0).administrativeArea;
                            tyChooseBusynessType.setText("   " + userInfo1.itemName);
                        }
                    }
                }
            }

            // Unit scale, job title and salary range are flat lists matched on itemKey; the last
            // matching entry sets the label.
            for (int i = 0; i < unitSizeItems.size(); i++) {
                CreditDictionaryItemBean userInfo = unitSizeItems.get(i);
                if (profBeans.get(0).unitScale != null && profBeans.get(0).unitScale.equals(userInfo.itemKey)) {
                    unitSizeCode = profBeans.get(0).unitScale;
                    tvChooseUniteSize.setText("   " + userInfo.itemName);
                }
            }
            for (int i = 0; i < postItems.size(); i++) {
                CreditDictionaryItemBean userInfo = postItems.get(i);
                if (profBeans.get(0).jobTitle != null && profBeans.get(0).jobTitle.equals(userInfo.itemKey)) {
                    postCode = profBeans.get(0).jobTitle;
                    tvChoosePost.setText("   " + userInfo.itemName);
                }
            }
            for (int i = 0; i < incomeItems.size(); i++) {
                CreditDictionaryItemBean userInfo = incomeItems.get(i);
                if (profBeans.get(0).salaryRange != null && profBeans.get(0).salaryRange.equals(userInfo.itemKey)) {
                    incomeCode = profBeans.get(0).salaryRange;
                    tvChooseIncome.setText("   " + userInfo.itemName);
                }
            }
        }
    }

    /**
     * 加载城市和地区
     */
    private void loadCities() {
        // Same pattern as loadProvinces. Each city record carries the PROVINCE_CODE that the
        // province click filters on.
        LoadResult response = addressRepository.getCityData();
        if (response.success) {
            String rawJson = (String) response.data;
            try {
                CredtitCityeBean bean = new Gson().fromJson(rawJson, CredtitCityeBean.class);
                allCities = bean.getRECORDS();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern again. Each area record carries the CITY_CODE that the city click filters on.
     */
    private void loadAreas() {
        LoadResult response = addressRepository.getAreaData();
        if (response.success) {
            String rawJson = (String) response.data;
            try {
                CredtitAreaBean bean = new Gson().fromJson(rawJson, CredtitAreaBean.class);
                allAreas = bean.getRECORDS();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 弹出地址选择框，从省级列表开始
     */
    private void showAddressPicker() {
        // Every opening restarts at the province level with the city and area lists hidden, so an
        // unfinished earlier pick is never resumed on screen.
        CommonUtils.hideKeyboard(this);
        provinceListView.setVisibility(View.VISIBLE);
        cityList.setVisibility(View.GONE);
        areaList.setVisibility(View.GONE);

        currentLevel = provinceLevel;

        // The adapter is built at provinceLevel over provinceListData; rows map one-to-one to that
        // table, which the province click relies on.
        CreditRegionAdapter adapter = new CreditRegionAdapter(this, R.layout.item_credit_chooseaddress, provinceListData, citiesOfProvince, areasOfCity, currentOptions, currentLevel);
        provinceListView.setAdapter(adapter);
        // The popup is anchored to llParent. Callers set the header texts' visibility after this
        // call returns.
        PopupHelper.show(llParent, cityPopupView);
    }

    /**
     * Hides the keyboard and rebuilds currentOptions for the current pickerType. Cases 1 to 6 take
     * a ready list from OptionLists, and an unknown pickerType leaves an empty list.
     */
    private void loadOptionList() {
        CommonUtils.hideKeyboard(this);
        currentOptions = new ArrayList<>();
        switch (pickerType) {
            case 1:
                currentOptions = OptionLists.listMaritalStatuses();
                break;
            case 2:
                currentOptions = OptionLists.listRelationships();
                break;
            case 3:
                currentOptions = OptionLists.listSocialTies();
                break;
            case 4:
                currentOptions = OptionLists.listDegrees();
                break;
            case 5:
                currentOptions = OptionLists.listHousing();
                break;
            case 6:
                currentOptions = OptionLists.listBirthYears();
                break;
            case 7:
                // Cases 7 to 10 convert dictionary entries to OptionItem(name, key) in source
                // order, so a row position also indexes the source list. Case 7 lists only the top
                // level of industryItems, which the level-one industry click depends on.
                currentOptions.clear();
                for (int i = 0; i < industryItems.size(); i++) {
                    CreditDictionaryItemBean userInfo = industryItems.get(i);
                    currentOptions.add(new OptionItem(userInfo.itemName, userInfo.itemKey));
                }
                break;
            case 8:
                currentOptions.clear();
                for (int i = 0; i < unitSizeItems.size(); i++) {
                    CreditDictionaryItemBean userInfo = unitSizeItems.get(i);
                    currentOptions.add(new OptionItem(userInfo.itemName, userInfo.itemKey));
                }
                break;
            case 9:
                currentOptions.clear();
                for (int i = 0; i < postItems.size(); i++) {
                    CreditDictionaryItemBean userInfo = postItems.get(i);
                    currentOptions.add(new OptionItem(userInfo.itemName, userInfo.itemKey));
                }
                break;
            case 10:
                currentOptions.clear();
                for (int i = 0; i < incomeItems.size(); i++) {
                    CreditDictionaryItemBean userInfo = incomeItems.get(i);
                    currentOptions.add(new OptionItem(userInfo.itemName, userInfo.itemKey));
                }
                break;
        }
    }

    /**
     * Inflates four popup bodies once and caches their inner views; listeners attached in
     * initListeners then stay valid for every later showing.
     */
    private void initPopupViews() {
        //地址
        cityPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_select_city, null);
        cityPopupLayout = (LinearLayout) cityPopupView.findViewById(R.id.ll_popup);
        ViewGroup.LayoutParams params = cityPopupLayout.getLayoutParams();
        // Pins the address popup body to half the screen height; for a 1920-pixel screen the cast
        // gives 960.
        params.height = (int) (CommonUtil.getScreenHeight() * 0.5);
        cityPopupLayout.setLayoutParams(params);
        cityPopupRl = (RelativeLayout) cityPopupView.findViewById(R.id.parent_account_rl_address);

        cityProvinceTv = (TextView) cityPopupView.findViewById(R.id.tv_province);
        cityCityTv = (TextView) cityPopupView.findViewById(R.id.tv_city);
        cityChooseTv = (TextView) cityPopupView.findViewById(R.id.tv_choose);
        cityAreaTv = (TextView) cityPopupView.findViewById(R.id.tv_choose_area);
        cityCloseIcon = (ImageView) cityPopupView.findViewById(R.id.iv_close);

        provinceListView = (ListView) cityPopupView.findViewById(R.id.lv_address_province);
        cityList = (ListView) cityPopupView.findViewById(R.id.lv_address_city);
        areaList = (ListView) cityPopupView.findViewById(R.id.lv_address_area);

        //日期与选项
        datePopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow, null);
        // The date and option popups inflate the same layout separately, so each owns its own
        // list, adapter and click handler. pickerType decides which one a row opens.
        borrowDatePopupLayout = (LinearLayout) datePopupView.findViewById(R.id.ll_popup);
        borrowDatePopupRl = (RelativeLayout) datePopupView.findViewById(R.id.parent_account_rl);
        ViewGroup.LayoutParams params2 = borrowDatePopupLayout.getLayoutParams();
        params2.height = (int) (CommonUtil.getScreenHeight() * 0.5);
        borrowDatePopupLayout.setLayoutParams(params2);
        dateCancelTv = (TextView) datePopupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        dateList = (ListView) datePopupView.findViewById(R.id.lv_borrowndate_pop);

        //选项弹窗
        optionPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow, null);
        optionPopupLayout = (LinearLayout) optionPopupView.findViewById(R.id.ll_popup);
        optionPopupRl = (RelativeLayout) optionPopupView.findViewById(R.id.parent_account_rl);
        optionCancelTv = (TextView) optionPopupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        optionList = (ListView) optionPopupView.findViewById(R.id.lv_borrowndate_pop);
        //行业类别弹窗
        industryPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_select_city, null);
        // The industry popup reuses the address layout: its province, city and area lists serve as
        // industry levels one, two and three, and its header texts are reused the same way.
        industryPopupLayout = (LinearLayout) industryPopupView.findViewById(R.id.ll_popup);
        ViewGroup.LayoutParams paramsIndustry = cityPopupLayout.getLayoutParams();
        params.height = (int) (CommonUtil.getScreenHeight() * 0.5);
        industryPopupLayout.setLayoutParams(paramsIndustry);
        industryPopupRl = (RelativeLayout) industryPopupView.findViewById(R.id.parent_account_rl_address);
        industryLevel1Tv = (TextView) industryPopupView.findViewById(R.id.tv_province);
        industryLevel2Tv = (TextView) industryPopupView.findViewById(R.id.tv_city);
        industryChooseTv = (TextView) industryPopupView.findViewById(R.id.tv_choose);
        industryLevel3Tv = (TextView) industryPopupView.findViewById(R.id.tv_choose_area);
        industryCloseIcon = (ImageView) industryPopupView.findViewById(R.id.iv_close);
        industryListLevel1 = (ListView) industryPopupView.findViewById(R.id.lv_address_province);
        industryListLevel2 = (ListView) industryPopupView.findViewById(R.id.lv_address_city);
        industryListLevel3 = (ListView) industryPopupView.findViewById(R.id.lv_address_area);
    }

    /**
     * 设置全部监听
     */
    @Override
    public void initListeners() {
        // Wires the back button, section headers, save button, the popup rows and every popup's
        // item and close handlers.
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without saving or validating anything.
                finish();
            }
        });
        //展开和折叠栏目
        listmenuCreditBasicinfoPersoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header toggles only its own section; sections open and close independently.
                toggleSection(llCreditBasicinfoPersoninfo, listmenuCreditBasicinfoPersoninfo);
            }
        });
        listmenuCreditBasicinfoSchoolinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(llCreditBasicinfoSchoolinfo, listmenuCreditBasicinfoSchoolinfo);
            }
        });
        listmenuCreditBasicinfoAddressinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(llCreditBasicinfoAddressinfo, listmenuCreditBasicinfoAddressinfo);
            }
        });
        listmenuCreditBasicinfoCompanyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(llCreditBasicinfoCompanyinfo, listmenuCreditBasicinfoCompanyinfo);
            }
        });
        listmenuCreditBasicinfoContactinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(llCreditBasicinfoContactinfo, listmenuCreditBasicinfoContactinfo);
            }
        });
        //保存
        creditBasicinfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission runs only after validation passes; a failed check has already shown
                // its toast.
                if (validateInput()) {
                    submitBasicInfo();
                }
            }
        });
        //地址
        rlItmeSchooladdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressType is set before the picker opens so selectProvince, selectCity and
                // selectArea write the school fields. The header texts are reset after
                // showAddressPicker, leaving only cityAreaTv visible at the province level.
                addressType = schoolAddressType;
                showAddressPicker();
                cityProvinceTv.setVisibility(View.GONE);
                cityCityTv.setVisibility(View.GONE);
                cityChooseTv.setVisibility(View.GONE);
                cityAreaTv.setVisibility(View.VISIBLE);
            }
        });
        rlItemHomeaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for the home address: addressType 2 routes picks to the home fields.
                addressType = homeAddressType;
                showAddressPicker();
                cityProvinceTv.setVisibility(View.GONE);
                cityCityTv.setVisibility(View.GONE);
                cityChooseTv.setVisibility(View.GONE);
                cityAreaTv.setVisibility(View.VISIBLE);
            }
        });
        rlItmeCompanyaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for the company address: addressType 3 routes picks to the company
                // fields, and committing one makes work details mandatory in validateInput.
                addressType = companyAddressType;
                showAddressPicker();
                cityProvinceTv.setVisibility(View.GONE);
                cityCityTv.setVisibility(View.GONE);
                cityChooseTv.setVisibility(View.GONE);
                cityAreaTv.setVisibility(View.VISIBLE);
            }
        });
        //点击关闭弹窗
        cityCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing mid-pick discards nothing already confirmed, because only selectArea
                // updates the confirmed codes.
                PopupHelper.popupWindow.dismiss();
            }
        });
        cityPopupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        //行业类别
        industryCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PopupHelper keeps a single popupWindow, so the industry close controls dismiss
                // it the same way as the address ones.
                PopupHelper.popupWindow.dismiss();
            }
        });
        industryPopupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        industryListLevel1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes industryItems directly, because loadOptionList case 7
                // listed the top level in the same order.
                List<CreditDictionaryItem2Bean> listLevel2 = industryItems.get(position).items;
                currentLevel = 4;
                //显示第二级列表
                if (listLevel2 == null || listLevel2.size() == 0) {
                    // A category with no sub-items does nothing; the popup stays on level one and
                    // no code is chosen.
                    return;
                } else {
                    // Sub-items replace currentOptions in place; the level-two click reads its
                    // position back from this same list.
                    currentOptions.clear();
                    for (int i = 0; i < listLevel2.size(); i++) {
                        CreditDictionaryItem2Bean userInfo = listLevel2.get(i);
                        currentOptions.add(new OptionItem(userInfo.itemName, userInfo.itemKey));
                    }
                    CreditRegionAdapter adapter = new CreditRegionAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_chooseaddress, provinceListData, citiesOfProvince, areasOfCity, currentOptions, currentLevel);
                    industryListLevel2.setAdapter(adapter);
                    industryListLevel2.setVisibility(View.VISIBLE);
                    industryListLevel1.setVisibility(View.GONE);
                    industryListLevel3.setVisibility(View.GONE);

                    industryLevel1Tv.setVisibility(View.VISIBLE);
                    industryLevel2Tv.setVisibility(View.GONE);
                    industryChooseTv.setVisibility(View.VISIBLE);
                    industryLevel3Tv.setVisibility(View.GONE);

                    // The header above the list shows the chosen top-level name while the
                    // level-two list is displayed.
                    industryLevel1Tv.setText(industryItems.get(position).itemName);
                }
            }
        });
        industryListLevel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A level-two pick sets businessTypeCode to the sub-item key and closes the popup;
                // the third list is never shown.
                OptionItem item = currentOptions.get(position);
                businessTypeCode = String.valueOf(item.value);
                tyChooseBusynessType.setText("   " + item.name);
                PopupHelper.popupWindow.dismiss();
            }
        });
        //点击后选择
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Stores the province in the Tmp field of the current addressType, then rebuilds
                // citiesOfProvince by matching PROVINCE_CODE against the picked province's CODE
                // across allCities.
                selectProvince(i);
                citiesOfProvince = new ArrayList<>();
                for (int j = 0; j < allCities.size(); j++) {
                    if (provinceListData.get(i).getCODE().equals(allCities.get(j).getPROVINCE_CODE())) {
                        citiesOfProvince.add(allCities.get(j));
                    }
                }
                currentLevel = cityLevel;
                // A province with no cities keeps the province list on screen, although
                // currentLevel has already moved to cityLevel.
                if (citiesOfProvince == null || citiesOfProvince.size() == 0) {
                    return;
                } else {
                    CreditRegionAdapter adapter = new CreditRegionAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_chooseaddress, provinceListData, citiesOfProvince, areasOfCity, currentOptions, currentLevel);
                    cityList.setAdapter(adapter);
                    cityList.setVisibility(View.VISIBLE);
                    provinceListView.setVisibility(View.GONE);
                    areaList.setVisibility(View.GONE);

                    cityProvinceTv.setVisibility(View.VISIBLE);
                    cityCityTv.setVisibility(View.GONE);
                    cityChooseTv.setVisibility(View.VISIBLE);
                    cityAreaTv.setVisibility(View.GONE);

                    // The picked province name becomes the header above the city list.
                    cityProvinceTv.setText(provinceListData.get(i).getNAME());
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // citiesOfProvince is still the list behind cityList, so position i picks the same
                // city; areasOfCity is then rebuilt by CITY_CODE.
                selectCity(i);
                areasOfCity = new ArrayList<>();
                for (int j = 0; j < allAreas.size(); j++) {
                    if (citiesOfProvince.get(i).getCODE().equals(allAreas.get(j).getCITY_CODE())) {
                        areasOfCity.add(allAreas.get(j));
                    }
                }
                currentLevel = areaLevel;
                // A city with no areas keeps the city list on screen; without an area pick
                // selectArea never runs and nothing is committed.
                if (areasOfCity == null || areasOfCity.size() == 0) {
                    return;
                } else {
                    CreditRegionAdapter adapter = new CreditRegionAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_chooseaddress, provinceListData, citiesOfProvince, areasOfCity, currentOptions, currentLevel);
                    areaList.setAdapter(adapter);
                    areaList.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.GONE);
                    provinceListView.setVisibility(View.GONE);


                    cityProvinceTv.setVisibility(View.VISIBLE);
                    cityCityTv.setVisibility(View.VISIBLE);
                    cityChooseTv.setVisibility(View.VISIBLE);
                    cityAreaTv.setVisibility(View.GONE);
                    // Both the province and city names now show above the area list.
                    cityCityTv.setText(citiesOfProvince.get(i).getNAME());
                }
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Picking an area is the only step that commits the three codes and updates the
                // address label, and it closes the popup.
                selectArea(i);
                PopupHelper.popupWindow.dismiss();
            }
        });
        //选择
        //婚姻
        rlItmeMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option row follows the same order: set pickerType, rebuild currentOptions,
                // close any open popup, then bind the list and show its popup.
                pickerType = 1;
                loadOptionList();
                // PopupHelper keeps one popupWindow, so an open popup is dismissed before another
                // is shown.
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                optionList.setAdapter(adapter);
                PopupHelper.show(llParent, optionPopupView);
            }
        });
        //家人关系
        rlItmeFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 2;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                optionList.setAdapter(adapter);
                PopupHelper.show(llParent, optionPopupView);
            }
        });
        //其他关系
        rlItemOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 3;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                optionList.setAdapter(adapter);
                PopupHelper.show(llParent, optionPopupView);
            }
        });
        //学历
        rlItemEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 4;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                // Education uses the date popup; its choice is handled by the dateList listener
                // under pickerType 4.
                dateList.setAdapter(adapter);
                PopupHelper.show(llParent, datePopupView);
            }
        });
        //住房类型
        rlItemHoousetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 5;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                optionList.setAdapter(adapter);
                PopupHelper.show(llParent, optionPopupView);
            }
        });
        //毕业时间
        rlItemGraduateYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Graduation-year choices come from OptionLists.listBirthYears and are stored by
                // name in the dateList handler.
                pickerType = 6;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                dateList.setAdapter(adapter);
                PopupHelper.show(llParent, datePopupView);
            }
        });
        //行业类别
        rlChooseBusynessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadOptionList fills currentOptions with the top-level industries, which the
                // level-one list below displays.
                pickerType = 7;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }

                //显示第一级列表
                industryLevel3Tv.setText("请选择行业类别");
                // Every opening resets the industry popup to level one with only its prompt header
                // visible.
                industryListLevel1.setVisibility(View.VISIBLE);
                industryListLevel2.setVisibility(View.GONE);
                industryListLevel3.setVisibility(View.GONE);

                industryLevel1Tv.setVisibility(View.GONE);
                industryLevel2Tv.setVisibility(View.GONE);
                industryChooseTv.setVisibility(View.GONE);
                industryLevel3Tv.setVisibility(View.VISIBLE);

                // Level 4 is passed explicitly because currentLevel may still hold an address
                // level from an earlier picker.
                CreditRegionAdapter adapter = new CreditRegionAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_chooseaddress, provinceListData, citiesOfProvince, areasOfCity, currentOptions, 4);
                industryListLevel1.setAdapter(adapter);
                PopupHelper.show(llParent, industryPopupView);
            }
        });
        //单位规模
        rlChooseUniteSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 8;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                optionList.setAdapter(adapter);
                PopupHelper.show(llParent, optionPopupView);
            }
        });
        //岗位
        rlChoosePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 9;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                // Job title and income use the date popup; their picks are handled by the dateList
                // listener under pickerType 9 and 10.
                dateList.setAdapter(adapter);
                PopupHelper.show(llParent, datePopupView);
            }
        });
        //收入
        rlChooseIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 10;
                loadOptionList();
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }
                TextItemAdapter adapter = new TextItemAdapter(CreditBasicInfoActivity.this, R.layout.item_credit_borrowdate_pop, currentOptions);
                dateList.setAdapter(adapter);
                PopupHelper.show(llParent, datePopupView);
            }
        });
        //日期弹窗点击
        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the adapter instead of currentOptions, so the value always
                // matches what the list shows.
                OptionItem item = (OptionItem) parent.getAdapter().getItem(position);
                switch (pickerType) {
                    case 4:
                        eduLevelCode = String.valueOf(item.value);
                        tvChooseEdu.setText("   " + item.name);
                        break;
                    case 6:
                        // Stores item.name rather than item.value, so the saved year is the
                        // displayed text.
                        graduationYear = String.valueOf(item.name);
                        tvGraduation.setText("   " + item.name);
                        break;
                    case 7:
                        businessTypeCode = String.valueOf(item.value);
                        tyChooseBusynessType.setText("   " + item.name);
                        break;
                    case 9:
                        postCode = String.valueOf(item.value);
                        tvChoosePost.setText("   " + item.name);
                        break;
                    case 10:
                        incomeCode = String.valueOf(item.value);
                        tvChooseIncome.setText("   " + item.name);
                        break;
                }
                // The popup closes after any pick, even when pickerType matches no case.
                PopupHelper.popupWindow.dismiss();
            }
        });
        //选项点击
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handles the optionList popup: marriage, the two relations, house type and unit
                // size.
                OptionItem item = (OptionItem) parent.getAdapter().getItem(position);
                switch (pickerType) {
                    case 1:
                        marriageCode = String.valueOf(item.value);
                        tvCreditBasicinfoChoicemarry.setText("   " + item.name);
                        break;
                    case 2:
                        familyRelationCode = String.valueOf(item.value);
                        tvChooseFamily.setText("   " + item.name);
                        break;
                    case 3:
                        otherRelationCode = String.valueOf(item.value);
                        tvChooseOther.setText("   " + item.name);
                        break;
                    case 5:
                        // The house type code saved here is sent as resourceType in
                        // buildSaveRequest.
                        houseTypeCode = String.valueOf(item.value);
                        tvHousetype.setText("   " + item.name);
                        break;
                    case 8:
                        unitSizeCode = String.valueOf(item.value);
                        tvChooseUniteSize.setText("   " + item.name);
                        break;
                }
                PopupHelper.popupWindow.dismiss();
            }
        });
        //点击空白处或取消关闭弹窗
        borrowDatePopupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the list area or cancel closes the popup without changing any
                // code or label.
                PopupHelper.popupWindow.dismiss();
            }
        });
        dateCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        optionPopupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option popup closes the same way, leaving the previous choice untouched.
                PopupHelper.popupWindow.dismiss();
            }
        });
        optionCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
    }

    //设置选项
    private void selectProvince(int i) {
        // Records only the provisional province code for the current addressType, plus the shared
        // display name. An addressType outside 1 to 3 changes neither.
        switch (addressType) {
            case 1:
                schoolProvinceCodeTmp = provinceListData.get(i).getCODE();
                selectedProvinceName = provinceListData.get(i).getNAME();
                break;
            case 2:
                homeProvinceCodeTmp = provinceListData.get(i).getCODE();
                selectedProvinceName = provinceListData.get(i).getNAME();
                break;
            case 3:
                companyProvinceCodeTmp = provinceListData.get(i).getCODE();
                selectedProvinceName = provinceListData.get(i).getNAME();
                break;
        }
    }

    /**
     * Mirrors selectProvince one level down, reading from citiesOfProvince, the list behind
     * cityList.
     */
    private void selectCity(int i) {
        switch (addressType) {
            case 1:
                schoolCityCodeTmp = citiesOfProvince.get(i).getCODE();
                selectedCityName = citiesOfProvince.get(i).getNAME();
                break;
            case 2:
                homeCityCodeTmp = citiesOfProvince.get(i).getCODE();
                selectedCityName = citiesOfProvince.get(i).getNAME();
                break;
            case 3:
                companyCityCodeTmp = citiesOfProvince.get(i).getCODE();
                selectedCityName = citiesOfProvince.get(i).getNAME();
                break;
        }
    }

    /**
     * Stores the area code, then copies the three Tmp codes of the current kind into its confirmed
     * fields in one step. The province and city therefore come from the most recent picks of that
     * same kind.
     */
    private void selectArea(int i) {
        switch (addressType) {
            case 1:
                schoolAreaCodeTmp = areasOfCity.get(i).getCODE();
                selectedAreaName = areasOfCity.get(i).getNAME();
                this.schoolProvinceCode = schoolProvinceCodeTmp;
                this.schoolCityCode = schoolCityCodeTmp;
                this.schoolAreaCode = schoolAreaCodeTmp;
                break;
            case 2:
                homeAreaCodeTmp = areasOfCity.get(i).getCODE();
                selectedAreaName = areasOfCity.get(i).getNAME();
                this.homeProvinceCode = homeProvinceCodeTmp;
                this.homeCityCode = homeCityCodeTmp;
                this.homeAreaCode = homeAreaCodeTmp;
                break;
            case 3:
                companyAreaCodeTmp = areasOfCity.get(i).getCODE();
                selectedAreaName = areasOfCity.get(i).getNAME();
                this.companyProvinceCode = companyProvinceCodeTmp;
                this.companyCityCode = companyCityCodeTmp;
                this.companyAreaCode = companyAreaCodeTmp;
                break;
        }
        //判断所有地址用
        if (null != selectedProvinceName && null != selectedCityName && null != selectedAreaName
                && !TextUtils.isEmpty(selectedProvinceName) && !TextUtils.isEmpty(selectedCityName) && !TextUtils.isEmpty(selectedAreaName)) {//全部不为空时展示
            // The label is rewritten only when all three shared names are non-empty. A pick that
            // followed an empty city list could leave an older name in place and still pass this
            // check.
            switch (addressType) {
                case 1:
                    tvChooseScholladdress.setText("   " + selectedProvinceName + ">" + selectedCityName + ">" + selectedAreaName);
                    break;
                case 2:
                    tvChooseHomeaddress.setText("   " + selectedProvinceName + ">" + selectedCityName + ">" + selectedAreaName);
                    break;
                case 3:
                    tvChooseCompanyaddress.setText("   " + selectedProvinceName + ">" + selectedCityName + ">" + selectedAreaName);
                default:
                    break;
            }
        }

    }
}
