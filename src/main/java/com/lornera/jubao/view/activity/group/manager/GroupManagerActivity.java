/*
 * Shows a group's management screen and lets the user change the group icon and notice.
 * afterInitViews builds one ActivityHandler and starts loadGroupInfo. AsyncTaskRunner passes each
 * task's result to that handler with the code given to execute: 1 for the group load and 2 for the
 * icon upload. showGroupInfo copies the loaded fields into groupInfo, which the icon and notice
 * screens receive as their parameter. A pick returned from the icon screen triggers
 * uploadGroupIcon, and a result code of 2 from the notice editor triggers a fresh load.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.group.GroupAddBean;
import com.lornera.jubao.beans.group.GroupInfoManagerBean;
import com.lornera.jubao.model.GroupCreateParams;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.group.detail.GroupMembersInfoActivity;
import com.lornera.jubao.view.widget.CircleImageView;
import com.lornera.jubao.view.widget.ListMenuItem;

/**
 * 管理团
 */
public class GroupManagerActivity extends TitleBarActivity {

    private LinearLayout mainLayout;
    private LinearLayout iconLayout;
    private CircleImageView iconView;
    private ListMenuItem nameItem;
    private ListMenuItem validDateItem;
    private ListMenuItem memberItem;
    private ListMenuItem noticeItem;

    private ActivityHandler handler;

    private GroupApi service;

    /**
     * Shared state for this screen. showGroupInfo fills it, a successful upload updates its image,
     * and it is passed to the icon and notice screens. Until the first load succeeds it holds
     * whatever a new GroupCreateParams holds.
     */
    private GroupCreateParams groupInfo = new GroupCreateParams();
    private AppResourceBean.AppResourceItem selectedIcon;

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, since they search the
        // inflated view tree.
        setContentView(R.layout.activity_group_manager);
        mainLayout = (LinearLayout) findViewById(R.id.llayout_group_manager_main);
        iconLayout = (LinearLayout) findViewById(R.id.llayout_group_manager_icon);
        iconView = (CircleImageView) findViewById(R.id.civ_group_manager_icon);
        nameItem = (ListMenuItem) findViewById(R.id.lmi_group_manager_name);
        validDateItem = (ListMenuItem) findViewById(R.id.lmi_group_manager_validdate);
        memberItem = (ListMenuItem) findViewById(R.id.lmi_group_manager_member);
        noticeItem = (ListMenuItem) findViewById(R.id.lmi_group_manager_notice);

        super.initViews();

        setTitleText("管理团");
        service = ServiceFactory.getBankService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent params) {
        // 团公告修改后刷新
        if (resultCode == 2) {
            loadGroupInfo();
        }

        if (params != null) {
            if (params.getSerializableExtra("selectedItem") != null) {
                selectedIcon = (AppResourceBean.AppResourceItem) params.getSerializableExtra("selectedItem");
                if (selectedIcon != null && !TextUtils.isEmpty(selectedIcon.img_src)) {
                    // Shows the picked image at once, before the upload finishes.
                    // groupInfo.groupImage changes only when the upload succeeds.
                    Picasso.with(this).load(selectedIcon.img_src).resize(50, 50).into(iconView);
                    uploadGroupIcon();
                }
            }
        }
    }

    @Override
    public void afterInitViews() {
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Each task here calls showLoading before it runs, so every reply hides the
                // indicator, whatever its code or outcome.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        LoadResult<GroupInfoManagerBean> loadResult = (LoadResult<GroupInfoManagerBean>) msg.obj;
                        // A failed load or a null bean leaves the screen unchanged and shows no
                        // toast.
                        if (loadResult.success) {
                            GroupInfoManagerBean data = loadResult.data;
                            if (data != null) {
                                showGroupInfo(data);
                            }
                        }
                        break;
                    case 2:
                        LoadResult<String> upload = (LoadResult<String>) msg.obj;
                        // A successful upload shows no toast and stores the chosen image in
                        // groupInfo.groupImage.
                        if (!upload.success) {
                            GroupManagerActivity.this.showToast(upload.errorMessage);
                        } else if (selectedIcon != null) {
                            groupInfo.groupImage = selectedIcon.img_src;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Runs here rather than in initViews because the runner needs the handler created just
        // above to deliver its result.
        loadGroupInfo();

    }

    @Override
    public void initListeners() {

        super.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupManagerActivity.this.finish();
            }
        });
        iconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(GroupManagerActivity.this, GroupAddIconSelectActivity.class);
                intent.putParam(groupInfo);
                startActivityForResult(intent, 1);
            }
        });

        memberItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(GroupManagerActivity.this, GroupMembersInfoActivity.class);
                // Uses the groupId copied in by showGroupInfo, so a tap before the load succeeds
                // sends the default of a new GroupCreateParams.
                intent.putParam(Integer.valueOf(groupInfo.groupId));
                startActivity(intent);
            }
        });

        noticeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(GroupManagerActivity.this, GroupManagerNoticeActivity.class);
                intent.putParam(groupInfo);
                // The refresh in onActivityResult checks the result code 2 that the notice editor
                // sets, not this request code.
                startActivityForResult(intent, 2);
            }
        });
    }

    private void loadGroupInfo() {

        DataLoader<GroupInfoManagerBean, String> task = new DataLoader<GroupInfoManagerBean, String>() {

            @Override
            public LoadResult<GroupInfoManagerBean> load(String uid) {
                LoadResult<GroupInfoManagerBean> result = new LoadResult<>();
                if (!TextUtils.isEmpty(uid)) {
                    int groupId = Integer.parseInt(uid);
                    result = service.fetchGroupManager(groupId);
                }
                return result;
            }
        };

        showLoading();

        String uid = getAppUser().productCode;
        new AsyncTaskRunner<GroupInfoManagerBean, String>(handler, uid).execute(task, 1);
    }

    // 显示团信息
    private void showGroupInfo(GroupInfoManagerBean bean) {
        // Only the four groupInfo fields feed later screens and the upload comparison; endTime and
        // groupNumber go only to the views. Each row is set only when its value is present, so a
        // missing value keeps that row's previous text.
        if (bean != null) {
            groupInfo.groupId = bean.groupId;
            groupInfo.groupName = bean.groupName;
            groupInfo.groupImage = bean.groupImage;
            groupInfo.groupNotice = bean.groupNotice;
            // 团头像
            if (!TextUtils.isEmpty(groupInfo.groupImage)) {
                Picasso.with(this).load(groupInfo.groupImage).centerInside().noPlaceholder().resize(100, 100).into(iconView);
            }
            if (!TextUtils.isEmpty(groupInfo.groupName)) {
                // 团名称
                nameItem.setInfo(groupInfo.groupName);
            }
            if (!TextUtils.isEmpty(bean.endTime)) {
                // 有限期
                validDateItem.setInfo(bean.endTime);
            }
            if (bean.groupNumber != null) {
                // 团成员
                memberItem.setInfo(bean.groupNumber + "人");
            }
            if (!TextUtils.isEmpty(groupInfo.groupNotice)) {
                noticeItem.setInfo(groupInfo.groupNotice);
            }

            // The main layout is made visible only here, after a non-null bean has been shown.
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    // 上传团头像
    private void uploadGroupIcon() {
        if (selectedIcon != null && !TextUtils.isEmpty(selectedIcon.img_src)) {
            // Skips the upload when the picked image equals the current one, so picking the
            // current icon again sends nothing and shows no loading indicator.
            if (!TextUtils.equals(groupInfo.groupImage, selectedIcon.img_src)) {
                GroupAddBean groupAddBean = new GroupAddBean();
                // When productCode is empty, the uid keeps GroupAddBean's default. Otherwise it is
                // parsed to an int, which throws for non-numeric text.
                groupAddBean.uid = TextUtils.isEmpty(GroupManagerActivity.this.getAppUser().productCode) ? groupAddBean.uid : Integer.parseInt(GroupManagerActivity.this.getAppUser().productCode);
                groupAddBean.groupImage = selectedIcon.img_src;

                DataLoader<String, GroupAddBean> task = new DataLoader<String, GroupAddBean>() {

                    @Override
                    public LoadResult<String> load(GroupAddBean groupAddBean) {
                        return service.addGroup(groupAddBean);
                    }
                };

                showLoading();
                new AsyncTaskRunner<String, GroupAddBean>(handler, groupAddBean).execute(task, 2);
            }
        }
    }
}
