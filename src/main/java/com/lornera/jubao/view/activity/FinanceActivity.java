/*
 * Shows the finance page, with a banner image on top and a list below. initData creates the image
 * loader before calling getData, because getData's callback uses it. getData requests banners,
 * builds BannerBean objects from the SOAP reply and loads only the first banner's image, scaled to
 * the screen width. setContent builds the list with a 16dp header and five rows whose items are
 * the strings "0" to "4".
 */
package com.lornera.jubao.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.FinanceAdapter;
import com.lornera.jubao.domain.BannerBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FinanceActivity extends BaseActivity{
	private FinanceAdapter adapter;
	private ListView listView;
	private ImageView iv;
	private SyncImageLoader syncImageLoader;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_finance);
		listView = (ListView)findViewById(R.id.finance_lv);
		iv = (ImageView) findViewById(R.id.finance_iv);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle(getResources().getString(R.string.banking));
		
		syncImageLoader = new SyncImageLoader(this);
		
		getData();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void setContent(){
		TextView headTV = new TextView(this);
		// The header is an empty TextView 16dp tall, which spaces the first row from the top. It
		// is added before setAdapter, which older platform versions require for header views.
		headTV.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utility.dip2px(this, 16.0F)));
		listView.addHeaderView(headTV);
		
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			list.add(String.valueOf(i));
		}
		
		adapter = new FinanceAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 获取理财首页图片banner
	 */
	private void getData(){
		try{
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("typeId", 8);
			rb.setRequestDataMap(requestDataMap);
			rb.setContext(this);
			rb.setKey("bannerBannerNewinfo");
			
			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try{
						// Only a SoapObject reply is handled. Each of its properties is itself a
						// SoapObject with id, title, url, img_src and jump_type, and each is read
						// through String.valueOf.
						if(paramObject != null && paramObject instanceof SoapObject){
							SoapObject soapObject = (SoapObject)paramObject;
							if(soapObject.getPropertyCount() > 0){
								List<BannerBean> bannerList = new ArrayList<BannerBean>();
							
								for (int j=0; j<soapObject.getPropertyCount(); j++) {
									SoapObject so = (SoapObject)soapObject.getProperty(j);
									BannerBean bean = new BannerBean();
									bean.setId(String.valueOf(so.getProperty("id")));
									bean.setTitle(String.valueOf(so.getProperty("title")));
									bean.setUrl(String.valueOf(so.getProperty("url")));
									bean.setImg_src(String.valueOf(so.getProperty("img_src")));
									// A jump_type that is not an integer throws here; the outer
									// catch then logs it and drops the whole list.
									bean.setJump_type(Integer.parseInt(String.valueOf(so.getProperty("jump_type"))));
									bannerList.add(bean);
								}
								
								if(bannerList.size() > 0){
									// Only the first banner is shown; the others are parsed but
									// not displayed.
									syncImageLoader.loadImage(bannerList.get(0).getImg_src(), "/jbw/img/", new OnFileLoadListener() {
										
										@Override
										public void onFileLoad(int t, String tag, Object object) {
											Bitmap bitmap = (Bitmap)object;
											int w = Utility.getScreenWidth(FinanceActivity.this);
											// Scales to screen width and keeps the aspect ratio;
											// multiplying before dividing preserves integer
											// precision. A 750×300 bitmap on a screen 1080 wide
											// gives h = 300 × 1080 / 750 = 432.
											int h =  (bitmap.getHeight() * w) / bitmap.getWidth();
											iv.setImageBitmap(Utility.changeBitmapSize(bitmap, w, h));
										}
										
										@Override
										public void onError(int t, String tag) {
											
										}
									});
								}
							}
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
}
