/*
 * Lets the user type a voucher code and bind it to the current account. While the user types, the
 * code is regrouped into blocks of four separated by full-width spaces. On submit, those spaces
 * are stripped and the code and customer id are each passed through Des2.encode and sent under the
 * request key "totalTotalbindCoupon". A decoded reply of "1" opens a success dialog that closes
 * the screen with a result. Any other reply is shown in the warning text under the input.
 */
package com.lornera.jubao.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

/**
 * 绑定卡券
 */
public class BindCardVoucherActivity extends BaseActivity
{
	private EditText edt_input_code;
	private TextView tv_warn_code;
	private Button btn_bind_voucher;
	private CustomDialog customDialog;
	/**
	 * Set from the return value of showChangSuccessDialog so the dialog's own button listener can
	 * dismiss it; the listener only runs after the assignment has happened.
	 */
	private Dialog currentDialog;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_bind_card_voucher_1);
		edt_input_code = (EditText) findViewById(R.id.edt_input_code);
		tv_warn_code = (TextView) findViewById(R.id.tv_warn_code);
		btn_bind_voucher = (Button) findViewById(R.id.btn_bind_voucher);
		btn_bind_voucher.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		setTitle("绑定新卡券");
		showBackBtn();
		customDialog = new CustomDialog(this);
		edt_input_code.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try
				{
					// Hides the warning only when the field is emptied, so an old server message
					// stays visible while the user edits a non-empty code.
					if (s.length() > 0)
					{
						// 每4个字符插入一个全角空格分组显示
						String preStr = "";
						String lin = s.toString().replace("　", "");
						for (int i = 0; i < lin.length(); i++)
						{
							if (i > 0 && i % 4 == 0)
							{
								preStr += "　";
							}
							preStr += lin.charAt(i);
						}
						// setText below fires this watcher again; on that pass the text already
						// equals the grouped form, so this check stops the repeat.
						if (!s.toString().equals(preStr))
						{
							edt_input_code.setText(preStr);
							if (Utility.isNotNull(preStr))
							{
								// Moves the cursor to the end, since replacing the text would
								// otherwise leave it out of place.
								edt_input_code.setSelection(preStr.length());
							}
						}
					} else
					{
						tv_warn_code.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e)
				{
					LogTool.e(TAG, e);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_bind_voucher:
			{
				if (validate())
				{
					tv_warn_code.setVisibility(View.INVISIBLE);
					commit();
				}
			} break;

			default:
			break;
		}
	}

	private boolean validate()
	{
		boolean flag = true;
		// Only checks for emptiness; a code made only of separators cannot occur because
		// separators are only inserted between characters.
		if (Utility.isNull(edt_input_code.getText().toString()))
		{
			showToastShort("请输入宝码");
			flag = false;
		}
		return flag;
	}

	private void commit()
	{
		try
		{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// The full-width separators are display-only and are removed before encoding.
			map.put("code", Des2.encode(edt_input_code.getText().toString().replace("　", "")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalbindCoupon");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
			{
				@Override
				public void processData(int type,Object process, String param)
				{
					try
					{
						if (type == 200)
						{
							if (Utility.isNotNull(param))
							{
								String response = Des2.decodeValue(param);
								// "1" is the only reply treated as success; any other decoded text
								// is taken as a message to show the user.
								if(response.equals("1"))
								{
									currentDialog = customDialog.showChangSuccessDialog(BindCardVoucherActivity.this, new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											currentDialog.dismiss();
											// The confirm button returns result 101, while
											// cancelling the dialog returns RESULT_OK, so the
											// caller can tell the two exits apart.
											setResult(101);//成功
											back();
										}
									});
									currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
									{
										@Override
										public void onCancel(DialogInterface dialog)
										{
											setResult(RESULT_OK);
											back();
										}
									});
								}else{
									tv_warn_code.setText(response);
									tv_warn_code.setVisibility(View.VISIBLE);
								}
							}
						} else
						{
							// A non-200 type gets a generic toast; a 200 reply with an empty param
							// shows nothing.
							showToastShort("绑定卡券失败");
						}
					} catch (Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
}
