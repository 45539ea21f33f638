/*
 * Lists the members of one group in a pull-to-refresh list, ten per page. afterInitViews reads the
 * group id passed by the caller, builds the handler and adapter, sets pageIndex to 1 and loads the
 * first page. Pull-down resets to page 1, and pull-up advances the page before calling
 * loadMembers. Each result arrives on message code 1: page 1 replaces the adapter contents and
 * later pages append. pageIndex is the state shared between the request and the result handling.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupMembersInfoBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.DefaultActivity;
import com.lornera.jubao.view.group.GroupMembersAdapter;

import java.util.List;

/**
 * @desc 团成员列表
 */
public class GroupMembersInfoActivity extends DefaultActivity {

  //region fields

  /**
   * 团成员列表
   */
  private PullToRefreshListView memberList;

  private GroupMembersAdapter adapter;

  /** 参数：团id */
  private Integer groupId;

  /**
   * 1-based page number, read by the loader when the request runs rather than when loadMembers is
   * called.
   */
  private int pageIndex;

  //endregion

  //region business

  /**
   * 服务类
   */
  private GroupApi groupService;

  private ActivityHandler handler;

  /**
   * 显示成员列表
   */
  private void handleMembersResult(Message msg) {
    @SuppressWarnings("unchecked")
    LoadResult<List<GroupMembersInfoBean>> lr = (LoadResult<List<GroupMembersInfoBean>>) msg.obj;
    if (lr.success) {
      // A first-page result replaces the list, so a pull-down refresh does not duplicate rows.
      if (pageIndex == 1) {
        adapter.clear();
      }
      adapter.addAll(lr.data);
    } else {
      // A failed later page is stepped back, so the next pull-up asks for it again.
      if (pageIndex > 1) {
        pageIndex--;
      }
      showToast(lr.errorMessage);
    }
  }

  /**
   * 加载团成员
   *
   * @desc 分页显示所有成员
   */
  private void loadMembers() {
    DataLoader<List<GroupMembersInfoBean>, String> loader = new DataLoader<List<GroupMembersInfoBean>, String>() {

      @Override
      public LoadResult<List<GroupMembersInfoBean>> load(String params) {
        // A null groupId is sent as an empty string, and the page size is fixed at 10.
        return groupService.fetchGroupMembers(getAppUser().toSummary(), groupId == null ? "" : String
            .valueOf(groupId), pageIndex, 10);
      }
    };

    // The runner parameter is null because the loader reads groupId and pageIndex from fields
    // instead.
    AsyncTaskRunner<List<GroupMembersInfoBean>, String> runner = new AsyncTaskRunner<List<GroupMembersInfoBean>, String>(handler, null);
    showLoading();
    runner.execute(loader, 1);
  }

  //endregion

  //region init

  @Override
  public void initViews() {
    setContentView(R.layout.activity_group_members_info);

    super.initViews();

    //region 查找控件

    memberList = (PullToRefreshListView) findViewById(R.id.group_menbers_list_id);

    //endregion

    setTitleText("团成员");
  }

  @Override
  public void afterInitViews() {

    try {
      // If reading the parameter fails, the exception is only printed and groupId stays null.
      groupId = getCommonParam(Integer.class);
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    groupService = ServiceFactory.getBankService();

    //region 业务处理

    handler = new ActivityHandler(this) {

      @Override
      public void handleMessage(Message msg) {
        hideLoading();
        // The refresh indicator is stopped on every message, success or failure, before the result
        // is handled.
        memberList.onRefreshComplete();

        switch (msg.what) {
          case 1:
            handleMembersResult(msg);
            break;
          default:
            break;
        }
      }
    };

    //endregion

    //region 配置成员列表

    adapter = new GroupMembersAdapter(this, R.layout.item_group_members_info);

    memberList.setAdapter(adapter);

    pageIndex = 1;

    loadMembers();

    //endregion
  }

  @Override
  public void initListeners() {

    // 返回
    setLeftClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // 成员列表异步加载
    memberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadMembers();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up always asks for the next page. If it fails, handleMembersResult steps pageIndex
        // back, so the next pull-up asks for the same page again.
        pageIndex++;
        loadMembers();
      }
    });

  }

  //endregion

}
