/*
 * Shows the name and ID text passed in as KEY_NAME and KEY_INFO and asks the user to confirm them.
 * The right button sends an update for the current account's mobile, with a nested customerData
 * map setting is_auth to "1", under the key totalTotalappupdate. The left button goes back without
 * setting a result.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;

import java.util.LinkedHashMap;

/**
 * 身份确认
 */
public class IdCheckActivity extends BaseActivity
{
	private TextView nameTV, cardTV;
	private Button leftBtn, rightBtn;
	
	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_id_check);
		
		nameTV = (TextView) findViewById(R.id.id_check_name);
		cardTV = (TextView) findViewById(R.id.id_check_card);
		leftBtn = (Button) findViewById(R.id.id_check_btn_left);
		rightBtn = (Button) findViewById(R.id.id_check_btn_right);
		
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		showBackBtn();
		setTitle("身份确认");
		nameTV.setText("姓名：　" + getIntent().getStringExtra("KEY_NAME"));
		cardTV.setText("身份证：" + getIntent().getStringExtra("KEY_INFO"));
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.id_check_btn_left:
			back();
			break;
		case R.id.id_check_btn_right:
			doCommit();
			break;
		}
	}
	
	private void doCommit()
	{
		try
		{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Assumes a logged-in account. If the account cannot be read, the catch below logs the
			// exception and no request is sent.
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			
			LinkedHashMap<String, Object> customerDataMap = new LinkedHashMap<String, Object>();
			customerDataMap.put("is_auth", "1");
			map.put("customerData", customerDataMap);
			
			bean.setRequestDataMap(map);
			
			bean.setContext(this);
			bean.setKey("totalTotalappupdate");
			
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
			{
				@Override
				public void processData(int statusCode, Object paramObject, String paramString)
				{
					try
					{
						if(Utility.isNotNull(paramString))
						{
							String s = Des2.decodeValue(paramString);
							// Only the exact decoded string "1" counts as success; it sets
							// RESULT_OK and goes back. Any other non-empty reply is shown as the
							// message, and an empty reply gets a generic failure toast.
							if(s.equals("1"))
							{
								showToastShort("您已成功完成实名认证！");
								setResult(RESULT_OK);
								back();
							}
							else
							{
								showToastShort(s);
							}
						}
						else
						{
							showToastShort("实名认证失败");
						}
					}
					catch(Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
}
