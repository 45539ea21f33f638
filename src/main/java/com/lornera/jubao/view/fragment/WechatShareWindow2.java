/*
 * A bottom sheet that shares a web page to WeChat, either to a friend chat or to Moments. The
 * constructor stores the page title, description, URL, thumbnail and an optional reminder text.
 * initViews registers a WeChat API client under the configured app id and wires the two share
 * targets. Each share click builds a fresh webpage message from the stored fields, sends it with a
 * scene-specific request, dismisses the sheet and records a "Share" analytics event naming the
 * channel. The reminder text line is shown only when extraInfo is non-empty.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.widget.BaseDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatShareWindow2 extends BaseDialog {

	private LinearLayout friendLayout;
	private LinearLayout momentsLayout;
	private String title;
	private String description;
	private String url;
	private Bitmap thumbnail;
	private IWXAPI wxApi;
	private TextView remindView;
	private Button cancelButton;
	private String extraInfo;
	private Context context;

	/**
	 * The layout is fixed to window_share_wechat, so callers pass only the share content.
	 */
	public WechatShareWindow2(Context context,String title, String description, String url, Bitmap thumbnail) {
		super(context, R.layout.window_share_wechat);
		
		this.title = title;
		this.description = description;
		this.url = url;
		this.thumbnail = thumbnail;
		this.context = context;
	}
	
	/**
	 * extraInfo is not shown here. initViews later passes it to setRemindText.
	 */
	public WechatShareWindow2(Context context, String title, String description, String url, Bitmap thumbnail, String extraInfo) {
		this(context,title, description, url, thumbnail);
		this.extraInfo = extraInfo;
	}
	
	/**
	 * 分享给朋友圈
	 * 
	 * @param msg
	 */
	private void sendToMoments(WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();          
		// The "moment" prefix plus the current millis separates this request from friend shares
		// sent in the same session.
		req.transaction = buildTransaction("moment");          
		req.message = msg;          
		req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
		wxApi.sendReq(req);
	}

	/**
	 * Appends the current time in milliseconds to the type. For example, "friend" at 1234 ms gives
	 * "friend1234". A null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 分享给微信好友
	 * @param msg
	 */
	private void sendToFriend(WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();          
		req.transaction = buildTransaction("friend");          
		req.message = msg;          
		req.scene = SendMessageToWX.Req.WXSceneSession; //好友
		wxApi.sendReq(req);
	}

	/**
	 * A new message is built on every click, so it always reflects the current title, description,
	 * URL and thumbnail fields.
	 */
	private WXMediaMessage buildWebpageMessage() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);		
		msg.title = title;								// 分享标题
		msg.description = description;		// 分享链接描述
		msg.setThumbImage(thumbnail);
		
		return msg;
	}
	
	@Override
	public int getDialogWidth() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}
	

	@Override
	public void initViews(View settingsView) {
		// The client is created and registered with the same app id before any sendReq call. The
		// share handlers depend on this.
		wxApi = WXAPIFactory.createWXAPI(getContext(), ApiConfig.current.getWechatAppId());
		wxApi.registerApp(ApiConfig.current.getWechatAppId());
		
		friendLayout = (LinearLayout) settingsView.findViewById(R.id.ll_app_wechat_friend);
		momentsLayout = (LinearLayout) settingsView.findViewById(R.id.ll_app_wechat_moments);
		remindView = (TextView) settingsView.findViewById(R.id.tv_app_wechat_remind);
		cancelButton = (Button) settingsView.findViewById(R.id.btn_group_share_cancel);
		
		friendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is tracked after the request is sent and the sheet closed, whatever
				// WeChat does with the request.
				sendToFriend(buildWebpageMessage());
				dismiss();
				
				JSONObject properties = new JSONObject();          
				try {
					properties.put("ShareWay", "微信好友");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SensorTracker.trackEventWithProps("Share", context, properties);
			}
		});
		
		momentsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendToMoments(buildWebpageMessage());
				dismiss();

				JSONObject properties = new JSONObject();          
				try {
					properties.put("ShareWay", "微信朋友圈");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SensorTracker.trackEventWithProps("Share", context, properties);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// A null or empty extraInfo leaves the reminder line hidden.
		setRemindText(extraInfo);
	}
	
	/**
	 * The reminder line is hidden first, so a later call with empty text also removes any earlier
	 * reminder. It is valid only after initViews has assigned remindView.
	 */
	public void setRemindText(String text) {
		remindView.setVisibility(View.GONE);
		
		if (!CommonUtil.isEmpty(text) && remindView != null) {
			remindView.setVisibility(View.VISIBLE);
			remindView.setText(text);
		}
	}

	@Override
	public int getGravity() {
		// The sheet sits at the bottom edge and is centered horizontally.
		return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.animationSlidePopupWindow;
	}

}
