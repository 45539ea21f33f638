/*
 * Screen listing quick-invest products for a keyword taken from the launch parameters, backed by
 * AggregationPresenter. The presenter owns the product list and the adapter holds that same list
 * object. The presenter clears or appends to it and then calls onDataLoaded, which redraws the
 * adapter. Pulling down reloads page 1, pulling up requests the next page, and the list stays
 * hidden until the first load completes. Tapping a product shows a sold-out toast or opens its
 * detail screen.
 */
package com.lornera.jubao.ui.investment.stable.aggregation;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.investment.stable.StableProductAdapter;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

public class AggregationActivity extends TitleBarActivity implements AggregationView {

    private PullToRefreshRecyclerView refreshView;
    private AggregationPresenter presenter;
    private StableProductAdapter adapter;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.view_app_recylerview);
        super.setTitleText("快速投资");

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.rv_app_view_recylerview);
        // Must be created before setupList, which hands the presenter's product list to the
        // adapter.
        presenter = new AggregationPresenter(this,getCommonParam(String.class));

        setupList();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen resumes; the list is cleared and refilled when a
        // non-null page arrives.
        presenter.refresh();
    }

    private void setupList() {

        adapter = new StableProductAdapter(this,presenter.getProducts());
        // BOTH enables pull-down and pull-up, which map to the two refresh callbacks set below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Hidden until onDataLoaded reveals it after the first delivered page.
        refreshView.setVisibility(View.GONE);

        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        refreshView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap above every row, including the first.
                outRect.top = CommonUtil.dpToPx(10.0F);
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadNextPage();
            }
        });

        adapter.setProductClickListener(new StableProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(InvestProduct product) {
                // status 5 means the product is sold out
                if (product.status != null && 5 == product.status) {
                    showToast("已售罄");
                } else {
                    EkIntent intent = new EkIntent(getContext(), InvIncomeProductDetailActivity.class);
                    intent.putFromActivity(InvIncomeProductDetailActivity.class.getName());
                    // The product id goes under the same extra key the recommendation pager uses
                    // for this detail screen.
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", product.id);
                    startActivityNeedUser(intent,true);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // This loading indicator is hidden again in onDataLoaded.
        showLoading();
        presenter.refresh();

        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDataLoaded() {
        hideLoading();
        // Only the first load needs to reveal the list; later calls find it already visible.
        if(refreshView.getVisibility() == View.GONE) {
            refreshView.setVisibility(View.VISIBLE);
        }
        // Ends the pull-to-refresh indicator for whichever direction started the load.
        refreshView.onRefreshComplete();
        // The adapter's list is the presenter's list, already updated before this callback, so a
        // data-set change notice is enough.
        adapter.notifyDataSetChanged();
    }
}
