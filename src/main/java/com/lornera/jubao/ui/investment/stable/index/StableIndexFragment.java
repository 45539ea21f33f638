/*
 * Shows the stable investment home screen: a pull-to-refresh scroll view holding a banner, a
 * rookie section, a horizontal row of entry cards and a product list. It acts as the
 * StableIndexView that StableIndexPresenter drives. onCreateView finds the views and creates the
 * presenter before initEntryList, because the entry adapter is given the presenter's own entry
 * list. bindListeners starts the banner, overview and entry loads and registers a broadcast
 * receiver that initComponents must already have created. The presenter's results come back
 * through showBanner, showRookieInfo, showEntryTitle, refreshEntryList and stopRefresh, while
 * pull-down, resume and the logout or dirty broadcasts reload the product list.
 */
package com.lornera.jubao.ui.investment.stable.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eking.curtain.banner.Banner;
import com.eking.curtain.banner.listener.OnBannerClickListener;
import com.eking.curtain.banner.loader.BannerImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.insurance.model.InsuranceDetail;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.ui.investment.stable.aggregation.AggregationActivity;
import com.lornera.jubao.ui.investment.stable.index.view.IndexViewImpl;
import com.lornera.jubao.ui.investment.stable.list.ProductListActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorConstants;
import com.lornera.jubao.view.fragment.AppBaseFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：分段类产品首页
 */
public class StableIndexFragment extends AppBaseFrag implements StableIndexView {

    private PullToRefreshScrollView refreshLayout;

    private AppBarLayout appBarLayout;

    private RecyclerView productRecyclerView;
    private IndexViewImpl productAdapter;

    /**
     * 轮播图
     */
    private Banner bannerView;

    /**
     * 新手专区
     */
    private LinearLayout rookieLayout;

    private ImageView rookieImage;

    private TextView rookieTitleText;
    private TextView rookieInfo1Text;
    private TextView rookieInfo2Text;
    private TextView rookieInfo3Text;

    /**
     * 产品入口列表样式
     */
    private LinearLayout entryLayout;

    /**
     * 入口列表标题
     */
    private TextView entryTitleText;
    private RecyclerView entryRecyclerView;
    private ProductEntryAdapter entryAdapter;


    private StableIndexPresenter presenter;

    /**
     * 产品提醒
     */
    private BroadcastReceiver logoutReceiver;
    private ProductHintPresenter warningHelper;
    private View warningView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.subfrag_invest_stable, container, false);

        refreshLayout = (PullToRefreshScrollView) fragView.findViewById(R.id.root_invest_stable_index);
        appBarLayout = (AppBarLayout) fragView.findViewById(R.id.appbar_invest_stable_index);
        productRecyclerView = (RecyclerView) fragView.findViewById(R.id.rv_invest_stable_index);
        bannerView = (Banner) fragView.findViewById(R.id.banner_invest_stable_index);


        rookieLayout = (LinearLayout) fragView.findViewById(R.id.llayout_invest_stable_index_rookie);
        rookieTitleText = (TextView) fragView.findViewById(R.id.tv_invest_stable_index_rookie_title);
        rookieImage = (ImageView) fragView.findViewById(R.id.img_invest_stable_index_rookie);
        rookieInfo1Text = (TextView) fragView.findViewById(R.id.tv_invest_stable_index_rookie_info1);
        rookieInfo2Text = (TextView) fragView.findViewById(R.id.tv_invest_stable_index_rookie_info2);
        rookieInfo3Text = (TextView) fragView.findViewById(R.id.tv_invest_stable_index_rookie_info3);

        entryLayout = (LinearLayout) fragView.findViewById(R.id.llayout_invest_stable_index_entry);
        entryTitleText = (TextView) fragView.findViewById(R.id.tv_invest_stable_index_entry_title);
        entryRecyclerView = (RecyclerView) fragView.findViewById(R.id.rv_invest_stable_index_entry);

        warningView = fragView.findViewById(R.id.view_invest_stable_warning);
        warningHelper = new ProductHintPresenter(this);

        // Must be created before initEntryList below, which reads presenter.getEntryItems().
        presenter = new StableIndexPresenter(this);


        bannerView.setImageLoader(new BannerImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner paths are the image URL strings collected in showBanner, hence the String
                // cast; a null path leaves the image view untouched.
                if (path == null) {
                    return;
                }
                Picasso.with(context).load((String) path).into(imageView);
            }
        });

        initProductList();

        initEntryList();

        return fragView;
    }

    private void startProductList(int productType, String productTypeName) {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        // The type number and display name travel as the "productType" and "productTypeName"
        // extras; the rookie section calls this with 3.
        intent.putExtra("productType", productType);
        intent.putExtra("productTypeName", productTypeName);
        startActivity(intent);
    }

    private void initProductList() {
        productAdapter = new IndexViewImpl(getContext(), productRecyclerView, 0);
        productAdapter.configure(true, 2);

        // Lets the scroll view's content stretch to the full viewport height even when it is
        // shorter.
        refreshLayout.getRefreshableView().setFillViewport(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports an offset of 0 when fully expanded and negative values as
                // it collapses, so the pull from the start is only enabled while the bar is fully
                // expanded.
                if (verticalOffset >= 0) {
                    ViewUtil2.allowBothPulls(refreshLayout);
                } else {
                    ViewUtil2.disallowPullFromStart(refreshLayout);
                }
            }
        });
    }

    private void initEntryList() {
        // The adapter shares the presenter's entry list instance, so loadProductEntries fills it
        // in place and refreshEntryList only has to notify the adapter.
        entryAdapter = new ProductEntryAdapter(getActivity(), presenter.getEntryItems());
        entryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 8dp after every card, including the last, on top of each card's own 3dp
                // left margin.
                outRect.right = CommonUtil.dpToPx(8);
            }
        });
        entryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        entryRecyclerView.setAdapter(entryAdapter);
    }


    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        // The logout action and the dirty action both trigger the same reload.
        filter.addAction("com.lornera.jubao.view.user.logout");
        filter.addAction("com.lornera.jubao.view.user.dirty");
        // Requires initComponents to have created logoutReceiver first.
        getActivity().registerReceiver(logoutReceiver, filter);
    }

    @Override
    public void showRookieInfo(InsuranceDetail rookieInfo) {
        // A null detail, which includes a successful load that carried no data, hides the whole
        // rookie section.
        if (rookieInfo == null) {
            rookieLayout.setVisibility(View.GONE);
            return;
        }

        rookieLayout.setVisibility(View.VISIBLE);


        // The detail's fields fill the section as follows: id as the title, name, code and remark
        // as the three info lines, and status as an image URL.
        rookieTitleText.setText(rookieInfo.id);
        rookieInfo1Text.setText(rookieInfo.name);
        rookieInfo2Text.setText(rookieInfo.code);
        rookieInfo3Text.setText(rookieInfo.remark);
        // The image load is skipped when status is empty, so any earlier image stays.
        if (!CommonUtil.isEmpty(rookieInfo.status)) {
            Picasso.with(getContext()).load(rookieInfo.status).into(rookieImage);
        }

        rookieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至新手区列表
                startProductList(3, "新手专区");

                SensorConstants.ModuleName = "新手";
            }
        });
    }


    @Override
    public void showBanner(final List<AppResourceBean.AppResourceItem> datalist) {
        final ArrayList<String> imgList = new ArrayList<>();
        final ArrayList<AppResourceBean.AppResourceItem> itemList = new ArrayList<>();
        // imgList and itemList grow together, so a banner position indexes the matching item. With
        // items A, B and C where only B lacks img_src, the lists become [A, C] and a click on
        // position 1 hands over C.
        for (AppResourceBean.AppResourceItem bannerDetail : datalist) {
            if (!CommonUtil.isEmpty(bannerDetail.img_src)) {
                imgList.add(bannerDetail.img_src);
                itemList.add(bannerDetail);
            }
        }
        // With no usable image the banner is hidden instead of being started empty.
        if (imgList.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        bannerView.setImages(imgList);
        // The click handler assumes the host activity is an AppHomeActivity, which handles the
        // chosen item.
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                ((AppHomeActivity) getActivity()).handleAdItem(itemList.get(position));
            }
        });
        bannerView.start();
    }

    @Override
    public void showEntryTitle(String listTitle) {
        entryTitleText.setText(listTitle);
    }

    @Override
    public void refreshEntryList() {
        entryAdapter.notifyDataSetChanged();
        // The emptiness check runs after notifying. The section is shown again only when it was
        // gone, so a later non-empty load restores it.
        if (presenter.getEntryItems().isEmpty()) {
            entryLayout.setVisibility(View.GONE);
        } else if (entryLayout.getVisibility() == View.GONE) {
            entryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopRefresh() {
        // Ends the pull-to-refresh indicator; the presenter's handler calls it for every banner
        // result, success or failure.
        refreshLayout.onRefreshComplete();
    }

    public void showWarning() {
        // Places the hint at the top centre of warningView; this runs at setup and on every
        // pull-down.
        warningHelper.bindHint(warningView, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }


    @Override
    public void initComponents() {
        showWarning();

        // Any matching broadcast only reloads the product list; banner, rookie and entry data stay
        // as they are.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //重新加载数据
                productAdapter.reload();
            }
        };
    }


    @Override
    public void bindListeners() {
        //显示加载状态
        super.showLoading();

        presenter.loadBanners();
        presenter.loadOverview();
        presenter.loadProductEntries();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the product list, repeats all three startup loads and binds
                // the hint again.
                productAdapter.reload();
                presenter.loadBanners();
                presenter.loadOverview();
                presenter.loadProductEntries();

                showWarning();
            }

            // Pulling up is left empty, so it has no effect.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        entryAdapter.setOnEntryClickListener(new ProductEntryAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(String entryCode) {
                Intent intent = new Intent(getContext(), AggregationActivity.class);
                // The value handed to the listener is the entry's id, sent under the
                // "INTENT_KEY_PARAM_COMMEN" key.
                intent.putExtra("INTENT_KEY_PARAM_COMMEN", entryCode);
                startActivity(intent);

                SensorConstants.ModuleName = "快速投资";
            }
        });

        registerLogoutReceiver();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in bindListeners.
        getActivity().unregisterReceiver(logoutReceiver);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume shows the loading state and reloads the product list, so returning from
        // another screen shows fresh data.
        showLoading();

        //重新加载数据
        productAdapter.reload();
    }
}
