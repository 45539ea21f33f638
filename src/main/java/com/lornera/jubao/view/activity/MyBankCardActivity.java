package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.MyBankCardAdapter;
import com.lornera.jubao.domain.BankCZInfoParserBean;
import com.lornera.jubao.domain.BankTXInfoContentParserBean;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Title: 管理银行卡</p>
 */

public class MyBankCardActivity extends BaseActivity {
	/** 适配器 */
	private MyBankCardAdapter adapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_bank_card);
		listView = (ListView) findViewById(R.id.addBankCardListView);
		// The list is made visible explicitly here, and nothing later in this class changes its
		// visibility.
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		showBackBtn();
		setTitle("我的银行卡");

		getData();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 显示数据
	 */
	private void setContent(List<BankTXInfoContentParserBean> list) {
		// A new adapter is built on each call, which replaces any earlier list content.
		adapter = new MyBankCardAdapter(MyBankCardActivity.this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
	    try {
            RequestBean rb = new RequestBean();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            // Every parameter, including the fixed bank_type and status values of "1", is passed
            // through Des2.encode before sending.
            params.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
            params.put("bank_type", Des2.encode("1"));
            params.put("status", Des2.encode("1"));
            rb.setRequestDataMap(params);
            rb.setContext(this);
            // The SOAP request is addressed by this key rather than by a URL.
            rb.setKey("walletsMoneygetBankInfo");
            serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback<Object>() {

                @Override
                public void processData(int httpCode, Object paramObject, String paramString) {
                    try {
                        // Only an HTTP 200 with a non-empty body is handled. Other codes or an
                        // empty body do nothing, which leaves the list empty and the screen open.
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            if (Utility.isNotNull(paramString)) {
                                // The body is decoded with Des2 before Gson parses it into
                                // BankCZInfoParserBean.
                                String decryptedStr = Des2.decodeValue(paramString);
                                Gson gson = new Gson();
                                BankCZInfoParserBean infoBean = gson.fromJson(decryptedStr, BankCZInfoParserBean.class);
                                // Code 100 with at least one card fills the list. Code 100 with a
                                // null or empty list, or any other code, shows a toast and closes
                                // the screen through back().
                                if (infoBean.getCode() == 100) {
                                    if (infoBean.getData() != null && infoBean.getData().size() > 0) {
                                        setContent(infoBean.getData());
                                    } else {
                                        showToastShort("暂无绑定银行卡");
                                        back();
                                    }
                                } else {
                                    showToastShort(infoBean.getMsg());
                                    back();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Decode and parse failures end up here and are only logged.
                        LogTool.e(TAG, e);
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
	}
}
