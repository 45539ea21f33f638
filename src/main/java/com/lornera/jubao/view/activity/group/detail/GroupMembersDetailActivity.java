/*
 * Shows the current app user's investment-group details and lets them invite others, open the
 * member list, jump to investing, or leave the group. Each network call is wrapped in a DataLoader
 * and run by an AsyncTaskRunner. The number passed to execute (1 load, 2 quit, 3 invite link)
 * matches a case in the ActivityHandler built in afterInitViews. That handler hides the loading
 * indicator and then routes the LoadResult to a handle method. The loaded GroupInfoBean is kept in
 * groupInfo; it drives the bind methods and the quit button, and quitGroup and the member-list
 * click need it. The detail load starts at the end of initListeners.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean.AppResourceItem;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.group.GroupInfoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.member.MemberRoleText;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.DefaultActivity;
import com.lornera.jubao.view.fragment.WechatShareWindow2;
import com.lornera.jubao.view.widget.CircleImageView;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.PageGuidePopWindow;

import java.util.Date;

/**
 * @desc （投资）团详情
 */
public class GroupMembersDetailActivity extends DefaultActivity {

  //region view define

  private ListMenuItem shareItem;
  private ListMenuItem investItem;
  private ListMenuItem memberItem;
  private ListMenuItem masterItem;
  private ListMenuItem dateItem;

  private CircleImageView logoImage;
  private TextView memberNameView;
  private TextView exploitView;
  private TextView shareCountView;
  private TextView remendView;

  /**
   * Only updateQuitButton makes this visible, for a sole leader or a reserve member; nothing in
   * this class hides it again.
   */
  private Button quitButton;

  /**
   * Tapping it toggles remendLayout, while a tap on rootLayout can only hide that overlay.
   */
  private ImageView remendImage;
  private FrameLayout remendLayout;  //遮罩层

  //endregion

  /** 根视图 */
  private LinearLayout rootLayout;
  /**
   * 业务接口
   */
  private GroupApi groupService = ServiceFactory.getBankService();
  /**
   * Used only by inviteMembers to fetch the share link; groupService serves the detail load and
   * the quit call.
   */
  private MainApi resourceService = ServiceFactory.getMainService();

  /**
   * Assigned in afterInitViews, and every runner captures it at construction, so it must be set
   * before loadGroupDetail, quitGroup or inviteMembers runs.
   */
  private ActivityHandler handler;

  /**
   * Rebuilt by prepareShareDialog on each successful link result, so it stays null until the first
   * invite succeeds.
   */
  private WechatShareWindow2 shareDialog;

  /**
   * Null until the first successful detail load; quitGroup and the member-list click check it
   * before using groupId.
   */
  private GroupInfoBean groupInfo;

  //region events

  /**
   * 通过角色获得显示文本
   *
   * @param role 团角色
   * @return 显示文本
   */
  public static String getRoleHint(Integer role) {
    // Roles 1, 2 and 3 map to the leader, full-member and reserve-member hints. A null or any
    // other value yields an empty string, so the hint view is cleared rather than left with stale
    // text.
    String result = "";

    if (role == null) {
      result = "";
    } else {
      switch (role) {
        case 1:
          result = "做为团长大人，\n对邀请更多人加入团具有不可推卸的责任！";
          break;
        case 2:
          result = "真棒！你已经是正式团员了。\n邀请更多好友入团，提升团等级，可以享受更多福利！";
          break;
        case 3:
          result = "你还是预备团员，\n立即投资赚取功勋值，成为正式团员后可享受团员福利哦！";
          break;
        default:
          result = "";
          break;
      }
    }
    return result;
  }

  /**
   * 处理团信息返回结果
   *
   * @param msg 返回消息
   */
  private void handleGroupInfoResult(Message msg) {
    // The cast relies on message code 1 carrying a LoadResult<GroupInfoBean>. A success with null
    // data changes nothing, so rootLayout is made visible only once real data arrives.
    LoadResult<GroupInfoBean> lr = (LoadResult<GroupInfoBean>) msg.obj;
    if (lr.success) {
      if (lr.data != null) {
        groupInfo = lr.data;
        rootLayout.setVisibility(View.VISIBLE);
        // groupInfo is stored before binding, so quitGroup and the member-list click act on the
        // same data that is displayed.
        updateQuitButton(groupInfo);
        //显示团成员信息
        bindMemberInfo(groupInfo);
        //显示团信息
        bindGroupDetails(groupInfo);
      }
    } else {
      showToast(lr.errorMessage);
    }
  }

  /**
   * 更新退出按钮
   */
  private void updateQuitButton(GroupInfoBean groupInfo) {
    // countposer must be non-null for either branch. For example, role 1 with countposer 1 shows
    // the button, and role 1 with countposer 3 leaves it unchanged. Role 3 shows it whatever the
    // count, and role 2 never does.
    if (groupInfo != null && groupInfo.countposer != null) {

      //团长只是一个人时可以退出
      if (1 == groupInfo.role && groupInfo.countposer <= 1) {
        quitButton.setVisibility(View.VISIBLE);
      }
      //预备团员可以随时退出
      else if (3 == groupInfo.role) {
        quitButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 处理退出团结果
   */
  private void handleQuitResult(Message msg) {
    LoadResult<String> lr = (LoadResult<String>) msg.obj;
    if (lr.success) {
      // RESULT_OK is returned to the starting activity before the screen closes; on failure the
      // screen stays open with the error toast.
      setResult(RESULT_OK);
      finish();
    } else {
      showToast(lr.errorMessage);
    }
  }

  /**
   * 显示团成员(个人)信息
   */
  private void bindMemberInfo(GroupInfoBean groupInfo) {
    //成员名称/角色
    memberNameView.setText(String.format("%s(%s)", (null == groupInfo.memberName ? "" : groupInfo.memberName),
        MemberRoleText.roleText(groupInfo.role)));
    //功勋值
    Spanned exploitHint = Html.fromHtml(String.format("%s：<font color=\"red\">%s</font>", "功勋值",
        CommonUtil.formatInteger(groupInfo.memberValue)));
    // Html.fromHtml turns the font tag into a red span, so only the value after the label is
    // coloured; the invite count below uses the same pattern.
    exploitView.setText(exploitHint);
    //邀请人数
    Spanned inviteHint = Html
        .fromHtml(String.format("%s：<font color=\"red\">%s</font>", "邀请人数",
            groupInfo.shareCount));
    shareCountView.setText(inviteHint);
    //成员头像
    if (!CommonUtil.isEmpty(groupInfo.memberImage)) {
      // Picasso loads the avatar asynchronously and falls back to the default head picture on
      // error; when memberImage is empty the view keeps its layout image.
      Picasso.with(this).load(groupInfo.memberImage).error(R.drawable.icon_group_home_head_pic)
          .into(logoImage);
    }

    //提示消息
    remendView.setText(getRoleHint(groupInfo.role));
  }

  /**
   * 处理邀请分享返回结果
   *
   * @param msg 返回消息
   */
  private void handleShareResult(Message msg) {
    // A success with a missing or empty url shows nothing, neither a toast nor the dialog.
    LoadResult<UrlBean> lr = (LoadResult<UrlBean>) msg.obj;
    if (lr.success) {
      if (lr.data != null && !CommonUtil.isEmpty(lr.data.url)) {
        // 准备分享窗体
        prepareShareDialog(lr.data.url);
        shareDialog.show();
      }
    } else {
      showToast(lr.errorMessage);
    }
  }

  /**
   * 显示团信息
   */
  private void bindGroupDetails(GroupInfoBean groupInfo) {
    masterItem.setInfo(groupInfo.masterName);
    // Dates arrive as yyyy-MM-dd and are shown as yyyy.MM.dd, joined by a hyphen into the pattern
    // yyyy.MM.dd-yyyy.MM.dd.
    Date d1 = CommonUtil.parseDate(groupInfo.startTime, "yyyy-MM-dd");
    Date d2 = CommonUtil.parseDate(groupInfo.endTime, "yyyy-MM-dd");
    String dateRange = String
        .format("%s-%s", CommonUtil.formatDate(d1, "yyyy.MM.dd"),
            CommonUtil.formatDate(d2, "yyyy.MM.dd"));
    dateItem.setInfo(dateRange);
    // A countposer of 5, for example, is shown as 5人.
    memberItem.setInfo(String.format("%s人", groupInfo.countposer));
  }

  /**
   * @desc 准备分享窗口
   */
  private void prepareShareDialog(String shareLink) {
    String shareTitle = getText(R.string.label_group_share_title).toString();
    String shareDesc = getText(R.string.label_group_share_content).toString();
    // The thumbnail is decoded from a drawable on every call, alongside the title and description
    // string resources.
    Bitmap shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_group_share);

    shareDialog = new WechatShareWindow2(this, shareTitle, shareDesc, shareLink, shareImage);
  }

  //endregion

  //region business

  /**
   * 加载团详情
   */
  private void loadGroupDetail() {
    // The loader receives the runner's parameter, here the user's productCode. It must be a
    // decimal integer string, or Integer.parseInt throws NumberFormatException.
    DataLoader<GroupInfoBean, String> loader = new DataLoader<GroupInfoBean, String>() {

      @Override
      public LoadResult<GroupInfoBean> load(String params) {
        int userId = Integer.parseInt(params);
        return groupService.fetchGroupInfo(userId);
      }
    };

    AsyncTaskRunner<GroupInfoBean, String> runner = new AsyncTaskRunner<GroupInfoBean, String>(handler, getAppUser().productCode);
    showLoading();
    // Code 1 routes the result to handleGroupInfoResult; showLoading is paired with the
    // hideLoading at the top of the handler.
    runner.execute(loader, 1);

  }

  /**
   * @desc 退出团
   */
  private void quitGroup() {

    // Without loaded group data there is no groupId to send, so no quit request is made.
    if (groupInfo == null) {
      showToast("未能加载团有效信息");
      return;
    }
    DataLoader<String, String> loader = new DataLoader<String, String>() {

      @Override
      public LoadResult<String> load(String params) {
        String groupId = params;
        return groupService.quitGroup(getAppUser().toSummary(), groupId);
      }
    };

    // The group id travels as the runner parameter and reaches load as params; code 2 routes the
    // result to handleQuitResult.
    AsyncTaskRunner<String, String> runner = new AsyncTaskRunner<String, String>(handler,
        String.valueOf(groupInfo.groupId));
    showLoading();
    runner.execute(loader, 2);
  }

  /**
   * @desc 邀请更多人
   */
  private void inviteMembers() {
    // The resource request uses fixed channel and resource id values plus the user's productCode;
    // code 3 routes the returned UrlBean to handleShareResult.
    AppResourceItem appItem = new AppResourceItem();
    appItem.channel = "Group";
    appItem.resource_id = "Group";
    appItem.userId = getAppUser().productCode;
    showLoading();
    AsyncTaskRunner<UrlBean, AppResourceItem> runner = new AsyncTaskRunner<UrlBean, AppResourceItem>(handler, appItem);
    DataLoader<UrlBean, AppResourceItem> loader = new DataLoader<UrlBean, AppResourceItem>() {

      @Override
      public LoadResult<UrlBean> load(AppResourceItem params) {
        return resourceService.getResourceUrl(params);
      }
    };

    runner.execute(loader, 3);
  }

  //endregion

  // region init

  @Override
  public void initViews() {
    // The layout must be set before the findViewById calls below, which return null without it.
    setContentView(R.layout.activity_group_members_detail);

    super.initViews();

    // region 查找控件

    setTitleText("团详情");

    rootLayout = (LinearLayout) findViewById(R.id.root_group_memberdetail);

    shareItem = (ListMenuItem) findViewById(R.id.listmenu_group_memberdetail_share);

    memberItem = (ListMenuItem) findViewById(R.id.listmenu_group_memberdetail_member);

    investItem = (ListMenuItem) findViewById(R.id.listmenu_group_memberdetail_invest);

    dateItem = (ListMenuItem) findViewById(R.id.listmenu_group_memberdetail_date);

    masterItem = (ListMenuItem) findViewById(R.id.listmenu_group_memberdetail_master);

    // region 个人信息

    logoImage = (CircleImageView) findViewById(R.id.cImg_group_memberdetail_logo);

    memberNameView = (TextView) findViewById(R.id.tv_group_memberdetail_memberName);

    exploitView = (TextView) findViewById(R.id.tv_group_memberdetail_exploit);

    shareCountView = (TextView) findViewById(R.id.tv_group_memberdetail_sharecount);

    remendView = (TextView) findViewById(R.id.tv_group_memberdetail_remend);

    // endregion

    quitButton = (Button) findViewById(R.id.btn_group_memberdetail_quit);

    remendImage = (ImageView) findViewById(R.id.img_group_member_detail_remend);

    remendLayout = (FrameLayout) findViewById(R.id.flayout_group_member_detail_remend);

    // endregion

  }

  //页面指导
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // The preference flag defaults to true, so the quit guide shows on the first focus gain. The
    // flag is then stored as false and the guide never shows again.
    if (hasFocus && PreferenceStore.getBoolean("IS_FIST_IN_GROUP_INFO_DETAIL", true)) {
      new PageGuidePopWindow.PageGuideBuilder().setImageResId(R.drawable.pic_group_info_detail_guide_quit).build(this).show(rootLayout);
      PreferenceStore.putBoolean("IS_FIST_IN_GROUP_INFO_DETAIL", false);
    }
  }

  /**
   * Builds the single handler that all three runners post to; every message first hides the
   * loading indicator.
   */
  @Override
  public void afterInitViews() {
    // region 业务处理句柄
    handler = new ActivityHandler(this) {

      @Override
      public void handleMessage(Message msg) {
        hideLoading();

        // Codes match the second argument given to runner.execute; any other code is ignored once
        // loading is hidden.
        switch (msg.what) {
          case 1:
            handleGroupInfoResult(msg);
            break;
          case 2:
            handleQuitResult(msg);
            break;
          case 3:
            handleShareResult(msg);
            break;
          default:
            break;
        }
      }

    };

    // endregion

  }

  @Override
  public void initListeners() {
    // 关闭
    setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // 跳转首页投资
    investItem.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        com.evtelin.analytics.AnalyticsTracker.onEvent(GroupMembersDetailActivity.this, "DiscoveryGroupInvestHomeDetailInvestButton");
        EkIntent intent = new EkIntent(GroupMembersDetailActivity.this, AppHomeActivity.class);
        intent.putExtra("INTENT_HOME_PAGE_NAV", "INTENT_HOME_PAGE_NAV_INVEST");
        startActivity(intent);
      }
    });

    // 邀请更多人
    shareItem.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        com.evtelin.analytics.AnalyticsTracker.onEvent(GroupMembersDetailActivity.this, "DiscoveryGroupInvestHomeDetailInviteButton");
        inviteMembers();
      }
    });

    // 全部成员
    memberItem.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        com.evtelin.analytics.AnalyticsTracker.onEvent(GroupMembersDetailActivity.this, "DiscoveryGroupInvestHomeDetailMemberButton");
        EkIntent intent = new EkIntent(GroupMembersDetailActivity.this,
            GroupMembersInfoActivity.class);
        // Before groupInfo loads, the member list opens with no parameter.
        // GroupMembersInfoActivity then keeps a null groupId and queries with an empty group id.
        if (groupInfo != null) {
          intent.putParam(groupInfo.groupId);
        }
        startActivity(intent);
      }
    });

    // 退出团
    quitButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        quitGroup();
      }
    });

    //遮罩层图片点击监听
    remendImage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping flips the overlay between GONE and VISIBLE; an INVISIBLE overlay counts as shown
        // and is set to GONE.
        if (remendLayout.getVisibility() == View.GONE) {
          remendLayout.setVisibility(View.VISIBLE);
        } else {
          remendLayout.setVisibility(View.GONE);
        }
      }
    });

    //当点击此界面的其它区域时，遮罩层取消
    rootLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        //隐藏遮罩层
        if (remendLayout.getVisibility() == View.VISIBLE) {
          remendLayout.setVisibility(View.GONE);
        }
      }
    });

    // 加载团详情信息
    loadGroupDetail();

  }

  // endregion

}
