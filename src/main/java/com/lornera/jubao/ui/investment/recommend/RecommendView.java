/*
 * Builds a recommended-products section inside a supplied root view and decides by a page type
 * code how the products are shown. The builder needs a context and a non-empty type. The
 * constructor creates a presenter and calls bind, which looks up the child views, creates the item
 * click listener and sets up the "more" text and the title. refresh loads through the presenter,
 * whose callback calls showItems to lay items out as a horizontal list, a vertical list or a
 * pager. loadData only stores the fetched list in recommendList and reports completion. An item
 * click opens the product detail screen and sets the analytics module name from the page type.
 */
package com.lornera.jubao.ui.investment.recommend;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.ui.investment.recommend.bean.RecommendBean;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表展示视图
 */
public class RecommendView {
    // view 依赖布局
    public View rootView;

    private TextView nameView;
    public TextView moreView;

    private RecyclerView recyclerView;
    private ViewPager viewPager;

    private List<RecommendBean> items = new ArrayList<>();

    // presenter
    public final RecommendPresenter presenter;
    // context
    private final EkBaseActivity appContext;

    // 标识，如 sy：收益，zh：账户，zc：资产等
    public final String pageType;
    // 标识接口
    public final RecommendMarker marker ;
    // 样式设置接口
    private final OnTextStyleListener styleListener;
    // 点击响应
    private final OnTextClickListener clickListener;

    public CommonAdapter<RecommendBean> listAdapter;
    private CommonAdapter<RecommendBean> horizontalAdapter;

    /**
     * Created in bind and handed to the list adapters when they are built later in
     * showHorizontalList or showVerticalList; it stays null if bind found no root view.
     */
    public CommonAdapter.OnItemClickListener<RecommendBean> itemClickListener;
    public List<RecommendBean> recommendList;

    /**
     * 构造器
     */
    public RecommendView(RecommendViewBuilder builder) {
        this.appContext = builder.context;
        // Drives the layout choice in showItems, the default styling in applyStyle and the module
        // name in setSensorPageName.
        this.pageType = builder.type;
        this.rootView = builder.rootView;
        this.marker = builder.marker;
        this.styleListener = builder.styleListener;
        this.clickListener = builder.clickListener;

        // The presenter is created with this view, so its callbacks call back into showItems,
        // setRootVisible and setRecommendList.
        presenter = new RecommendPresenter(this, appContext);

        // Binding in the constructor means the child views and the click listener exist before any
        // load can deliver data.
        bind(this.rootView, this.pageType); // 控件赋值
    }

    public static RecommendViewBuilder builder() {
        return new RecommendViewBuilder();
    }

    public static class RecommendViewBuilder {
        private View rootView;
        private EkBaseActivity context;
        private String type;
        private RecommendMarker marker;
        private OnTextStyleListener styleListener;
        private OnTextClickListener clickListener;

        public RecommendViewBuilder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public RecommendViewBuilder setContext(EkBaseActivity context) {
            this.context = context;
            return this;
        }

        public RecommendViewBuilder setClickListener(OnTextClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public RecommendViewBuilder setMarker(RecommendMarker marker) {
            this.marker = marker;
            return this;
        }

        public RecommendViewBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public RecommendView build() {
            // Only context and type are checked; a null rootView passes, and bind then leaves
            // every view field null.
            if (context == null || CommonUtil.isEmpty(type))
                throw new IllegalArgumentException("参数不能为空！");
            return new RecommendView(this);
        }
    }

    /**
     * 样式设置接口
     */
    public interface OnTextStyleListener {
        void onTextStyle(TextView tv, String type);
    }

    /**
     * 点击响应接口
     */
    public interface OnTextClickListener {
        void onTextClick(TextView tv, String type);
    }

    public interface RecommendMarker {}

    /**
     * 样式设置
     */
    private void applyStyle(TextView tv, String type) {
        // A style listener replaces the whole default, including the click handler that opens the
        // home screen.
        if (styleListener != null) {
            styleListener.onTextStyle(tv, type);
        } else {
            // 设置样式
            if ("sk".equals(type) || "zt".equals(type)) {
                tv.setTextColor(ContextCompat.getColor(appContext, R.color.primary_txt_red_thick));
                ViewUtil2.setDrawableAt(tv, R.drawable.icon_app_arrow_red_right, 2);
            }

            // 设置点击事件
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the home activity with the INTENT_HOME_PAGE_NAV extra set to the
                    // invest value.
                    Intent intent = new Intent(appContext, AppHomeActivity.class);
                    intent.putExtra("INTENT_HOME_PAGE_NAV", "INTENT_HOME_PAGE_NAV_INVEST");
                    appContext.startActivity(intent);
                }
            });
        }
    }

    private void setSensorPageName(String type) {
        // Writes a static module name that other code reads; it is set at click time, so the
        // section clicked last wins. Unknown codes clear it to null, and a null type would throw
        // from the string switch.
        switch (type) {
            case "sk":
                SensorConstants.ModuleName = "日历";
                break;
            case "st":
                SensorConstants.ModuleName = "首页";

                break;
            case "sy":
                SensorConstants.ModuleName = "收益";
                break;
            case "zh":
                SensorConstants.ModuleName = "账户";
                break;
            case "zc":
                SensorConstants.ModuleName = "资产";
                break;
            case "zt":
                SensorConstants.ModuleName = "组团";
                break;
            case "tx":
                SensorConstants.ModuleName = "提现成功";
                break;
            case "tt":
                SensorConstants.ModuleName = "提现";
                break;
            case "cz":
                SensorConstants.ModuleName = "充值成功";
                break;
            case "zf":
                SensorConstants.ModuleName = "支付成功";
                break;
            default:
                SensorConstants.ModuleName = null;
                break;
        }

    }

    /**
     * 设置其他事件
     */
    private void notifyClick(TextView tv, String type) {
        // The title view has no default behaviour; it only reaches the click listener if one was
        // supplied.
        if (clickListener != null) {
            clickListener.onTextClick(tv, type);
        }
    }

    /**
     * 用以控制列表展示
     */
    private void showHorizontalList(List<RecommendBean> datas) {
        // 横向排列
        horizontalAdapter = new CommonAdapter<RecommendBean>(appContext, R.layout.item_invest_recommend_type_vlist_horizontal, datas) {
            @Override
            public void convert(CommonViewHolder holder, RecommendBean _item) {
                holder.setText(R.id.tv_invest_recommend_list_hr_annRev, _item.rate);
                holder.setText(R.id.tv_invest_recommend_hr_title, _item.title);
                holder.setText(R.id.tv_invest_recommend_hr_label1, CommonUtil.formatCompactAmount(_item.amountLimit, true) + "起");
                holder.setText(R.id.tv_invest_recommend_hr_label2, _item.investTime);
            }
        };
        horizontalAdapter.setOnItemClickListener(this.itemClickListener);

        LinearLayoutManager layoutManager2= new LinearLayoutManager(appContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager2);

        this.recyclerView.setAdapter(horizontalAdapter);
    }

    private void showPagerList(List<RecommendBean> items) {
        // Only this mode toggles visibility, showing the pager and hiding the RecyclerView; the
        // two list modes leave visibility as the layout sets it.
        viewPager.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // Pages sit 15 dp apart, neighbours are scaled down by ScalePageTransformer's default
        // factor, and up to three pages on each side are kept alive.
        viewPager.setPageMargin(CommonUtil.dpToPx(15.0f));
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setOffscreenPageLimit(3);

        RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(items, appContext);
        viewPager.setAdapter(pagerAdapter);
    }

    private void showVerticalList(List<RecommendBean> datas) {
        listAdapter = new CommonAdapter<RecommendBean>(appContext, R.layout.item_invest_recommend_type_list_vertical, datas) {
            @Override
            public void convert(CommonViewHolder holder, RecommendBean _item) {
                holder.setText(R.id.tv_invest_recommend_list_annRev, _item.rate);
                holder.setText(R.id.tv_invest_recommend_title, _item.title);
                // Unlike the horizontal list, the minimum amount here is suffixed with "起投".
                holder.setText(R.id.tv_invest_recommend_label1, CommonUtil.formatCompactAmount(_item.amountLimit, true) + "起投");
                holder.setText(R.id.tv_invest_recommend_label2, _item.investTime);
            }
        };
        listAdapter.setOnItemClickListener(this.itemClickListener);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(appContext);
        this.recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
    }

    public interface OnCompleteListener { void onComplete(); };

    /**
     * Without a stored identity the listener is called at once and must not be null here, while
     * the presenter path checks for null. Either way the data only lands in recommendList and is
     * not rendered.
     */
    public RecommendView loadData(final OnCompleteListener listener) {
        if (EkApp.hasStoredIdentity()) {
            this.presenter.loadRecommendAndNotify(EkApp.getUserIdentity(), this.pageType, listener);
        } else {
            listener.onComplete();
        }
        return this;
    }

    /**
     * 控制view展示结构
     */
    public void bind(View rootView, String type) {
        if (rootView != null) {
            moreView = (TextView) rootView.findViewById(R.id.tv_invest_recommend_more);
            nameView = (TextView) rootView.findViewById(R.id.tv_invest_recommend_name);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_invest_recommend);
            viewPager = (ViewPager) rootView.findViewById(R.id.vp_invest_recommend);

            // 定义点击事件
            this.itemClickListener = new CommonAdapter.OnItemClickListener<RecommendBean>() {
                @Override
                public void onItemClick(View view, CommonViewHolder holder, RecommendBean item) {
                    EkIntent intent = new EkIntent(appContext, InvIncomeProductDetailActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", item.id);
                    // Opens the product detail activity with the item id under
                    // INTENT_KEY_PARAM_COMMEN.
                    appContext.startActivityNeedUser(intent, true);

                    setSensorPageName(pageType);
                }

                @Override
                public boolean onItemLongClick(View view, CommonViewHolder holder, RecommendBean item) {
                    return false;
                }
            };

            // 文字标签设置
            this.applyStyle(moreView, type);
            // 事件监听
            this.notifyClick(nameView, type);
        }
    }

    public void setRecommendList(List<RecommendBean> items) {
        // Only stores the list; showItems is what renders items.
        this.recommendList = items;
    }

    /**
     * 显示或隐藏推荐整体区域
     */
    public void setRootVisible(boolean flag) {
        // Requires a non-null rootView; the presenter calls this both on messages and on empty
        // results.
        this.rootView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 重新加载推荐数据
     */
    public void refresh() {
        // Without a stored identity nothing loads and the section keeps its current state.
        if (EkApp.hasStoredIdentity()) {
            this.presenter.loadRecommend(EkApp.getUserIdentity(), this.pageType);
        }
    }

    public void showItems(List<RecommendBean> items) {
        // Null or empty input returns without touching visibility; the presenter hides the section
        // itself in that case.
        if (items == null || items.isEmpty()) return;

        // 显示整体区域
        this.rootView.setVisibility(View.VISIBLE);

        // "sk" and "zt" get a gray background and a horizontal list, "cz", "zf" and "tx" get a
        // vertical list, and "sy", "zc", "st", "zh" and "tt" get the pager. Any other code makes
        // the section visible but binds no items.
        switch (this.pageType) {
            case "sk":
            case "zt":
                this.rootView.setBackgroundResource(R.color.primary_bg_gray_mid);
                this.showHorizontalList(items);
                break;
            case "cz":
            case "zf":
            case "tx":
                this.showVerticalList(items);
                break;
            case "sy":
            case "zc":
            case "st":
            case "zh":
            case "tt":
                this.showPagerList(items);
                break;
            default:
                break;
        }
    }
}
