/*
 * Runs the invite-friends screen. It shows invite and coupon counts, a popup with the activity
 * rules, and a WeChat share window built from activity data fetched in the background.
 * afterInitViews creates an ActivityHandler that takes loader results on what 1 (counts) and 2
 * (activity info). A counts result that carries a friend count starts the activity-info request.
 * That result fills activityName, activityDesc, activityUrl, ruleLines and the share bitmap.
 * onViewClicked reads those fields, so each click branch depends on which results have arrived.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditQueryActivityByIdBean;
import com.lornera.jubao.beans.credit.CreditQueryMarketCountBean;
import com.lornera.jubao.beans.credit.data.CreditQueryActivityByIdDataBean;
import com.lornera.jubao.model.ImageItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CreditInviteFriendAdapter;
import com.lornera.jubao.view.fragment.CreditWeChatShareWindow;
import com.lornera.jubao.view.widget.RatioDialog;

import java.util.ArrayList;
import java.util.List;

public class CreditInviteFriendActivity extends TitleBarActivity {

    @BindView(R.id.rl_activityrule)
    RelativeLayout rlActivityrule;
    @BindView(R.id.bt_invitefriends)
    Button btInvitefriends;
    @BindView(R.id.tv_count_friens)
    TextView tvCountFriens;
    @BindView(R.id.tv_count_quan)
    TextView tvCountQuan;
    @BindView(R.id.rl_check_quan)
    RelativeLayout rlCheckQuan;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_credit_invitefriend_detail)
    TextView tvCreditInvitefriendDetail;
    @BindView(R.id.tv_credit_invitefriend_coupon)
    TextView tvCreditInvitefriendCoupon;
    /**
     * Receives the loader results. It is created in afterInitViews, so any request must start
     * after that.
     */
    private ActivityHandler handler;
    private final CreditApi activityService = ServiceFactory.getCreditService();
    /**
     * Gates every click in onViewClicked: while false, each click only shows a toast.
     */
    private boolean loaded = false;
    private String activityName;
    private String activityDesc;
    private String activityUrl;
    /**
     * Set by Picasso once the activity image loads and null until then; the share window gets
     * whatever value it holds at click time.
     */
    private Bitmap activityBitmap;
    private ImageView shutdownImage;
    /**
     * Lines split from activityDesc: the last entry becomes the share text and the rest fill the
     * rules list.
     */
    private String[] ruleLines;
    private ListView ruleListView;
    private Button iknowButton;
    private Integer couponCount;
    private CreditWeChatShareWindow inviteDialog;
    private ImageItem shareInfo;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_invite_friend);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("邀请好友");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // Hides the loading indicator for every message, then dispatches on msg.what; other codes
        // are ignored.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleMarketCountMessage(msg);
                        break;
                    case 2:
                        handleActivityMessage(msg);
                        break;
                }
            }
        };
    }

    private void handleMarketCountMessage(Message msg) {
        LoadResult<CreditQueryMarketCountBean> result = (LoadResult<CreditQueryMarketCountBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Nothing is shown or requested unless the response carries a friend count.
            if (result.data.data != null && result.data.data.countBeRecommendUserNbr != null) {
                String count = result.data.data.countBeRecommendUserNbr;
                if (result.data.data.countCouponsList != null && result.data.data.countCouponsList.size() > 0) {
                    // Only the first coupon entry is read; a missing or empty list leaves
                    // couponCount at its earlier value.
                    couponCount = result.data.data.countCouponsList.get(0).countCouponsNbr;
                }
                tvCountFriens.setText("成功邀请好友：" + count + "人");
                tvCountQuan.setText("获得优惠券奖励：" + couponCount + "张");
                // The activity-info request is chained here, so it starts only after the counts
                // have arrived.
                requestActivityInfo();
            }
        }
    }

    private void handleActivityMessage(Message msg) {
        LoadResult<CreditQueryActivityByIdBean> result = (LoadResult<CreditQueryActivityByIdBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            if (result.data.data != null) {
                CreditQueryActivityByIdDataBean bean = result.data.data;
                if (bean != null) {
                    // All three fields are stored together or not at all, so the later null checks
                    // on any one of them tell whether activity data has arrived.
                    if (bean.activityName != null && bean.activityDesc != null && bean.activityURL != null) {
                        activityName = bean.activityName;
                        activityDesc = bean.activityDesc;
                        activityUrl = bean.activityURL.trim();
                        ruleLines = activityDesc.split("n");
                    }
                    // Picasso loads the image in the background. The Target only stores the
                    // bitmap, so a failed or pending load leaves activityBitmap unchanged.
                    if (bean.activityImage != null && !bean.activityImage.isEmpty()) {
                        Picasso.with(this).load(bean.activityImage).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom d1) {
                                activityBitmap = bitmap;
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    finish();
            }
        } );
    }

    /**
     * The generated ViewBinder also forwards clicks on these same six views here.
     */
    @OnClick({R.id.rl_activityrule, R.id.bt_invitefriends, R.id.tv_credit_invitefriend_detail, R.id.tv_credit_invitefriend_coupon, R.id.tv_count_friens, R.id.tv_count_quan})
    public void onViewClicked(View view) {
        if (!loaded) {
            showToast("敬请期待");
        } else {
            switch (view.getId()) {
                case R.id.rl_activityrule:
                    // The rules popup needs at least one line; null means no activity info was
                    // stored.
                    if (ruleLines == null || ruleLines.length == 0) {
                        showToast("活动内容返回为空，请联系管理员配置");
                    } else {
                        showRulePopup();
                    }
                    break;
                case R.id.bt_invitefriends:
                    // Only a user whose owner status equals "02" may share; a null status throws
                    // here.
                    if (!getAppUser().owner.status.equals("02")) {
                        showToast("请先完成额度申请才能参与活动哦");
                    } else {
                        if (activityName != null &&
                                activityDesc != null &&
                                activityUrl != null) {
                            shareInfo = new ImageItem();
                            shareInfo.label = activityName;
                            // The last description line, with backslashes removed, becomes the
                            // share text.
                            shareInfo.path = ruleLines[ruleLines.length - 1].replace("\\", "");
                            // The link carries the user id: base URL u and userId 7 give
                            // u?userId=7.
                            shareInfo.title = activityUrl + "?userId=" + getAppUser().owner.userId;
                            // activityBitmap is still null here if the image has not loaded yet or
                            // failed.
                            inviteDialog = new CreditWeChatShareWindow(this, shareInfo.label, shareInfo.path, shareInfo.title, activityBitmap);
                            inviteDialog.show();
                        } else {
                            showToast("活动内容返回为空，请联系管理员配置");
                        }
                    }

                    break;
                case R.id.tv_credit_invitefriend_detail:
                    // The record screen opens only once activity data has been stored.
                    if (activityName != null && activityDesc != null && activityUrl != null) {
                        startActivity(new EkIntent(this, CreditInviteRecordActivity.class));
                    } else {
                        showToast("活动内容返回为空，请联系管理员配置");
                    }
                    break;
                case R.id.tv_credit_invitefriend_coupon:
                    startActivity(new EkIntent(this, CreditCouponActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the rules dialog from every description line except the last, which is kept for the
     * share text.
     */
    private void showRulePopup() {
        final RatioDialog popupWindow = new RatioDialog(this, R.layout.popup_credit_coupon, 1.0, 1.0);
        View contentView = popupWindow.getContentView();
        shutdownImage = (ImageView) contentView.findViewById(R.id.iv_credit_invitefriend_shutdown);
        iknowButton = (Button) contentView.findViewById(R.id.bt_invitefriends_iknow);
        ruleListView = (ListView) contentView.findViewById(R.id.lv_rule);
        List<String> list = new ArrayList<>();
        // Stops one short of the end, so a single line gives an empty list and the dialog shows no
        // rules; backslashes are stripped from each line.
        for (int i = 0; i < ruleLines.length - 1; i++) {
            list.add(ruleLines[i].replace("\\", ""));
        }
        CreditInviteFriendAdapter adapter = new CreditInviteFriendAdapter(CreditInviteFriendActivity.this, R.layout.item_activity_rule, list);
        ruleListView.setAdapter(adapter);
        popupWindow.show();
        // The close image and the confirm button both just dismiss the dialog.
        shutdownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        iknowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs queryActivityById through the runner; load ignores its String argument. The 2 passed to
     * execute matches the handler's case 2, which handles this bean type.
     */
    private void requestActivityInfo() {
        DataLoader<CreditQueryActivityByIdBean, String> loader = new DataLoader<CreditQueryActivityByIdBean, String>() {
            @Override
            public LoadResult<CreditQueryActivityByIdBean> load(String s) {
                return activityService.queryActivityById();
            }
        };
        new AsyncTaskRunner<CreditQueryActivityByIdBean, String>(handler, "").execute(loader, 2);
    }


}
