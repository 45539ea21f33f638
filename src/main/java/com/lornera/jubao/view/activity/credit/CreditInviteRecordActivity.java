/*
 * Shows the current user's credit invitation records and lets them share the credit activity
 * through a WeChat share window. After the views are set up, the activity details are fetched in
 * the background and come back through messageHandler. Only then is the record list fetched, and
 * its answer fills the pull-to-refresh list or shows the empty layout. The activity's name,
 * description, URL and image are kept in fields that the title bar's right image reads when it
 * opens the share window. A bundled drawable is the fallback share bitmap.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditQueryActivityByIdBean;
import com.lornera.jubao.beans.credit.CreditQueryRecommendRelationData;
import com.lornera.jubao.beans.credit.data.CreditQueryActivityByIdDataBean;
import com.lornera.jubao.beans.credit.data.CreditRecommendRelationList;
import com.lornera.jubao.model.ImageItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.InviteRecordAdapter;
import com.lornera.jubao.view.fragment.CreditWeChatShareWindow;

import java.util.ArrayList;
import java.util.List;

public class CreditInviteRecordActivity extends TitleBarActivity {
    @BindView(R.id.plv_inviterecord)
    PullToRefreshListView plvInviterecord;
    @BindView(R.id.iv_empty)
    RelativeLayout ivEmpty;

    /**
     * This is created in afterInitViews before the first load, since both loaders post their
     * results through it.
     */
    private ActivityHandler messageHandler;
    private final CreditApi creditApi = ServiceFactory.getCreditService();

    private List<CreditRecommendRelationList> recordList;
    private InviteRecordAdapter adapter;
    
    private String activityName;
    private String activityDesc;
    private String activityUrl;
    private ImageItem shareInfo;
    /**
     * This is filled by the Picasso download or by getShareBitmap's bundled drawable, whichever
     * happens first.
     */
    private Bitmap shareBitmap;
    // Picasso holds its Target weakly: kept here until the image arrives.
    private Target imageTarget;
    private CreditWeChatShareWindow shareDialog;

    @Override
    public void initViews() {
        // The layout is set before super.initViews and ButterKnife.bind so the views they look up
        // already exist.
        setContentView(R.layout.activity_credit_invite_record);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("邀请记录");
        setRightImage(R.drawable.credit_invite_record_right);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // Both loads report here; loading is hidden for either tag, and tags other than 1 and 2
        // are ignored.
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleRecordResult(msg);
                        break;
                    case 2:
                        handleActivityResult(msg);
                        break;
                }
            }
        };
        // Only the activity details are requested here; the invite records follow from
        // handleActivityResult.
        loadActivityInfo();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users whose status equals "02" may open the share window.
                if (!getAppUser().owner.status.equals("02")) {
                    showToast("请先完成额度申请才能参与活动哦");
                    return;
                }

                // If the image has not arrived yet, the bundled drawable is used for this share; a
                // later onBitmapLoaded still replaces it for the next one.
                if (shareBitmap == null) {
                    getShareBitmap();
                }

                shareInfo = new ImageItem();
                shareInfo.title = activityName;
                shareInfo.caption = activityDesc;
                // The user id is appended as a query parameter, so an activityUrl of "a/b" and a
                // userId of "42" give "a/b?userId=42".
                shareInfo.url = activityUrl + "?userId=" + getAppUser().owner.userId;
                // A new window is built on every click from the current fields, so details that
                // arrived since the last click are used.
                shareDialog = new CreditWeChatShareWindow(CreditInviteRecordActivity.this, shareInfo.title, shareInfo.caption, shareInfo.url, shareBitmap);
                shareDialog.show();
            }
        });
    }

    private void handleRecordResult(Message msg) {
        LoadResult<CreditQueryRecommendRelationData> result = (LoadResult<CreditQueryRecommendRelationData>) msg.obj;
        if (result.success == false) {
            showToast(result.errorMessage);
        } else {
            // This assumes the nested data and list are present whenever success is true.
            List<CreditRecommendRelationList> list = result.data.data.recommendRelationList;
            if (list.size() > 0) {
                ivEmpty.setVisibility(View.GONE);
                plvInviterecord.setVisibility(View.VISIBLE);
                // The rows are copied into a fresh list and a new adapter is set each time,
                // replacing earlier records rather than appending.
                recordList = new ArrayList<>();
                recordList.addAll(list);

                adapter = new InviteRecordAdapter(this, R.layout.item_invite_record, recordList);
                plvInviterecord.setAdapter(adapter);
            } else {
                plvInviterecord.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleActivityResult(Message msg) {
        LoadResult<CreditQueryActivityByIdBean> result = (LoadResult<CreditQueryActivityByIdBean>) msg.obj;
        if (result.success == false) {
            showToast(result.errorMessage);
        }

        // 获取邀请记录
        loadInviteRecords();
        // Records are requested whether or not the activity query succeeded; only the share fields
        // below depend on success, so after a failure they keep their previous values (null on the
        // first load).
        if (!result.success) {
            return;
        }

        CreditQueryActivityByIdDataBean data = result.data.data;

        activityName = data.activityName;
        activityDesc = data.activityDesc;
        activityUrl = data.activityURL;

        if (data.activityImage != null && !data.activityImage.isEmpty()) {
            // The Target is stored in imageTarget inside the into call so the field holds it while
            // the download runs.
            Picasso.with(this).load(data.activityImage).into(imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    shareBitmap = bitmap;
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    // On download failure the bundled drawable becomes the share bitmap, unless
                    // one is already set.
                    getShareBitmap();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            });
        }
    }

    private Bitmap getShareBitmap() {
        // Only an empty shareBitmap is filled, so a downloaded image is never overwritten here.
        if (shareBitmap == null) {
            shareBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_account_center_inter_msg)).getBitmap();
        }

        return shareBitmap;
    }

    private void loadInviteRecords() {
        // This loading indicator is hidden by handleMessage when the tag 1 result arrives.
        showLoading();
        DataLoader<CreditQueryRecommendRelationData, String> loader = new DataLoader<CreditQueryRecommendRelationData, String>() {
            @Override
            public LoadResult<CreditQueryRecommendRelationData> load(String key) {
                // The key argument is unused; the query uses the current user's id, read when the
                // loader runs.
                return creditApi.queryRecommendRelation(getAppUser().owner.userId);
            }
        };

        AsyncTaskRunner<CreditQueryRecommendRelationData, String> task = new AsyncTaskRunner<CreditQueryRecommendRelationData, String>(messageHandler, "");
        // Tag 1 routes the result to handleRecordResult.
        task.execute(loader, 1);
    }

    private void loadActivityInfo() {
        DataLoader<CreditQueryActivityByIdBean, String> loader = new DataLoader<CreditQueryActivityByIdBean, String>() {
            @Override
            public LoadResult<CreditQueryActivityByIdBean> load(String key) {
                return creditApi.queryActivityById();
            }
        };

        AsyncTaskRunner<CreditQueryActivityByIdBean, String> task = new AsyncTaskRunner<CreditQueryActivityByIdBean, String>(messageHandler, "");
        // Tag 2 routes the result to handleActivityResult; no loading indicator is shown for this
        // request, though handleMessage still calls hideLoading.
        task.execute(loader, 2);
    }
}
