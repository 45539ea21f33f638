/*
 * Shows an invitation page that renders the invite URL as a QR code with a logo in the middle,
 * along with fields from the current user. afterInitViews logs two analytics events, reads the
 * invite profile passed in as a common parameter, and only then draws the user fields and the QR
 * code. Without a profile, no QR code is drawn.
 */
package com.lornera.jubao.ui.market.invite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class MarketMyFriendShareActivity extends TitleBarActivity {
    private ImageView qrImage;
    private TextView nameText;
    private TextView addressText;

    private MarketMyInviteProfileBean inviteProfile;

    private void checkProfile() {
        if (inviteProfile == null) return;
    }

    /**
     * The QR code is drawn 120dp square in blue on white, and the logo is painted onto that same
     * bitmap.
     */
    private void showQrCode() {
        if (inviteProfile != null) {
            String url = inviteProfile.inviteUrl;
            int qrWith = CommonUtil.dpToPx(120.0F);
            int qrHeight = CommonUtil.dpToPx(120.0F);
            Bitmap qrBitmap = ViewUtil2.createQrCode(url, qrWith, qrHeight, 0xFF00AAEE, Color.WHITE, 0);
            Bitmap logoBm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_app_wechat_logo);

            int logoWidth = logoBm.getWidth();
            int logoHeight = logoBm.getHeight();
            Bitmap mBitmap = qrBitmap;
            // draw the logo in the middle of the QR code
            Canvas canvas = new Canvas(mBitmap);
            // Integer division centres the logo; with a 360-pixel code and a 90-pixel logo, both
            // offsets are (360 - 90) / 2 = 135.
            canvas.drawBitmap(logoBm, (qrWith - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);

            qrImage.setImageBitmap(mBitmap);
        }
    }

    private void showUserInfo() {
        ProductInfo appUser = getAppUser();
        // With no current user, both text views keep their layout defaults.
        if (appUser != null) {
            nameText.setText(appUser.startDate);
            addressText.setText("中国  " + appUser.email + appUser.city);
        }
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_market_myfriend_share);
        super.initViews();
        setTitleText("立即邀请");
        qrImage = (ImageView) findViewById(R.id.img_market_myfriend_share_qr);
        nameText = (TextView) findViewById(R.id.tv_market_myfriend_share_name);
        addressText = (TextView) findViewById(R.id.tv_market_myfriend_share_address);
    }

    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "invite");
        com.evtelin.EventTracker.trackEvent(this, "账户", "立即邀请", "页面", 1);
        // inviteProfile has to be set before showQrCode, which reads its inviteUrl.
        inviteProfile = getCommonParam(MarketMyInviteProfileBean.class);
        showUserInfo();
        showQrCode();
        checkProfile();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
