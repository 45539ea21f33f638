/*
 * Shares a web link from the KEY_URL extra to WeChat, either to the timeline or to a single chat,
 * with a QR code of that link as the thumbnail. initData creates and registers the WeChat API
 * object that shareToWechat calls, so it must run before any tap. Each share builds a webpage
 * message with a fixed title and text, and renders the QR image through getImage. It then sends
 * the message with a time-based transaction id. Errors during sharing are logged and the tap ends
 * there.
 */
package com.lornera.jubao.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.Hashtable;

/**
* 分享
*/
public class ShareActivity extends BaseActivity{

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private LinearLayout quanLayout;
	private LinearLayout wechatLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_share);
		
		quanLayout = (LinearLayout)findViewById(R.id.share_quan);
		wechatLayout = (LinearLayout)findViewById(R.id.share_wechat);
		
		quanLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID);

		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
		showBackBtn();
		setTitle(getResources().getString(R.string.shareto));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_quan:
			// share_quan sends to the timeline and share_wechat to a one-to-one chat, chosen
			// through the isFriend flag.
			shareToWechat(true);
			break;
		case R.id.share_wechat:
			shareToWechat(false);
			break;
		default:
			break;
		}
	}
	
	
	private void shareToWechat(boolean isFriend){
		try {
			String title = "聚宝匯功勋会员招募中，1亿现金等你拿！邀请好友、增加人脉、赢取奖励！";
			String titleUrl = getIntent().getStringExtra("KEY_URL");
			String shareText = "我正在聚宝匯投资赚钱，还有机会赢取iPhone6s，一起参与吧！";
			WXWebpageObject localObject = new WXWebpageObject();
			localObject.webpageUrl = titleUrl;
			Log.i(TAG,localObject.webpageUrl);
			WXMediaMessage msg = new WXMediaMessage(localObject);
			msg.title = title;
			msg.description = shareText;
			msg.thumbData = Utility.bmpToByteArray(getImage(), true);
			
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("webpage");
	        req.message = msg;
	        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Null until initData runs, and shareToWechat calls through it without a check.
	 */
	private IWXAPI api;
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so requests made at different
		// milliseconds get distinct ids. A null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}
	
	
	/**
	 * Size of the bitmap in pixels. The encoder is asked for exactly this size, so the matrix and
	 * the pixel array line up.
	 */
	private int QR_WIDTH = 200, QR_HEIGHT = 200;
	private Bitmap getImage(){
		Bitmap map = null;
		 try {
	            QRCodeWriter writer = new QRCodeWriter();
	            
	            String text = getIntent().getStringExtra("KEY_URL");
	            Log.i(TAG,getResources().getString(R.string.generated_texts) + text);
	           
	            BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE,
	        			QR_WIDTH, QR_HEIGHT);
	        	System.out.println("w:"+ martix.getWidth() + "h:" + martix.getHeight());
	        	
	    		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
	    		// UTF-8 keeps non-ASCII characters in the link intact, and a margin of 1 module
	    		// keeps the border around the code narrow.
	    		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	    		hints.put(EncodeHintType.MARGIN, 1);
	    		BitMatrix bitMatrix = new MultiFormatWriter().encode(text,
	    				BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
	    		// One ARGB int per pixel: 200 by 200 gives 40000 entries.
	    		int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
	    		for (int y = 0; y < QR_HEIGHT; y++) {
	    			for (int x = 0; x < QR_WIDTH; x++) {
	    				if (bitMatrix.get(x, y)) {
	    					// Set modules become opaque black and the others opaque white. The row
	    					// offset uses QR_HEIGHT, which equals QR_WIDTH here, so pixel (3,2)
	    					// lands at index 2*200+3 = 403.
	    					pixels[y * QR_HEIGHT + x] = 0xff000000;
	    				} else {
	    					pixels[y * QR_HEIGHT + x] = 0xffffffff;
	    				}

	    			}
	    		}
	    		map = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
	    				Bitmap.Config.ARGB_8888);
	    		map.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

	        } catch (WriterException e) {
	        	e.printStackTrace();
    			// If encoding fails, the launcher icon becomes the thumbnail instead. Other
    			// exceptions reach the catch in shareToWechat.
    			map = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	        }
		return map;
	}
	
}
