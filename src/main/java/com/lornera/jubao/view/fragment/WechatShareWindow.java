/*
 * A full-width dialog at the bottom of the screen that shares a webpage link through the WeChat
 * SDK, either to a chat or to Moments, or opens a contact-sharing screen. The constructor only
 * stores the title, description, URL and thumbnail; each share click builds a new webpage message
 * from them and sends it with a time-based transaction id. initViews creates and registers the
 * WeChat API with the configured app id, and the share methods rely on wxApi set there, which
 * holds because only listeners attached in initViews call them.
 */
package com.lornera.jubao.view.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.view.activity.MarketShareContactActivity;
import com.lornera.jubao.view.widget.BaseDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享
 */
public class WechatShareWindow extends BaseDialog {

    private IWXAPI wxApi;

    private TextView friendButton;
    private TextView momentsButton;
    private TextView contactButton;

    private String title;
    private String description;
    private String webpageUrl;
    private Bitmap thumbnail;

    /**
     * Nothing is built here; the stored values are read again on every share click, so they are
     * the ones passed in.
     */
    public WechatShareWindow(Context context, String title, String description, String webUrl, Bitmap thumbnail) {
        super(context, R.layout.window_app_wechat);
        this.title=title;
        this.description=description;
        this.webpageUrl=webUrl;
        this.thumbnail=thumbnail;
    }

    private String generateTransaction(String type) {
        // The id is the type followed by the current millisecond count, for example friend
        // followed by that count, or the bare count when type is null, so two taps in the same
        // millisecond share an id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToMoments(WXMediaMessage webpage) {
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = generateTransaction("moment");
        request.message = webpage;
        // The timeline scene posts to Moments, while shareToFriend uses the session scene to send
        // to a single chat.
        request.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(request);
    }

    private void shareToFriend(WXMediaMessage webpage) {
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = generateTransaction("friend");
        request.message = webpage;
        request.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(request);
    }

    private WXMediaMessage buildWebpageMessage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumbnail);

        return msg;
    }

    @Override
    public int getDialogWidth() {
        return ActionBar.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initViews(View view) {
        // The API is created and registered with the same configured app id each time initViews
        // runs, and it must exist before any share click.
        wxApi = WXAPIFactory.createWXAPI(getContext(), ApiConfig.config.getWechatAppId());
        wxApi.registerApp(ApiConfig.config.getWechatAppId());

        friendButton = (TextView) view.findViewById(R.id.tv_app_wechat_friend);
        momentsButton = (TextView) view.findViewById(R.id.tv_app_wechat_moments);
        contactButton = (TextView) view.findViewById(R.id.tv_app_share_contact);

        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFriend(buildWebpageMessage());
            }
        });

        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToMoments(buildWebpageMessage());
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact screen opens with the dialog's own context, and this dialog is not
                // dismissed when it does.
                EkIntent intent = new EkIntent(getContext(), MarketShareContactActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getGravity() {
        // Keeps the dialog at the bottom and centred horizontally; with the full width from
        // getDialogWidth and the slide animation style it appears as a bottom sheet.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.animationSlidePopupWindow;
    }
}
