/*
 * Lists the user's reservations, fetched once from initData through a keyed server request with
 * the user id passed through Des2.encode. The reply is decoded with Des2.decodeValue; a JSON array
 * is mapped item by item from YuyueParserBean into PurseBean rows for MyPreorderAdapter, while any
 * other text is shown as a toast. hideNoMsg and showNoMsg swap the list and the empty-state layout
 * so that one of the two is visible at a time.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.MyPreorderAdapter;
import com.lornera.jubao.domain.PurseBean;
import com.lornera.jubao.domain.YuyueParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的预约
 */

public class MyPreorderActivity extends BaseActivity {

    private LinearLayout noMsgLayout;// 空内容布局
    private MyPreorderAdapter adapter;// 适配器

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_preorder);

        listView = (ListView) findViewById(R.id.my_preorder_listview);
        noMsgLayout = (LinearLayout) findViewById(R.id.my_preorder_no_msg);
    }

    @Override
    protected void initData() {
        setTitle("我的预约");
        showBackBtn();
        getYuyueList();
    }

    /**
     * None of the views set up in initView are given this activity as a click listener, so there
     * is nothing to handle here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 获取预约列表
     */
    private void getYuyueList() {
        try {
            // 构建网络请求bean
            RequestBean rb = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("uid", Des2.encode(Utility.getCurrentAccount(MyPreorderActivity.this).getCustomerId()));
            rb.setRequestDataMap(map);
            rb.setContext(MyPreorderActivity.this);
            rb.setKey("totalTotalappreservationInfo");

            serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback<Object>() {

                @Override
                public void processData(int httpCode, Object paramObject, String message) {
                    try {
                        if (Utility.isNotNull(message)) {
                            String dataResult = Des2.decodeValue(message);
                            // Only text starting with [ is parsed as a list; a JSON object or a
                            // plain message falls to the toast branch below.
                            if (dataResult.startsWith("[")) {
                                JSONArray ja = new JSONArray(dataResult);

                                // An empty array shows the empty-state layout and returns without
                                // setting any adapter.
                                if (ja == null || ja.length() <= 0) {
                                    showNoMsg();
                                    return;
                                }

                                List<PurseBean> tempList = new ArrayList<PurseBean>();
                                for (int i = 0; i < ja.length(); i++) {
                                    // Each element is turned back into a string and parsed by Gson
                                    // on its own; a failure on any element jumps to the catch
                                    // below, so no rows are shown.
                                    YuyueParserBean itemBean = new Gson().fromJson(ja.getJSONObject(i).toString(), YuyueParserBean.class);
                                    PurseBean bean = new PurseBean();
                                    bean.setUsername(itemBean.getContact());
                                    bean.setMobile(itemBean.getPhone());
                                    bean.setEmail(itemBean.getEmail());
                                    bean.setName(itemBean.getName());
                                    String date = itemBean.getCreated_at();
                                    // created_at is cut at the first space, so a value of the form
                                    // "A B" keeps only "A"; a value with no space is kept whole.
                                    if (date.contains(" ")) {
                                        date = date.split(" ")[0];
                                    }
                                    bean.setDate(date);
                                    tempList.add(bean);
                                }
                                adapter = new MyPreorderAdapter(MyPreorderActivity.this, tempList);
                                listView.setAdapter(adapter);
                                if (adapter.getCount() > 0) {
                                    hideNoMsg();
                                } else {
                                    showNoMsg();
                                }
                            } else {
                                // Decoded text that is not an array is shown to the user as it is.
                                showToastShort(dataResult);
                            }
                        } else {
                            // An empty reply gets the generic data_access_failed toast.
                            showToastShort(R.string.data_access_failed);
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

    /**
     * 隐藏无消息布局
     */
    private void hideNoMsg() {
        listView.setVisibility(View.VISIBLE);
        noMsgLayout.setVisibility(View.GONE);
    }

    /**
     * 显示无消息布局
     */
    private void showNoMsg() {
        listView.setVisibility(View.GONE);
        noMsgLayout.setVisibility(View.VISIBLE);
    }
}
