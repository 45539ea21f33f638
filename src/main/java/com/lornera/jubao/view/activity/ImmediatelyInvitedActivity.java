/*
 * Shows the user's invite code as text and as a QR bitmap, copies it to the clipboard on a long
 * press, and shares it to WeChat chats or moments. initData registers the WeChat API, sizes the QR
 * view and reads the code from the KEY_JSON extra. If the extra has no code, it falls back to
 * cached JSON in shared preferences and refreshes quietly from the server, or loads from the
 * server with errors shown when there is no cache. getData's callback writes changed responses to
 * that cache key and calls setCode. setCode fills the text, the long-press copy and the QR image,
 * then makes contentLayout visible.
 */
package com.lornera.jubao.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.InviteParserBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * 立即邀请
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ImmediatelyInvitedActivity extends BaseActivity {

	/** 微信api */
	private IWXAPI api;

	/** 业务对象 */
	private InviteParserBean resultBean;

	/** 内容布局 */
	private LinearLayout contentLayout;
	/** 邀请码 */
	private TextView invitecodeTV;
	/** 二维码 */
	private ImageView codeIV;

	/** 分享到朋友圈 */
	private LinearLayout quanLayout;
	/** 分享给好友 */
	private LinearLayout friendsLayout;

	/** 震动管理*/
	public Vibrator mVibrator; 

	@Override
	protected void initView() {
		setContentView(R.layout.activity_immediately_invited);
		contentLayout = (LinearLayout) findViewById(R.id.immediately_invited_content);
		invitecodeTV = (TextView) findViewById(R.id.immediately_invited_invitecode_tv);
		codeIV = (ImageView) findViewById(R.id.immediately_invited_erweima_iv);

		quanLayout = (LinearLayout) findViewById(R.id.immediately_invited_quan_lay);
		friendsLayout = (LinearLayout) findViewById(R.id.immediately_invited_friends_lay);
		
		quanLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			//微信api
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			setTitle("立即邀请");
			showBackBtn();
			//震动管理
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			
			// Both QR sides are scaled from 230 units on a 720-wide layout. getImage sizes its
			// matrix and bitmap from these fields, so they must be set before any setCode call
			// below.
			QR_WIDTH = ViewUtil.autoLengthBy720(ImmediatelyInvitedActivity.this, 230);
			QR_HEIGHT = ViewUtil.autoLengthBy720(ImmediatelyInvitedActivity.this, 230);
			ViewUtil.autoLayoutParamsDirectly(codeIV, QR_WIDTH, QR_HEIGHT);
			ViewUtil.autoLayoutParamsBy720(ImmediatelyInvitedActivity.this, (LinearLayout)codeIV.getParent(), 294, 294);
			String json = getIntent().getStringExtra("KEY_JSON");
			resultBean = new Gson().fromJson(json, InviteParserBean.class);
			
			//设置邀请码
			if(resultBean == null || !Utility.isNotNull(resultBean.getInvite_code())){
				//查找缓存
				String oldCache = Utility.getStringFromMainSP(ImmediatelyInvitedActivity.this, "SP_MAIN_CACHE_MY_INVITE");
				// With a cached copy, the code is shown at once and then refreshed with inSilence
				// true, so a server error message shows no toast. With no cache, getData(false)
				// lets such a message reach the user.
				if(Utility.isNotNull(oldCache)){
					resultBean = new Gson().fromJson(oldCache, InviteParserBean.class);
					setCode();
					getData(true);
				}else{
					getData(false);
				}
			}else{
				setCode();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.immediately_invited_quan_lay:
				shareToWechat(true);
				break;
			case R.id.immediately_invited_friends_lay:
				shareToWechat(false);
				break;
			default:
				break;
		}
	}

	/**
	 * 重设邀请码
	 */
	private void setCode(){
		try {
			invitecodeTV.setText("我的邀请码：" + resultBean.getInvite_code());
			invitecodeTV.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View arg0) {
					int sdk = Build.VERSION.SDK_INT;
					// Above API 11 the copy goes through android.content.ClipboardManager; at 11
					// or below it uses android.text.ClipboardManager. Both branches vibrate for
					// 200 ms and toast.
					if(sdk > Build.VERSION_CODES.HONEYCOMB){
						//高版本:android.content.ClipboardManager
						android.content.ClipboardManager c = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
						c.setText( resultBean.getInvite_code() );
						mVibrator.vibrate( 200 ); 
						showToastShort("邀请码成功复制到粘贴板");
					}else if(sdk <= Build.VERSION_CODES.HONEYCOMB){
						//低版本:android.text.ClipboardManager
						android.text.ClipboardManager c = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
						c.setText( resultBean.getInvite_code() );
						mVibrator.vibrate( 200 ); 
						showToastShort("邀请码成功复制到粘贴板");
					}
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			codeIV.setImageBitmap(getImage());
			contentLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private int QR_WIDTH = 150;
	private int QR_HEIGHT = 150;

	/**
	 * 生成二维码
	 */
	private Bitmap getImage() {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			String text = resultBean.getInvite_code();
			Log.i(TAG, "生成的文本：" + text);
			
			// With a null or empty code, null is returned and setImageBitmap then shows no image.
			if(text==null||"".equals(text)||text.length()<1){
				return null ;
			}
			BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
			System.out.println("w:"+martix.getWidth()+"h:"+martix.getHeight());

			//二维码附带参数
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII codes encode, and a zero margin lets the code fill the bitmap
			// with no border.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 0);

			BitMatrix byteMatrix = new MultiFormatWriter().encode(text,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,hints);
			// Pixels are stored row by row at index y * QR_WIDTH + x. With a width of 230, pixel
			// (3, 2) sits at 463. Dark modules become opaque black and the rest opaque white.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (byteMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH, matching the row-by-row layout of the pixel array.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 分享
	 */
	private void shareToWechat(boolean toFriendCircle){
		try {
			String title = "聚宝匯功勋会员招募中，1亿现金等你拿！邀请好友、增加人脉、赢取奖励！";
			String titleUrl =  resultBean.getInvite_code();
			String content = "我正在聚宝匯投资赚钱，还有机会赢取iPhone6s，一起参与吧！";
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = titleUrl ;
			Log.i(TAG, webpage.webpageUrl);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 分享标题
			msg.title = title;
			// 分享内容
			msg.description = content;
			Bitmap thumb = Utility.getImageFromAssetsFile(
					ImmediatelyInvitedActivity.this, "share_icon.jpg");
			// The thumbnail comes from the share_icon.jpg asset, converted to bytes for the
			// message.
			msg.thumbData = Utility.bmpToByteArrayNew(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// true sends to the moments timeline, and false to a chat session.
			req.scene = toFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取邀请码
	 */
	private void getData(boolean inSilence) {
		try {
			// 请求参数
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// 获取自己的邀请码
			map.put("uid", Des2.encode(Utility.getCurrentAccount(
					ImmediatelyInvitedActivity.this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappinviteinfo");
			// inSilence goes to the request call and is also checked inside the callback before
			// any message toast.
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int retCode, Object paramObject,
						String resultStrTemp) {
					try {
						if(Utility.isNotNull(resultStrTemp)){
							String result = Des2.decodeValue(resultStrTemp);
							//数据正常
							if(result.startsWith("{")){
								//查找缓存
								String oldCache = Utility.getStringFromMainSP(ImmediatelyInvitedActivity.this, "SP_MAIN_CACHE_MY_INVITE");
								// Only a reply that differs from the cache is stored and shown, so
								// a refresh that returns the cached JSON changes nothing on
								// screen.
								if(oldCache == null || !oldCache.equals(result)){
									Utility.saveStringToMainSP(ImmediatelyInvitedActivity.this, "SP_MAIN_CACHE_MY_INVITE", result);
									resultBean = new Gson().fromJson(result, InviteParserBean.class);
									// A reply without a code is still cached but leaves the screen
									// as it is.
									if(resultBean != null && Utility.isNotNull(resultBean.getInvite_code())){
										setCode();
									}
								}
							}else if(!inSilence){
								showToastShort(result);
							}
						} 
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			},inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	
	/**
	 * 构建交易标识
	 */
	private String buildTransaction(final String type) {
		// A null type gives the bare millisecond time. "webpage" gives that word followed by the
		// time, so requests made in different milliseconds get different transaction ids.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

}
