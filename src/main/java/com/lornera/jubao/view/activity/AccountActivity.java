/*
 * Shows the signed-in user's profile and reloads it after each edit. initView finds the views and
 * keeps the table hidden. initData registers a receiver for "bindingTel" broadcasts and calls
 * getData. getData sends the Des2-encoded mobile to the "totalTotalappuserinfo" service, caches
 * the decoded JSON, parses it into currentBean and renders it with setContent. getCity then
 * fetches the city name and puts it in front of the address. Clicking a row opens
 * UpdateUserInfoActivity with a request code, and a RESULT_OK return hides the table and repeats
 * the load.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.UserInfoParserBean;

import java.util.LinkedHashMap;

public class AccountActivity extends BaseActivity {
    private TextView tv_chineseName, tv_sex, tv_id, tv_telephone, tv_email,
            tv_adress;
    /**
     * The email and address rows get their listeners once in initView; the name, sex and ID rows
     * are switched on or off by setContent on every load.
     */
    private TableRow chineeNameRow, sexRow, idRow, emailRow, adressRow;
    private TableLayout account_content_layout;
    /**
     * This is null until the first profile response parses; setContent, getCity and several
     * onClick cases read it.
     */
    private UserInfoParserBean currentBean;
    private ImageView account_1_tv_chinese_name_jt, account_1_tv_sex_jt,
            account_1_tv_id_jt;
    /**
     * It is registered in initData and unregistered in onDestroy, so each instance lives exactly
     * as long as the activity.
     */
    private telReceiver telReceiver;
    /**
     * This stays empty until getCity receives a response with status 200; it is handed to the
     * address editor as the current province and city.
     */
    private String provinceandcity = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account_1);

        account_content_layout = (TableLayout) $(R.id.account_content_layout);
        // The table stays hidden until setContent reaches its end, so a partly filled profile is
        // never shown.
        account_content_layout.setVisibility(View.GONE);

        chineeNameRow = (TableRow) $(R.id.account_1_tableRow_chinese_name);
        sexRow = (TableRow) $(R.id.account_1_tableRow_sex);
        idRow = (TableRow) $(R.id.account_1_tableRow_id);
        emailRow = (TableRow) $(R.id.account_1_tableRow_email);
        adressRow = (TableRow) $(R.id.account_1_tableRow_adress);

        tv_chineseName = (TextView) $(R.id.account_1_tv_chinese_name);
        tv_sex = (TextView) $(R.id.account_1_tv_sex);
        tv_id = (TextView) $(R.id.account_1_tv_id);
        tv_telephone = (TextView) $(R.id.account_1_tv_telephone);
        tv_email = (TextView) $(R.id.account_1_tv_email);
        tv_adress = (TextView) $(R.id.account_1_tv_adress);

        account_1_tv_chinese_name_jt = (ImageView) $(R.id.account_1_tv_chinese_name_jt);
        account_1_tv_sex_jt = (ImageView) $(R.id.account_1_tv_sex_jt);
        account_1_tv_id_jt = (ImageView) $(R.id.account_1_tv_id_jt);

        // Only these two rows get a listener here, because editing them never depends on the
        // verification state.
        emailRow.setOnClickListener(this);
        adressRow.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("个人信息");
        telReceiver = new telReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bindingTel");
        // The filter matches only the "bindingTel" action, and onDestroy must undo this
        // registration.
        registerReceiver(telReceiver, filter);

        // Passing false here makes the first load non-silent, while getCity always passes true.
        getData(false);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops late broadcasts from reaching a receiver
        // whose activity has been destroyed.
        unregisterReceiver(telReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each case sends its code both as the "AccountActivity_1" extra and as the request code,
        // so UpdateUserInfoActivity can tell which field it is editing.
        switch (v.getId()) {
            case R.id.account_1_tableRow_chinese_name:
                intent = new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("AccountActivity_1", 1002).putExtra(
                                "KEY_CODE", currentBean.getRealname());
                startActivityForResult(intent, 1002);
                break;
            case R.id.account_1_tableRow_sex:
                intent = new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("AccountActivity_1", 1008).putExtra(
                                "KEY_CODE", tv_sex.getText().toString().trim());
                startActivityForResult(intent, 1008);
                break;
            case R.id.account_1_tableRow_id:
                intent = new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("AccountActivity_1", 1004).putExtra(
                                "KEY_CODE", currentBean.getCard_number())
                        .putExtra("birthday", currentBean.getBirthday());
                startActivityForResult(intent, 1004);
                break;

            case R.id.account_1_tableRow_email:
                intent = new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("AccountActivity_1", 1005).putExtra(
                                "KEY_CODE", tv_email.getText().toString().trim());
                startActivityForResult(intent, 1005);
                break;

            case R.id.account_1_tableRow_adress:
                intent = new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("AccountActivity_1", 1006)
                        .putExtra("provinceandcity", provinceandcity)
                        .putExtra("detailname", currentBean.getAddress())
                        .putExtra("cityid", currentBean.getCity());
                startActivityForResult(intent, 1006);
                break;

        }

    }

    private void setContent() {
        try {
            // When is_auth equals "1", the name, sex and ID rows lose their listeners and their
            // arrow icons are hidden. Any other value, including null, makes them editable again.
            // Both branches are needed because a reload can change the state.
            if ("1".equals(currentBean.getIs_auth())) {
                chineeNameRow.setOnClickListener(null);
                sexRow.setOnClickListener(null);
                idRow.setOnClickListener(null);
                account_1_tv_chinese_name_jt.setVisibility(View.INVISIBLE);
                account_1_tv_sex_jt.setVisibility(View.INVISIBLE);
                account_1_tv_id_jt.setVisibility(View.INVISIBLE);
            } else {
                chineeNameRow.setOnClickListener(this);
                sexRow.setOnClickListener(this);
                idRow.setOnClickListener(this);
                account_1_tv_chinese_name_jt.setVisibility(View.VISIBLE);
                account_1_tv_sex_jt.setVisibility(View.VISIBLE);
                account_1_tv_id_jt.setVisibility(View.VISIBLE);
            }
            tv_chineseName.setText(Utility.getNameFormat(currentBean
                    .getRealname()));
            tv_telephone.setText(currentBean.getMobile());

            // Gender "1" shows male and any other non-null value shows female. A null gender
            // leaves the previous text in place.
            if (Utility.isNotNull(currentBean.getGender())) {
                tv_sex.setText(currentBean.getGender().equals("1") ? getResources()
                        .getString(R.string.male)
                        : getResources().getString(R.string.female));
            }

            tv_id.setText(Utility.getIdNumFormat(currentBean.getCard_number()));

            // Clearing to "" removes the text left over from an earlier load when the new profile
            // has no email.
            if (Utility.isNotNull(currentBean.getEmail())) {
                tv_email.setText(currentBean.getEmail());
            } else {
                tv_email.setText("");
            }

            // This shows the bare address; getCity may later replace it with city plus address.
            if (Utility.isNotNull(currentBean.getAddress())) {
                tv_adress.setText(currentBean.getAddress());
            } else {
                tv_adress.setText("");
            }
            // An exception in any step above skips this line, so the table stays hidden and the
            // error is only printed.
            account_content_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取信息
     */
    private void getData(final boolean inSilence) {
        try {
            RequestBean bean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            // The only request parameter is the stored account's mobile number, encoded with Des2.
            map.put("mobile",
                    Des2.encode(Utility.getCurrentAccount(this).getMobile()));
            bean.setRequestDataMap(map);
            bean.setContext(this);
            bean.setKey("totalTotalappuserinfo");
            serverDataManager.getDataFromServerSoapMagento(bean,
                    new DataCallback<Object>() {
                        @Override
                        public void processData(int paramInt,
                                Object paramObject, String callBackObj) {
                            try {
                                // Unlike getCity, this callback ignores paramInt and only tests
                                // the body: an empty body shows a toast and currentBean keeps its
                                // old value.
                                if (Utility.isNotNull(callBackObj)) {
                                    String decodestr = Des2.decodeValue(callBackObj);
                                    // The decoded JSON is cached under SP_MAIN_CACHE_USER_INFO
                                    // before it is parsed, so a parse failure still leaves it
                                    // cached.
                                    Utility.saveStringToMainSP(AccountActivity.this,
                                            "SP_MAIN_CACHE_USER_INFO", decodestr);
                                    UserInfoParserBean bean2 = new Gson().fromJson(decodestr,
                                            UserInfoParserBean.class);
                                    currentBean = bean2;
                                    setContent();
                                } else {
                                    showToastShort(getResources().getString(
                                            R.string.Failed_user_information));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block means getCity runs after success, an empty
                                // response or an exception. After a failed reload it may use the
                                // bean from the previous load.
                                getCity();
                            }
                        }
                    }, inSilence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求城市名称
     */
    private void getCity() {
        try {
            // No city request is sent while currentBean is null or has no city id.
            if (currentBean != null
                    && !Utility.isNull(currentBean.getCity())) {
                RequestBean bean = new RequestBean();
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("city_id", Des2.encode(currentBean.getCity()));
                bean.setRequestDataMap(map);
                bean.setContext(this);
                bean.setKey("totalTotalgetCityName");
                serverDataManager.getDataFromServerSoapMagento(bean,
                        new DataCallback<Object>() {
                            @Override
                            public void processData(int paramInt,
                                    Object paramObject, String callbackObj) {
                                try {
                                    // Only status 200 is accepted. Any other status shows a toast,
                                    // and 200 with an empty body does nothing.
                                    if (paramInt == 200) {
                                        if (Utility.isNotNull(callbackObj)) {
                                            String s = Des2
                                                    .decodeValue(callbackObj);
                                            provinceandcity = s;
                                            if (Utility
                                                    .isNotNull(currentBean.getAddress())) {
                                                // The two strings are joined with no separator. For
                                                // example, city text "AB" and address "Road 5" show
                                                // as "ABRoad 5".
                                                tv_adress.setText(s
                                                        + currentBean
                                                                .getAddress());
                                            } else {
                                                tv_adress.setText(s);
                                            }
                                        }
                                    } else {
                                        showToastShort("获取城市信息失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =======================内部类=========================
    /**
     * 修改电话的广播接收者
     */
    public class telReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the label is updated; currentBean keeps the old mobile, so the next reload
            // shows whatever the server returns.
            if (action.equals("bindingTel")) {
                String tel = intent.getExtras().getString("tel");
                tv_telephone.setText(tel);
            }
        }

    }

    // ==========================需要返回值的startActivity==========================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; a cancelled edit leaves the screen as it was. The
        // table is hidden until setContent shows it again.
        if (resultCode == Activity.RESULT_OK) {
            account_content_layout.setVisibility(View.GONE);
            getData(false);
        }
        // super.onActivityResult is called for every result, whether or not a reload was started.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
