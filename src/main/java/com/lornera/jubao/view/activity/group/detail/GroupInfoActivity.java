/*
 * Displays the user's group home screen, driven by background requests whose results return as
 * Message codes to one handler. initListeners starts the info request (code 1); its handler stores
 * groupInfo and requests the detail (code 2), whose handler fills the header, member strip,
 * exploit progress and level benefits, then tracks an event. The invite entry in the member strip
 * fetches a share URL (code 4) before opening the share window, and the nickname dialog posts an
 * update (code 3). groupInfo and groupDetail are the shared state later steps read, so the info
 * result must arrive before the detail.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.group.GroupDetailInfoBean;
import com.lornera.jubao.beans.group.GroupInfoBean;
import com.lornera.jubao.model.member.RoleEntry;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.group.GroupMemberAdapter;
import com.lornera.jubao.view.event.OnValueListener;
import com.lornera.jubao.view.fragment.WechatShareWindow;
import com.lornera.jubao.view.widget.CircleImageView;
import com.lornera.jubao.view.widget.GroupLevelProgress;
import com.lornera.jubao.view.widget.HorizontalListView;
import com.lornera.jubao.view.widget.PageGuidePopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/market/group/home")
public class GroupInfoActivity extends NoActionBarActivity {

    /**
     * Read from the launching intent in afterInitViews; when true the nickname dialog opens once
     * the group info arrives, after the first-run guide if that is shown.
     */
    private boolean isFromComment = false;

    private LinearLayout rootLayout;
    private ImageButton titleBackButton;
    private ImageButton goDetailButton;
    private CircleImageView logoImage;
    private TextView nameText;
    private TextView noticeText;
    private LinearLayout memberLayout;
    private TextView memberCountText;
    private TextView exploitText;
    private TextView exploitDetailText;
    private GroupLevelProgress levelProgress;
    private LinearLayout awardLayout;
    private TextView awardTitleText;
    private Button investButton;
    private View recommendView;

    private GroupApi groupApi = ServiceFactory.getBankService();
    private MainApi resourceApi = ServiceFactory.getMainService();

    private HorizontalListView memberListView;
    private GroupMemberAdapter memberAdapter;
    private List<RoleEntry> memberItems;

    /**
     * groupInfo is set only by a successful code-1 result and groupDetail only by a successful
     * code-2 result with data; award rendering, nickname updates and the level bar callbacks read
     * them.
     */
    private GroupInfoBean groupInfo;
    private GroupDetailInfoBean groupDetail;

    /**
     * Rebuilt by prepareShare on each successful share-URL result, so it stays null until the
     * first one.
     */
    private WechatShareWindow shareDialog;
    private GroupNickDialog nickDialog;

    /**
     * Created in afterInitViews; every runner in this class posts its result here, so it must
     * exist before initListeners calls requestGroupInfo.
     */
    private ActivityHandler handler;

    /**
     * The dialog is shown before its submit listener is attached. An empty nickname only shows a
     * prompt and leaves the dialog open; otherwise updateNickname sends it, and the dialog closes
     * only when handleNickSet sees success.
     */
    private void showNickDialog() {
        nickDialog = new GroupNickDialog(this, R.layout.dialog_group_info_nick);
        nickDialog.show();
        nickDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nickDialog.getNickname();
                if (CommonUtil.isEmpty(nickname)) {
                    showToast("请输入昵称");
                } else {
                    updateNickname(nickname);
                }
            }
        });
    }

    /**
     * The group id is added only once groupInfo has loaded; before that the members screen is
     * started without it.
     */
    private void openMembersInfo() {
        EkIntent intent = new EkIntent(GroupInfoActivity.this, GroupMembersInfoActivity.class);
        if (groupInfo != null) {
            intent.putParam(groupInfo.groupId);
        }
        startActivity(intent);
    }

    /**
     * Turns a next-rank value into the level shown: next rank 3 gives 2, and a missing rank gives
     * 5. Callers raise results below 1 to 1, so next rank 1 gives 0 here but V1 on screen.
     */
    private int toLevelIndex(Integer level) {
        return level == null ? 5 : level - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the goDetailButton launch of GroupMembersDetailActivity; an OK
        // result from it closes this screen as well.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one award row: the award name with a left icon chosen by awardType 1, 2 or 3; any
     * other type gets text only.
     */
    private TextView createAwardView(GroupDetailInfoBean.GroupAward award) {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = CommonUtil.dpToPx(10.0F);
        textParams.setMargins(padding, padding, 0, padding);
        TextView textView = new TextView(this);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(award.awardName);
        textView.setCompoundDrawablePadding(CommonUtil.dpToPx(10.0F));
        switch (award.awardType) {
            case 1: // 现金
                ViewUtil2.setDrawableAt(textView, R.drawable.icon_group_detail_info_cash, 3);
                break;
            case 2: // 经验
                ViewUtil2.setDrawableAt(textView, R.drawable.icon_group_detail_info_exp, 3);
                break;
            case 3: // 礼品
                ViewUtil2.setDrawableAt(textView, R.drawable.icon_group_detail_info_gift, 3);
                break;
            default:
                break;
        }

        // 团长专享奖励加上相应标识
        if (groupInfo.role != null
                && groupInfo.role.equals(1) && award.grantType != null
                && award.grantType.equals(2)) {
            // Applies only when the user's role is 1 and the award's grantType is 2. groupInfo is
            // dereferenced here, so rows can be built only after the info result has been stored.
            textView.setText(award.awardName + "(团长专享)");
        }
        return textView;
    }

    /**
     * Handles code 4. A failure shows the server message; a success with a missing or empty URL
     * does nothing, otherwise the share window is rebuilt for that URL and shown.
     */
    private void handleResourceResult(Message msg) {
        {
            LoadResult<UrlBean> data = (LoadResult<UrlBean>) msg.obj;
            if (!data.success) {
                showToast(data.errorMessage);
            } else if (data.data != null && !CommonUtil.isEmpty(data.data.url)) {
                // Must come before show, because it replaces shareDialog with a window built for
                // this URL.
                prepareShare(data.data.url);

                // 显示分享窗口
                shareDialog.show();
            }
        }
    }

    private void showGroupHeader(GroupDetailInfoBean data) {
        // Picasso falls back to the default head picture when the logo fails to load.
        Picasso.with(this).load(data.groupLogo).error(R.drawable.icon_group_home_head_pic).into(logoImage);
        nameText.setText(data.groupName);
        noticeText.setText(data.groupNotice);
    }

    /**
     * tLevel is a 1-based level; null means the group's current level derived from nextRank. The
     * title gets the V number, the award rows are replaced with that level's list, and dividers go
     * between rows but not after the last, so 3 awards add 5 views.
     */
    private void showMemberBenefits(GroupDetailInfoBean data, Integer tLevel) {
        if (tLevel == null) {
            tLevel = toLevelIndex(data.nextRank);
        }
        // Example: nextRank 1 gives toLevelIndex 0, which is raised to 1, so the title reads V1
        // and level1Award is used.
        if (tLevel < 1) {
            tLevel = 1;
        }
        String leveTitle = String.format(Locale.CHINA, "团员福利<font color=\"#aaaaaa\">(V%d)</font>", tLevel);
        awardTitleText.setText(Html.fromHtml(leveTitle));

        // Clearing first keeps rows from the previously shown level from piling up when the user
        // moves along the level bar.
        clearAwardViews();
        if (data.awardList != null) {
            List<GroupDetailInfoBean.GroupAward> awards = null;
            switch (tLevel) {
                case 0:
                    awards = data.awardList.level0Award;
                    break;
                case 1:
                    awards = data.awardList.level1Award;
                    break;
                case 2:
                    awards = data.awardList.level2Award;
                    break;
                case 3:
                    awards = data.awardList.level3Award;
                    break;
                case 4:
                    awards = data.awardList.level4Award;
                    break;
                case 5:
                    awards = data.awardList.level5Award;
                    break;
                // Levels above 5 leave awards null, so only the title changes.
                default:
                    break;
            }
            if (awards != null) {
                for (int i = 0; i < awards.size(); i++) {
                    TextView awardView = createAwardView(awards.get(i));
                    awardLayout.addView(awardView);

                    if (i < awards.size() - 1) {
                        View divider = createDividerView();
                        awardLayout.addView(divider);
                    }
                }
            }
        }
    }

    /**
     * Handles code 1. On success it stores groupInfo and starts the detail request at once, then
     * opens the nickname dialog: on a first visit the guide pop-up is shown and the dialog waits
     * for its dismissal so the two do not overlap; on later visits it opens directly. A success
     * with null data ends the chain there.
     */
    private void handleGroupInfo(Message msg) {
        {
            LoadResult<GroupInfoBean> data = (LoadResult<GroupInfoBean>) msg.obj;
            if (!data.success) {
                showToast(data.errorMessage);
            } else {
                groupInfo = data.data;
                if (groupInfo != null) {
                    requestGroupDetail();

                    // 显示首次进入说明界面
                    if (PreferenceStore.getBoolean("is_fist_in_group_info", true)) {
                        new PageGuidePopWindow.PageGuideBuilder()
                            .setImageResId(R.drawable.pic_group_info_guide_step1)
                            .build(GroupInfoActivity.this)
                            .setGuideImages(new int[] {
                                R.drawable.pic_group_info_guide_step2
                            })
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (isFromComment) {
                                        showNickDialog();
                                    }
                                }
                        }).show(rootLayout);

                        // Cleared right after showing, so the guide appears once even if the
                        // screen is left before it is dismissed.
                        PreferenceStore.putBoolean("is_fist_in_group_info", false);
                    } else if (isFromComment){
                        showNickDialog();
                    }
                }
            }
        }
    }

    /**
     * Appends up to seven member logos, then always one trailing entry flagged active, which the
     * item click handler treats as the invite button. With 10 logos the list gains 8 entries; with
     * no logos, only the invite entry.
     */
    private void showMembers(GroupDetailInfoBean data) {
        memberCountText.setText(String.format("(%d人)", data.memberCount));
        if (data.memberLogos != null) {
            for (int i = 0; i < 7; i++) {
                if (data.memberLogos.size() >= (i + 1)) {
                    RoleEntry role = new RoleEntry(data.memberLogos.get(i), false);
                    memberItems.add(role);
                } else {
                    break;
                }
            }
        }
        memberItems.add(new RoleEntry("", true));
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Handles code 2. The root layout becomes visible only here, so the screen stays hidden until
     * detail data arrives; each section is filled from the same bean before the ViewGroup event is
     * tracked.
     */
    private void handleGroupDetail(Message msg) {
        {
            LoadResult<GroupDetailInfoBean> data = (LoadResult<GroupDetailInfoBean>) msg.obj;
            if (!data.success) {
                showToast(data.errorMessage);
            } else if (data.data != null) {
                groupDetail = data.data;

                rootLayout.setVisibility(View.VISIBLE);

                showGroupHeader(groupDetail);
                showMembers(groupDetail);
                showExploit(groupDetail);
                showMemberBenefits(groupDetail, null);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("GroupName", groupDetail.groupName);
                    // Same rule as the default in showMemberBenefits, so the tracked level matches
                    // the V number on screen.
                    int level = toLevelIndex(groupDetail.nextRank);
                    if(level < 1 ) level = 1;
                    jsonObject.put("GroupLevel", String.valueOf(level));
                    // Start and expiry values are joined with a hyphen as they come from the bean.
                    jsonObject.put("GroupDuration",groupDetail.group_start_date+"-"+groupDetail.group_expire_date);
                    jsonObject.put("GroupPoint", String.valueOf(groupDetail.groupExploit));
                    if (groupDetail.user_role == 1) {
                        jsonObject.put("GroupFounderOrNot",true);
                    }else {
                        jsonObject.put("GroupFounderOrNot",false);
                    }

                } catch (JSONException e) {
                    // On a JSON error the event is still sent with the fields already put.
                    e.printStackTrace();
                }
                SensorTracker.trackEventWithProps("ViewGroup",this,jsonObject);
            }
        }
    }

    /**
     * The hint shows the exploit still needed and the next rank. The progress bar is set only when
     * rankDisk holds at least two values; they are passed in the map's iteration order with the
     * current exploit and the current level index.
     */
    private void showExploit(GroupDetailInfoBean data) {
        exploitText.setText(CommonUtil.formatInteger(data.groupExploit));

        String exploitLabel = String.format("还差<font color=\"#ff6600\">%s</font>可升级<font color=\"#ff6600\">等级%s</font>！",
                CommonUtil.formatInteger(data.nextExploit),
                data.nextRank);
        exploitDetailText.setText(Html.fromHtml(exploitLabel));

        if (data.rankDisk != null && !data.rankDisk.isEmpty()) {
            Integer[] tDisks = new Integer[data.rankDisk.size()];
            Integer[] rankDisks = data.rankDisk.values().toArray(tDisks);
            if (rankDisks.length >= 2) {
                levelProgress.setLevelData(rankDisks, data.groupExploit, toLevelIndex(data.nextRank));
            }
        }
    }

    /**
     * Handles code 3. On failure the dialog stays open, so the user can edit and submit again.
     */
    private void handleNickSet(Message msg) {
        {
            LoadResult<String> data = (LoadResult<String>) msg.obj;
            if (!data.success) {
                showToast(data.errorMessage);
            } else {
                showToast("设置成功！");
                nickDialog.dismiss();
            }
        }
    }

    /**
     * Title and text come from string resources, and the thumbnail is decoded from a drawable on
     * every call.
     */
    private void prepareShare(String url) {
        String title = getText(R.string.label_group_share_title).toString();
        String content = getText(R.string.label_group_share_content).toString();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_group_share);

        shareDialog = new WechatShareWindow(this, title, content, url, bitmap);
    }

    /**
     * Needs groupInfo for the group id; the id is captured as a final string for the loader, which
     * also sends the user's product code. The result returns as code 3.
     */
    private void updateNickname(final String nickname) {
        if (groupInfo == null) {
            showToast("未能加载团有效信息");
            return;
        }

        final String groupId = String.valueOf(groupInfo.groupId);

        AsyncTaskRunner<String, String> runner = new AsyncTaskRunner<>(handler, nickname);

        DataLoader<String, String> loader = new DataLoader<String, String>() {
            @Override
            public LoadResult<String> load(String param) {
                return groupApi.updateNickName(getAppUser().productCode, groupId, param);
            }
        };

        showLoading();
        runner.execute(loader, 3);
    }

    /**
     * Requests the URL of the resource named Group on the Group channel for the current user; the
     * result returns as code 4.
     */
    private void requestShareResource() {
        final AppResourceBean.AppResourceItem resourceItem = new AppResourceBean.AppResourceItem();
        resourceItem.channel = "Group";
        resourceItem.resource_id = "Group";
        resourceItem.userId = getAppUser().productCode;

        AsyncTaskRunner<UrlBean, AppResourceBean.AppResourceItem> runner =
                new AsyncTaskRunner<>(handler, resourceItem);

        DataLoader<UrlBean, AppResourceBean.AppResourceItem> dataLoader =
                new DataLoader<UrlBean, AppResourceBean.AppResourceItem>() {
            @Override
            public LoadResult<UrlBean> load(AppResourceBean.AppResourceItem param) {
                return resourceApi.getResourceUrl(param);
            }
        };

        showLoading();
        runner.execute(dataLoader, 4);
    }

    /**
     * Starts the request chain. The product code is parsed as an int inside the loader, so it must
     * be a decimal integer string, or Integer.parseInt throws.
     */
    private void requestGroupInfo() {
        AsyncTaskRunner<GroupInfoBean, String> runner = new AsyncTaskRunner<>(handler, getAppUser().productCode);

        DataLoader<GroupInfoBean, String> loader = new DataLoader<GroupInfoBean, String>() {
            @Override
            public LoadResult<GroupInfoBean> load(String param) {
                int userId = Integer.parseInt(param);
                return groupApi.fetchGroupInfo(userId);
            }
        };

        showLoading();
        runner.execute(loader, 1);
    }

    /**
     * No showLoading here: the loading view from requestGroupInfo is still up, because the code-1
     * handler hides it only on failure, and the code-2 handler hides it.
     */
    private void requestGroupDetail() {
        if (groupInfo != null) {
            AsyncTaskRunner<GroupDetailInfoBean, String> runner = new AsyncTaskRunner<>(handler, String.valueOf(groupInfo.groupId));

            DataLoader<GroupDetailInfoBean, String> loader = new DataLoader<GroupDetailInfoBean, String>() {
                @Override
                public LoadResult<GroupDetailInfoBean> load(String param) {
                    return groupApi.fetchGroupDetail(getAppUser().toSummary(), param);
                }
            };

            runner.execute(loader, 2);
        }
    }

    /**
     * Removes children from the end down to index 2, keeping the first two children from the
     * layout; with 7 children, indexes 6 to 2 go and 2 remain.
     */
    private void clearAwardViews() {
        if (awardLayout.getChildCount() > 2) {
            for (int i = awardLayout.getChildCount() - 1; i > 1; i--) {
                awardLayout.removeViewAt(i);
            }
        }
    }

    /**
     * A 1-pixel line spanning the width, inset 60dp on the left.
     */
    private View createDividerView() {
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int dimen60 = CommonUtil.dpToPx(60.0F);
        lineParams.setMargins(dimen60, 0, 0, 0);
        View divider = new View(GroupInfoActivity.this);
        divider.setLayoutParams(lineParams);
        divider.setBackgroundResource(R.color.primary_line_gray_mid);
        return divider;
    }

    /**
     * Only binds views and creates the adapter over memberItems, the list showMembers appends to;
     * the adapter is attached to the list view in initListeners.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_group_detail_info);

        rootLayout = (LinearLayout) findViewById(R.id.root_group_detail_info);

        titleBackButton = (ImageButton) findViewById(R.id.imgBtn_group_detail_info_titlebar);
        goDetailButton = (ImageButton) findViewById(R.id.imgBtn_group_detail_info_godetail);

        logoImage = (CircleImageView) findViewById(R.id.cImg_group_detail_info_logo);

        nameText = (TextView) findViewById(R.id.tv_group_detail_info_name);
        noticeText = (TextView) findViewById(R.id.tv_group_detail_info_notice);

        memberLayout = (LinearLayout) findViewById(R.id.llayout_group_detail_info_member);
        memberCountText = (TextView) findViewById(R.id.tv_group_detail_info_memberCount);

        exploitText = (TextView) findViewById(R.id.tv_group_detail_info_exploit);
        exploitDetailText = (TextView) findViewById(R.id.tv_group_detail_info_expoitdetail);

        awardLayout = (LinearLayout) findViewById(R.id.llayout_group_detail_info_award);
        awardTitleText = (TextView) findViewById(R.id.tv_group_detail_info_awardtitle);

        levelProgress = (GroupLevelProgress) findViewById(R.id.progress_group_detail_info_level);

        investButton = (Button) findViewById(R.id.btn_group_detail_info_gotoinvest);

        memberListView = (HorizontalListView) findViewById(R.id.hlistview_group_detail_info_member);
        memberItems = new ArrayList<>();
        memberAdapter = new GroupMemberAdapter(GroupInfoActivity.this, R.layout.item_group_detail_info_member, memberItems);

        recommendView = (View) findViewById(R.id.view_recommend);

    }

    @Override
    public void afterInitViews() {
        // Decides whether the nickname dialog follows the info result.
        isFromComment = getIntent().getBooleanExtra("INTENT_KEY_PARAM_COMMEN", false);

        // Each case matches the code passed to runner.execute: 1 group info, 2 detail, 3 nickname,
        // 4 share URL.
        handler = new ActivityHandler(GroupInfoActivity.this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1 hides the loading view only when no detail request follows; the
                    // detail request continues under the same loading view.
                    case 1: {
                        LoadResult<GroupInfoBean> info = (LoadResult<GroupInfoBean>) msg.obj;
                        if (!info.success || info.data == null) {
                            hideLoading();
                        }
                        handleGroupInfo(msg);
                        break;
                    }
                    case 2: {
                        hideLoading();
                        handleGroupDetail(msg);
                        break;
                    }
                    case 3: {
                        hideLoading();
                        handleNickSet(msg);
                        break;
                    }
                    case 4: {
                        hideLoading();
                        handleResourceResult(msg);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }

    /**
     * Attaches the adapter and listeners, then starts the first request and refreshes the
     * recommendation block; handler must already be set.
     */
    @Override
    public void initListeners() {
        memberListView.setAdapter(memberAdapter);

        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInfoActivity.this.finish();
            }
        });

        goDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(GroupInfoActivity.this, GroupMembersDetailActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trailing active entry added by showMembers is the invite item and fetches
                // the share URL; any other entry opens the members list.
                RoleEntry entry = (RoleEntry) parent.getItemAtPosition(position);
                if (entry.active) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(GroupInfoActivity.this,"DiscoveryGroupInvestHomeInviteButton");
                    requestShareResource();
                } else {
                    openMembersInfo();
                }
            }
        });

        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openMembersInfo();
            }
        });

        // Sends the user to the home screen's invest tab and closes this screen.
        investButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(GroupInfoActivity.this,"DiscoveryGroupInvestHomeInviteUpgradeButton");
                EkIntent intent = new EkIntent(GroupInfoActivity.this, AppHomeActivity.class);
                intent.putExtra("INTENT_HOME_PAGE_NAV", "INTENT_HOME_PAGE_NAV_INVEST");
                startActivity(intent);
                finish();
            }
        });

        // Level bar positions are 0-based, so position 2 shows V3 benefits. groupDetail is passed
        // as it stands, so these callbacks depend on the detail having loaded.
        levelProgress.setOnLabelChangedListener(new OnValueListener() {
            @Override
            public void onSelected(int position) {
                // Negative positions are ignored.
                if (position >= 0) {
                    levelProgress.scrollToLabel(position);
                    showMemberBenefits(groupDetail, position + 1);
                }
            }

            @Override
            public void onUnselected(int position) {
                if (position >= 0) {
                    showMemberBenefits(groupDetail, position + 1);
                }
            }
        });

        // 初次加载
        requestGroupInfo();

        // The recommendation block loads on its own, separate from the group requests, with type
        // zt and an empty marker.
        RecommendView.builder()
                .setContext(this)
                .setType("zt")
                .setRootView(recommendView)
                .setMarker(new RecommendView.RecommendMarker() {
                })
                .build()
                .refresh();
    }
}
