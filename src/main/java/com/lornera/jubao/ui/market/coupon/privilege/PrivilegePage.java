/*
 * Builds one tab page of coupons. initView inflates the list layout, adds a footer link and an
 * empty view, and wires a PrivilegeAdapter to the presenter's own list. PrivilegePresenter does
 * the loading and calls back through the PrivilegeView methods here to refresh the list, stop the
 * pull-to-refresh spinner or open the experience screen. The constructor must finish before
 * initView, and initView must run before load, refreshList or createView, since those use the
 * views and adapter it creates.
 */
package com.lornera.jubao.ui.market.coupon.privilege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.model.CouponInfo;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;
import com.lornera.jubao.ui.market.coupon.privilege.inv.InvExperienceActivity;

import java.util.List;

public class PrivilegePage extends CouponPage implements PrivilegeView {
    private Context context;
    private View rootView;
    private PullToRefreshListView listView;
    private PrivilegeAdapter adapter;
    private List<CouponInfo> privileges;
    
    private PrivilegePresenter presenter;
    
    /**
     * super must run first because the presenter's constructor calls getFilterType, which returns
     * the page type set there.
     */
    public PrivilegePage(Context context, int pageType){
        super(context, pageType);
        this.context = context;
        presenter = new PrivilegePresenter(this);
    }
    
    private void initViews(){
        addLinkView();
        listView.setEmptyView(createEmptyView());
    }
    
    /**
     * Reuses the empty-state block already inside the inflated layout rather than inflating a new
     * one, and fills in its image and both texts.
     */
    private View createEmptyView(){
        LinearLayout emptyView = (LinearLayout)rootView.findViewById(R.id.view_market_card_list_empty);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.list_emptyview_iv_img);
        iv.setImageResource(R.drawable.icon_market_privilege_empty);
        TextView t1 = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_content);
        t1.setVisibility(View.VISIBLE);
        t1.setText("暂无体验金");
        TextView t2 = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_desc1);
        t2.setVisibility(View.VISIBLE);
        t2.setText("参加示例平台活动，赢取海量体验金");
        emptyView.setVisibility(View.VISIBLE);

        return emptyView;
    }
    
    /**
     * The list's parent must be a LinearLayout. Page type 1 gets a clickable underlined link that
     * opens IndexInvalidActivity with the "experience" parameter; any other type gets plain text.
     */
    private void addLinkView(){
        LinearLayout parentView= (LinearLayout)listView.getParent();
        if(super.getPageType() == 1){
            View view = super.createUnderlinedText(context.getResources().getString(R.string.link_market_coupon_info1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndexInvalidActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", "experience");
                    context.startActivity(intent);
                }
            });
            parentView.addView(view);
        }else{
            parentView.addView(super.createTextView(context.getResources().getString(R.string.link_market_coupon_info2)));
        }
    }

    @Override
    public void showExpProjects(List<ExpProjectBean> projects) {
        EkIntent intent = new EkIntent(getContext(), InvExperienceActivity.class);
        intent.putParam(projects.get(0));
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getFilterType() {
        return getPageType();
    }

    @Override
    public void onLoadComplete() {
        listView.onRefreshComplete();
    }

    @Override
    public boolean needsLoad() {
        return !presenter.isLoaded();
    }

    @Override
    public void load() {
        presenter.loadPrivileges();
    }

    @Override
    public View createView() {
        return rootView;
    }

    public void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.frag_app_list_normal, null, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_app_list_normal);
        initViews();
        setupList();
    }

    public void setupList() {
        // The adapter shares this exact list with the presenter, which refills it in place, so
        // refreshList only needs notifyDataSetChanged.
        privileges = presenter.getPrivileges();
        adapter = new PrivilegeAdapter(getContext(), R.layout.item_market_privilege, privileges);
        listView.setAdapter(adapter);
        // Tapping a row's use button fetches experience projects; the result comes back through
        // showExpProjects or as a message.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadExpProjects();
            }
        });
        PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadPrivileges();
            }

            // The pull-up handler is empty, so only pull-down reloads the coupons.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        };
        listView.setOnRefreshListener(refresh);
    }
}
