/*
 * A share sheet that slides up from the bottom at full width and sends a webpage link card to
 * WeChat, either to a chat or to the moments timeline. The constructor only stores the title,
 * description, URL and thumbnail; initViews creates and registers the WeChat API handle and wires
 * the friend and moments buttons. Each click builds a fresh message from the stored fields, wraps
 * it in a send request with a time-stamped transaction id and a scene, passes it to the API, and
 * then reports the click to the analytics aspect.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.view.widget.BaseDialog;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CreditWeChatShareWindow extends BaseDialog {

	/**
	 * Created in initViews, so both share methods depend on initViews having run first.
	 */
	private IWXAPI wxApi;
	private TextView friendButton;
	private TextView momentsButton;
	private TextView contactButton;
	private String webpageUrl;
	private String title;
	private String description;
	private Bitmap thumbnail;
	
	public CreditWeChatShareWindow(Context context,String title,String description,String webpageUrl,Bitmap thumbnail) {
		super(context, R.layout.credit_window_app_wechat);
		this.title=title;
		this.description=description;
		this.webpageUrl=webpageUrl;
		this.thumbnail=thumbnail;
	}
	
	@Override
	public int getGravity() {
		return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}

	@Override
	public int getDialogWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.animationSlidePopupWindow;
	}

	@Override
	public void initViews(View containerView) {
		// The app id from the current ApiConfig is used both to create the handle and to register
		// the app, so the two calls always use one id.
		wxApi = WXAPIFactory.createWXAPI(getContext(), ApiConfig.current.getWechatAppId());
		wxApi.registerApp(ApiConfig.current.getWechatAppId());
		friendButton = (TextView) containerView.findViewById(R.id.tv_app_wechat_friend);
		momentsButton = (TextView) containerView.findViewById(R.id.tv_app_wechat_moments);
		contactButton = (TextView) containerView.findViewById(R.id.tv_app_share_contact);
		
		friendButton.setOnClickListener(new View.OnClickListener() {
			// Built once when the listener is created and reused as the static part of every join
			// point this listener reports.
			private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

			private JoinPoint.StaticPart createClickStaticPart() {
				Factory factory = new Factory("CreditWeChatShareWindow.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.view.fragment.CreditWeChatShareWindow$1",
								"android.view.View", "v", "", "void"), 71);
			}
			
			@Override
			public void onClick(View v) {
				try {
					// The join point names this listener as both this and target, with the clicked
					// view as its only argument.
					JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
					try {
						// Sharing runs inside try/finally, so the click is still reported to the
						// analytics aspect when sharing throws; the exception then continues
						// through the outer catch.
						shareToFriend(buildWebpageMessage());
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			// rethrows the tracking callback's throwable without wrapping it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
				throw (T) throwable;
			}
		});
		
		momentsButton.setOnClickListener(new View.OnClickListener() {
			// Same pattern as the friend button: one static part per listener, reused on every
			// click.
			private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

			private JoinPoint.StaticPart createClickStaticPart() {
				Factory factory = new Factory("CreditWeChatShareWindow.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.view.fragment.CreditWeChatShareWindow$2",
								"android.view.View", "v", "", "void"), 77);
			}
			
			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
					try {
						// Only the scene differs from the friend button; the message is built the
						// same way from the stored fields.
						shareToMoments(buildWebpageMessage());
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			// rethrows the tracking callback's throwable without wrapping it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
				throw (T) throwable;
			}
		});
	}
	
	/**
	 * Reads the fields on every call, so each click sends the title, description, URL and
	 * thumbnail that the constructor stored.
	 */
	private WXMediaMessage buildWebpageMessage() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumbnail);
		return msg;
	}

	/**
	 * Appends the current time in milliseconds to the prefix; for example, prefix friend at time
	 * 1000 gives friend1000, and a null prefix yields just the millisecond digits.
	 */
	private String generateTransaction(String prefix) {
		return (prefix == null) ? String.valueOf(System.currentTimeMillis()) : prefix
				+ System.currentTimeMillis();
	}

	/**
	 * 分享到朋友圈
	 */
	private void shareToMoments(WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransaction("moment");
		req.message = msg;
		//moment
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Same request shape as shareToMoments but with the friend prefix and the session scene, so
	 * the card goes to a chat rather than the timeline.
	 */
	private void shareToFriend(WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = generateTransaction("friend");
		req.message = msg;
		//friend
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

}
