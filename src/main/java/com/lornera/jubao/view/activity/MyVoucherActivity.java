/*
 * Shows the user's coupons in one list split across three tabs (unused, used, expired), each tab
 * backed by its own adapter that is loaded only when first needed. initView binds the views and
 * sends their clicks to onClick, and initData selects the unused tab and fetches type 1. A tab
 * click reuses that tab's cached adapter, or clears the list and calls getData. getData's callback
 * decodes the server's JSON array into CouponParserBean objects, stores the adapter for that type
 * and attaches it only if its tab is still selected. Returning from the bind screen with RESULT_OK
 * reloads or drops the unused cache, and result code 101 is passed back up.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.MyCardVoucherAdapter;
import com.lornera.jubao.domain.CouponParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的卡券
 *
 */
public class MyVoucherActivity extends BaseActivity {

    /**
     * The selected state of these three tabs is what decides which tab is showing; the item click
     * handler, the network callback and onActivityResult all read it.
     */
    private RelativeLayout lin_notuse_sel;             // 未使用的卡券
    private RelativeLayout lin_haveuse_sel;            // 已经使用的卡券
    private RelativeLayout lin_expired_sel;            // 过期的卡券
    /**
     * Indicator images for the tabs; onClick shows the one under the active tab and hides the
     * other two.
     */
    private ImageView lin_notuse_selIV;
    private ImageView lin_haveuse_selIV;
    private ImageView lin_expired_selIV;
    private TextView tv_bind_new_voucher;              // 绑定卡券

    /**
     * Cached adapters for types 1, 2 and 3. Null means not loaded yet or dropped, so the next
     * click on that tab fetches again.
     */
    private MyCardVoucherAdapter adapter1;
    private MyCardVoucherAdapter adapter2;
    private MyCardVoucherAdapter adapter3;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_card_voucher);

        lin_notuse_sel = (RelativeLayout) findViewById(R.id.lin_notuse_sel);
        lin_haveuse_sel = (RelativeLayout) findViewById(R.id.lin_haveuse_sel);
        lin_expired_sel = (RelativeLayout) findViewById(R.id.lin_expired_sel);
        tv_bind_new_voucher = (TextView) findViewById(R.id.tv_bind_new_voucher);
        lin_expired_selIV = (ImageView) findViewById(R.id.lin_expired_sel_iv);
        lin_haveuse_selIV = (ImageView) findViewById(R.id.lin_haveuse_sel_iv);
        lin_notuse_selIV = (ImageView) findViewById(R.id.lin_notuse_sel_iv);

        // One list serves all three tabs; switching tabs only swaps its adapter.
        listView = (ListView) findViewById(R.id.list_card_voucher_item);

        lin_notuse_sel.setOnClickListener(this);
        lin_haveuse_sel.setOnClickListener(this);
        lin_expired_sel.setOnClickListener(this);
        tv_bind_new_voucher.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            showBackBtn();
            setTitle("我的卡券");
            // 默认显示未使用的卡券
            lin_notuse_sel.setSelected(true);
            lin_notuse_selIV.setVisibility(View.VISIBLE);
            // The position is looked up in the adapter of the selected tab. For example, with the
            // expired tab selected, tapping position 2 reads adapter3.getItem(2) and sends type 3.
            // If no tab is selected, itemBean stays null and nothing opens.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    CouponParserBean itemBean = null;
                    // type 1:未使用 2:已使用 3:已过期
                    int type = 1;
                    if (lin_notuse_sel.isSelected()) {
                        itemBean = adapter1.getItem(position);
                        type = 1;
                    } else if (lin_haveuse_sel.isSelected()) {
                        itemBean = adapter2.getItem(position);
                        type = 2;
                    } else if (lin_expired_sel.isSelected()) {
                        itemBean = adapter3.getItem(position);
                        type = 3;
                    }
                    if (itemBean != null) {
                        // The coupon travels as a Gson JSON string under KEY_VALUE, with KEY_TYPE
                        // telling the detail screen which state it is in.
                        startActivity(new Intent(MyVoucherActivity.this, CardVoucherDetailsActivity.class)
                                .putExtra("KEY_VALUE", new Gson().toJson(itemBean)).putExtra("KEY_TYPE", type));
                    }
                }
            });
            // Both this header button and tv_bind_new_voucher open the bind screen with request
            // code 0, which onActivityResult handles.
            showRightBtn("绑定新卡券", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(MyVoucherActivity.this, BindCardVoucherActivity.class), 0);
                }
            });
            // Only type 1 loads at start; types 2 and 3 are fetched on their first tab click.
            getData(1);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.lin_notuse_sel: {
                    // 未使用
                    lin_notuse_sel.setSelected(true);
                    lin_haveuse_sel.setSelected(false);
                    lin_expired_sel.setSelected(false);
                    lin_notuse_selIV.setVisibility(View.VISIBLE);
                    lin_haveuse_selIV.setVisibility(View.GONE);
                    lin_expired_selIV.setVisibility(View.GONE);
                    // A cached adapter is reused with no network call. Otherwise the list is
                    // cleared so the previous tab's coupons do not stay on screen under the new
                    // tab while loading.
                    if (adapter1 != null) {
                        listView.setAdapter(adapter1);
                    } else {
                        listView.setAdapter(null);
                        // Tapping again before the response arrives sends another request, and
                        // whichever response comes back last sets adapter1.
                        getData(1);
                    }
                }
                break;
                case R.id.lin_haveuse_sel: {
                    // 已使用
                    lin_haveuse_sel.setSelected(true);
                    lin_notuse_sel.setSelected(false);
                    lin_expired_sel.setSelected(false);
                    lin_notuse_selIV.setVisibility(View.GONE);
                    lin_haveuse_selIV.setVisibility(View.VISIBLE);
                    lin_expired_selIV.setVisibility(View.GONE);
                    if (adapter2 != null) {
                        listView.setAdapter(adapter2);
                    } else {
                        listView.setAdapter(null);
                        getData(2);
                    }
                }
                break;
                case R.id.lin_expired_sel: {
                    // 已过期
                    lin_expired_sel.setSelected(true);
                    lin_haveuse_sel.setSelected(false);
                    lin_notuse_sel.setSelected(false);
                    lin_notuse_selIV.setVisibility(View.GONE);
                    lin_haveuse_selIV.setVisibility(View.GONE);
                    lin_expired_selIV.setVisibility(View.VISIBLE);
                    if (adapter3 != null) {
                        listView.setAdapter(adapter3);
                    } else {
                        listView.setAdapter(null);
                        getData(3);
                    }
                }
                break;
                case R.id.tv_bind_new_voucher: {
                    // Uses the same request code as the header button, so both paths reach the
                    // same branch in onActivityResult.
                    startActivityForResult(new Intent(this, BindCardVoucherActivity.class), 0);
                }
                break;
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取卡券
     *
     * @param type (1:未使用, 2:已使用, 3:已过期)
     */
    private void getData(final int type) {
        try {
            RequestBean bean = new RequestBean();
            // The LinkedHashMap keeps the parameters in insertion order (uid, type, limit_money),
            // and each value is encoded with Des2 before it is sent.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
            map.put("type", Des2.encode(String.valueOf(type)));
            map.put("limit_money", Des2.encode("-1"));
            bean.setRequestDataMap(map);
            bean.setContext(this);
            // The key names the server operation; the same request serves all three tabs and only
            // the type value differs.
            bean.setKey("totalTotalcouponNewLists");
            serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
                @Override
                public void processData(int statusCode, Object paramObject, String json) {
                    try {
                        // A non-200 status shows a toast. A 200 with empty json leaves the adapter
                        // untouched, so the tab stays blank and its next click tries again.
                        if (statusCode == 200) {
                            if (Utility.isNotNull(json)) {
                                json = Des2.decodeValue(json);
                                // An empty array still builds an empty list and an adapter, so
                                // that tab counts as loaded and is not fetched again on later
                                // clicks.
                                JSONArray ja = new JSONArray(json);
                                List<CouponParserBean> list = new ArrayList<CouponParserBean>();
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        CouponParserBean itemBean = new Gson().fromJson(ja.getJSONObject(i).toString(), CouponParserBean.class);
                                        list.add(itemBean);
                                    }
                                }
                                // The response can arrive after the user has switched tabs. For
                                // example, if type 2 is requested and the expired tab is clicked
                                // before the reply, adapter2 is stored but the list stays on the
                                // expired tab.
                                switch (type) {
                                    case 1:
                                        adapter1 = new MyCardVoucherAdapter(MyVoucherActivity.this, list);
                                        if (lin_notuse_sel.isSelected()) {
                                            listView.setAdapter(adapter1);
                                        }
                                        break;
                                    case 2:
                                        adapter2 = new MyCardVoucherAdapter(MyVoucherActivity.this, list);
                                        if (lin_haveuse_sel.isSelected()) {
                                            listView.setAdapter(adapter2);
                                        }
                                        break;
                                    case 3:
                                        adapter3 = new MyCardVoucherAdapter(MyVoucherActivity.this, list);
                                        if (lin_expired_sel.isSelected()) {
                                            listView.setAdapter(adapter3);
                                        }
                                        break;
                                }
                            }

                        } else {
                            showToastShort("获取卡券信息失败");
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, e);
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful bind, the unused list is refetched now if it is visible. Otherwise
        // adapter1 is dropped so the next click on the unused tab fetches fresh data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (lin_notuse_sel.isSelected()) {
                        getData(1);
                    } else {
                        adapter1 = null;
                    }
                    break;
            }
        }
        else if (resultCode == 101)
        {
            // Result code 101 is passed to this screen's caller and this screen closes, whatever
            // the request code was.
            setResult(101);
            this.back();
        }
    }
}
