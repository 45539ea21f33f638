/*
 * Screen that lists the account's authorizations by group and starts authorization for a tapped
 * item. afterInitViews creates the presenter and adapter, and each onResume asks the presenter for
 * the groups. showAuthList flattens them into authList through addAuthInfo, which pushes the list
 * to the adapter. A tap stores the item in selectedAuth and calls requestAuthorize; on success the
 * presenter calls openDepositoryAuthorize, which opens the authorize screen with that item, while
 * failures reach handleAuthFailure through showError.
 */
package com.lornera.jubao.ui.account.setting.invest;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.ui.home.CustomLinearLayoutManager;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.depository.DepositoryAuthorizeActivity;

import java.util.ArrayList;
import java.util.List;

public class ActCenterAuthActivity extends TitleBarActivity implements ActCenterAuthView {

    private ActCenterAuthPresenter presenter;
    private RecyclerView recyclerView;
    private CommonAdapter<DepAuthorizeInfoBean> adapter;
    /**
     * Backs the adapter; showAuthList swaps in a new list, and that list reaches the adapter only
     * through setData in addAuthInfo.
     */
    private List<DepAuthorizeInfoBean> authList = new ArrayList<>();
    /**
     * Set by the row click before requestAuthorize, and read when that request succeeds.
     */
    private DepAuthorizeInfoBean selectedAuth;


    @Override
    public void openDepositoryAuthorize(int index, int authType) {
        // The row click passes index 2, so from this screen the first argument is 1; authType here
        // is the clicked item's businessType.
        DepositoryAuthorizeActivity.start(this, index == 2 ? 1 : 0,
                authType, selectedAuth);
    }

    /**
     * Flattens one group into authList and copies the group's businessType onto each child so a
     * click can send it, and its title onto the first child. A null, list-less or empty group adds
     * nothing.
     */
    public void addAuthInfo(DepAuthorizeInfoAllBean depAuthorizeInfobean) {
        if (depAuthorizeInfobean == null || depAuthorizeInfobean.authList == null
                || depAuthorizeInfobean.authList.isEmpty())
            return;
        int index = 0;
        for (DepAuthorizeInfoBean bean : depAuthorizeInfobean.authList) {
            bean.businessType = depAuthorizeInfobean.businessType;
            // The group's first child carries the group's title, shown above it.
            if (index == 0) {
                bean.groupTitle = depAuthorizeInfobean.title;
                bean.isShowGroupTitle = true;
            }
            authList.add(bean);
            index++;
        }
        adapter.setData(authList);
    }

    @Override
    public void showAuthList(List<DepAuthorizeInfoAllBean> list) {
        // A null or empty list returns early and leaves the previous rows on screen; if every
        // group is empty, authList is replaced but setData is never called, so the adapter keeps
        // its old list.
        if (list == null || list.isEmpty()) {
            return;
        }
        authList = new ArrayList<>();
        for (DepAuthorizeInfoAllBean bean : list) {
            addAuthInfo(bean);
        }
    }

    @Override
    public void showError(String code, String msg) {
        handleAuthFailure(code, msg);
    }


    @Override
    public void initViews() {

        // Comes first because findViewById below looks up views in this layout.
        setContentView(R.layout.activity_account_center_auth);

        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_account_center_auth);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        // The list does not scroll itself; with the 1dp top offset below, a thin gap separates the
        // rows.
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = CommonUtil.dpToPx(1.0F);
            }
        });

        setRightVisible(false);
        setTitleText("授权管理");
        setSwipeBackEnabled(true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        // Fetches the list again on every resume, including on return from the authorize screen;
        // presenter must already be created by afterInitViews.
        presenter.loadAuthList();
        super.onResume();
    }

    @Override
    public void afterInitViews() {

        presenter = new ActCenterAuthPresenter(this);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected CommonAdapter<DepAuthorizeInfoBean> createAdapter() {
        return new CommonAdapter<DepAuthorizeInfoBean>(this, R.layout.item_depository_auth_list, authList) {
            @Override
            public void convert(CommonViewHolder holder, final DepAuthorizeInfoBean item) {
                holder.setText(R.id.tv_depository_auth_info, item.name);
                // Hidden first because rows are recycled: a row that once showed a group title
                // would otherwise keep showing it.
                holder.setVisible(R.id.tv_depository_auth_grouptitle, false);
                if (item.isShowGroupTitle) {
                    holder.setVisible(R.id.tv_depository_auth_grouptitle, true);
                    holder.setText(R.id.tv_depository_auth_grouptitle, item.groupTitle);
                }

                holder.setOnClickListener(R.id.ll_depository_auth, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedAuth = item;
                        // Passes 6 as authType and 2 as index; the index comes back to
                        // openDepositoryAuthorize unchanged.
                        presenter.requestAuthorize(6, 2, selectedAuth.businessType);
                    }
                });


            }

        };
    }
}
