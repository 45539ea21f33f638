/*
 * Shows a product's details from intent extras (image URL, name, info, intro, product id) and lets
 * a logged-in user submit a reservation with a name, an 11-character mobile and an optional email.
 * initData fills the views, then getData prefills the contact fields from the user's server
 * profile. If the server reply is empty, getData uses a copy cached in main shared preferences
 * instead. Clicking the button checks login first. Without an account it opens LoginActivity with
 * request code 0, and an OK result reloads the profile. A successful reservation opens
 * OrderSuccessActivity with request code 1, and an OK result from it leaves this screen.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.UserInfoParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class TrustDetailActivity extends BaseActivity{
	
	private ImageView photoIV;
	private TextView nameTV;
	private TextView infoTV;
	private TextView timeTV;
	private TextView priceTV;
	private TextView percentTV;
	private TextView paybackTV;
	private TextView introTV;
	private EditText nameET;
	private EditText mobileET;
	private EditText emailET;
	private Button doBtn;
	/**
	 * Created only when an image URL extra is present, so it stays null otherwise.
	 */
	private SyncImageLoader syncImageLoader;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_finance_detail);
		photoIV = (ImageView) findViewById(R.id.finance_detail_iv);
		nameTV = (TextView) findViewById(R.id.finance_detail_name);
		infoTV = (TextView) findViewById(R.id.finance_detail_info);
		timeTV = (TextView) findViewById(R.id.finance_detail_time);
		priceTV = (TextView) findViewById(R.id.finance_detail_price);
		percentTV = (TextView) findViewById(R.id.finance_detail_percent);
		paybackTV = (TextView) findViewById(R.id.finance_detail_payback);
		introTV = (TextView) findViewById(R.id.finance_detail_intro);
		nameET = (EditText) findViewById(R.id.finance_detail_name_et);
		mobileET = (EditText) findViewById(R.id.finance_detail_mobile_et);
		emailET = (EditText) findViewById(R.id.finance_detail_email_et);
		doBtn = (Button) findViewById(R.id.finance_detail_do);
		// The submit button is the only view that routes clicks to this activity's onClick.
		doBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			setTitle(R.string.reservation);
			ViewUtil.autoLayoutParamsBy720(this, photoIV, 264, 264);
			String imgUrl = getIntent().getStringExtra("KEY_IMAGE");
			String name = getIntent().getStringExtra("KEY_NAME");
			String info = getIntent().getStringExtra("KEY_INFO");
			String intro = getIntent().getStringExtra("KEY_INTRO");
			if(Utility.isNotNull(imgUrl)){
				syncImageLoader = new SyncImageLoader(this);
				// The bitmap arrives through the callback and is set directly on photoIV. onError
				// does nothing, so a failed load leaves the view's existing image.
				syncImageLoader.loadImage(imgUrl, "/jbw/img/", new OnFileLoadListener() {
					@Override
					public void onFileLoad(int id, String fileUrl, Object obj) {
						photoIV.setImageBitmap((Bitmap)obj);
					}
					@Override
					public void onError(int id, String fileUrl) {
						
					}
				});
			}
			if(Utility.isNotNull(name)){
				nameTV.setText(name);
			}
			if(Utility.isNotNull(info)){
				// strip HTML tags
				while(info.contains("<")){
					int start = info.indexOf("<");
					int end = info.indexOf(">", start);
					if(end < 0){
						break;
					}
					info = info.substring(0,start)+info.substring(end+1);
				}
				// Non-breaking-space entities are deleted, not turned into spaces.
				info = info.replace("&nbsp;", "");
				// The tags were stripped above, so these inserted breaks are the only markup left.
				// Each subscribe and product_period label then starts on a new line when
				// Html.fromHtml renders it.
				info = info.replace(getResources().getString(R.string.subscribe), "<br/>"+getResources().getString(R.string.subscribe))
						.replace(getResources().getString(R.string.product_period), "<br/>"+getResources().getString(R.string.product_period));
				infoTV.setText(Html.fromHtml(info));
			}
			if(Utility.isNotNull(intro)){
				// Unlike info, the intro keeps its HTML and is rendered as-is.
				introTV.setText(Html.fromHtml(intro));
			}
			// This runs last, after the views are filled, and does nothing when no account is
			// logged in.
			getData();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finance_detail_do:
			if(Utility.getCurrentAccount(this)!=null){
				// The button's text acts as the "already reserved" flag. checkIfCanCommit sets it
				// to pre_order when a reservation for this product exists, and a click then only
				// shows a toast.
				if(doBtn.getText().toString().equals(getResources().getString(R.string.pre_order))){
					showToastShort(getResources().getString(R.string.has_been_made));
				}else{
					if(validate()){
						doCommit();
					}
				}
			}else{
				showToastShort(getResources().getString(R.string.not_logged_on));
				// Request code 0 is handled in onActivityResult, where RESULT_OK reloads the
				// profile.
				startActivityForResult(new Intent(TrustDetailActivity.this, LoginActivity.class), 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and shows a toast for the first failure only. The mobile must
	 * be exactly 11 characters, and its contents are not checked here. The email is validated only
	 * when something was typed.
	 */
	private boolean validate(){
		boolean result = false;
		if(Utility.isNull(nameET.getText().toString())){
			showToastShort(getResources().getString(R.string.enter_contact_name));
		}else if(Utility.isNull(mobileET.getText().toString())){
			showToastShort(getResources().getString(R.string.enter_contact_phonenum));
		}else if(mobileET.getText().toString().length()!=11){
			showToastShort(R.string.invalid_mobile);
		}else if(Utility.isNotNull(emailET.getText().toString())&&!Utility.isEmail(emailET.getText().toString())){
			showToastShort(getResources().getString(R.string.emailnot_correct));
		}else{
			result = true;
		}
		return result;
	}
	
	private void getData(){
		try {
			if(Utility.getCurrentAccount(this)!=null){
				RequestBean request = new RequestBean();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				// The request carries one entry: the logged-in account's mobile, encoded with
				// Des2.
				map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
				request.setRequestDataMap(map);
				request.setContext(this);
				request.setKey("totalTotalappuserinfo");
				serverDataManager.getDataFromServerSoapMagento(request, new DataCallback<Object>() {
					@Override
					public void processData(int id, Object obj, String json) {
						try {
							String returnjson = "";
							// A non-empty reply is decoded and overwrites the cache. An empty
							// reply falls back to the last cached value, so the fields can be
							// prefilled offline.
							if(Utility.isNotNull(json)){
								returnjson = Des2.decodeValue(json);
								Utility.saveStringToMainSP(TrustDetailActivity.this, "SP_MAIN_CACHE_USER_INFO", returnjson);
							}else{
								returnjson = Utility.getStringFromMainSP(TrustDetailActivity.this, "SP_MAIN_CACHE_USER_INFO");
							}
							// The toast appears only when both the reply and the cache are empty.
							if(Utility.isNotNull(returnjson)){
								Gson gson = new Gson();
								UserInfoParserBean bean = gson.fromJson(returnjson, UserInfoParserBean.class);
								if(Utility.isNotNull(bean.getMobile())){
									String mobile = bean.getMobile();
									mobileET.setText(mobile);
									// Each field is filled only when the profile value is
									// non-empty, and the cursor is moved to the end of the text.
									mobileET.setSelection(mobile.length());
								}
								if(Utility.isNotNull(bean.getRealname())){
									String name = bean.getRealname();
									nameET.setText(name);
									nameET.setSelection(name.length());
								}
								if(Utility.isNotNull(bean.getEmail())){
									String email = bean.getEmail();
									emailET.setText(email);
									emailET.setSelection(email.length());
								}
							}else{
								showToastShort(getResources().getString(R.string.Failed_user_information));
							}
						} catch (Exception e) {
							LogTool.e(TAG, e);
						}
					}
				}, false);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Asks for the customer's reservations, filtered by customer id. The request nests the filter
	 * as filters → {filter: [{key: "customer_id", value: id}]}.
	 */
	private void checkIfCanCommit(){
		try {
			if(Utility.getCurrentAccount(this)!=null){
				RequestBean request = new RequestBean();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				LinkedHashMap<String, Object> itemMap = new LinkedHashMap<String, Object>();
				List<LinkedHashMap<String, Object>> itemList = new ArrayList<LinkedHashMap<String, Object>>();
				LinkedHashMap<String, Object> item_childMap = new  LinkedHashMap<String, Object>();
				item_childMap.put("key", "customer_id");
				item_childMap.put("value", Utility.getCurrentAccount(this).getCustomerId());
				itemList.add(item_childMap);
				itemMap.put("filter", itemList);
				map.put("filters", itemMap);
				request.setRequestDataMap(map);
				request.setContext(this);
				request.setKey("salesReservationList");
				serverDataManager.getDataFromServerSoapMagento(request, new DataCallback<Object>() {
					@Override
					public void processData(int id, Object obj, String json) {
						try {
							if(obj!=null&&obj instanceof SoapObject){
								SoapObject result = (SoapObject) obj;
								if(result.getPropertyCount() > 0){
									// Each property is read as one reservation. Its product_id is
									// converted with String.valueOf and compared with the
									// KEY_PRODUCT_ID extra. The first match relabels the button
									// and stops the loop.
									for(int i=0;i<result.getPropertyCount();i++){
										SoapObject so = (SoapObject) result.getProperty(i);
										String productId = String.valueOf(so.getProperty("product_id"));
										if(productId.equals(getIntent().getStringExtra("KEY_PRODUCT_ID"))){
											doBtn.setText(getResources().getString(R.string.pre_order));
											break;
										}
									}
								}
							}else if(Utility.isNotNull(json)){
								showToastShort(json);
							} else {
								showToastShort(R.string.data_access_failed);
							}
						} catch (Exception e) {
							LogTool.e(TAG, e);
						}
					}
				}, true);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Reached only from onClick, after the login check and validate pass, so getCurrentAccount is
	 * expected to be non-null here.
	 */
	private void doCommit(){
		try {
			RequestBean request = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("customerId", Utility.getCurrentAccount(this).getCustomerId());
			map.put("productId", getIntent().getStringExtra("KEY_PRODUCT_ID"));
			map.put("reservationInfo", Utility.getReservationInfo(nameET.getText().toString(), mobileET.getText().toString(), emailET.getText().toString()));
			request.setRequestDataMap(map);
			request.setContext(this);
			request.setKey("acmcheckoutReservation");
			serverDataManager.getDataFromServerSoapMagento(request, new DataCallback<Object>() {
				@Override
				public void processData(int id, Object obj, String json) {
					try {
						// Any non-null result whose string form is non-empty counts as success. On
						// success the form is cleared before the success screen opens.
						if(obj!=null&&Utility.isNotNull(String.valueOf(obj))){
							nameET.setText("");
							mobileET.setText("");
							emailET.setText("");
							startActivityForResult(new Intent(TrustDetailActivity.this, OrderSuccessActivity.class), 1);
						}else{
							showToastShort(getResources().getString(R.string.pre_order_fail));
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
		// Results other than RESULT_OK are ignored for both request codes.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 0:
				getData();
				break;
			case 1:
				back();
				break;
			default:
				break;
			}
		}
	}
	
}
