/*
 * Shows a looping carousel of banner images built from resource items passed in the fragment
 * arguments. It advances automatically through handler message 0 every interval milliseconds, and
 * a tap on an image either asks the user to log in, fetches a signed link asynchronously, or opens
 * the item's page directly. onCreateView reads the arguments and calls initAdapter, which calls
 * setBanners. initComponents creates the handler and starts the timer, and bindListeners keeps the
 * indicator in step with the pager. The handler field is shared by the timer methods and
 * requestItem, and title carries the tapped item's title until the fetched result arrives as
 * message 1.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornera.jubao.R;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.adapter.LoopImagePagerAdapter;
import com.lornera.jubao.view.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 轮播广告
 */

@SuppressLint("ValidFragment")
public class AppHomeBannerFrag extends AppBaseFrag {

    private ViewPager viewPager;
    private ViewPagerIndicator indicator;

    /**
     * Created in initComponents; until then startAutoScroll and stopAutoScroll do nothing, so
     * banners set in onCreateView do not start scrolling by themselves.
     */
    private ActivityHandler handler;

    /**
     * Passed to the indicator in onCreateView only when greater than zero, so the indicator
     * otherwise keeps its own size.
     */
    private int pointSize;//角标图片大小
    private int pointHeight;//角标高度
    /**
     * Delay in milliseconds before each pending message 0 fires.
     */
    private int interval = 5000; // 轮播的间隔时间

    /**
     * Read once in onCreateView, where false hides the indicator with GONE so it takes no space.
     */
    private boolean indicatorVisible = true; // 指示标签是否可见

    /**
     * The same list instance is handed to the adapter, so setBanners edits it in place and then
     * calls notifyDataSetChanged instead of creating a new adapter.
     */
    private List<ImageView> imageViews; // 轮播广告数据源
    private LoopImagePagerAdapter adapter;

    private List<AppResourceBean.AppResourceItem> resourceItems;
    /**
     * Set when a signed item is tapped and read when message 1 arrives; a second such tap before
     * the first result arrives overwrites it.
     */
    private String title;

    private MainApi mainApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_banner, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager_app_home_banner);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.viewpagerindicator_app_home_banner);

        mainApi = ServiceFactory.getMainService();

        // 广告数据
        Bundle bundle = getArguments();
        // Without arguments resourceItems stays null and initAdapter leaves the carousel with no
        // pages.
        if (bundle != null) {
            resourceItems = (List<AppResourceBean.AppResourceItem>) bundle.getSerializable("INTENT_KEY_BUNDLE_HOME_BANNER");
        }
        // Must run after viewPager is looked up, because initAdapter attaches the adapter to it.
        initAdapter();

        if (pointSize > 0) indicator.setPointSize(pointSize);
        if (pointHeight > 0) indicator.setPointHeight(pointHeight);

        indicator.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * 设置轮播广告数据源
     */
    public void setBanners(final List<AppResourceBean.AppResourceItem> resourceItemList) {
        // One params object is shared by every image view; each fills the pager page.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A null or empty list returns without touching the pages already shown.
        if ((resourceItemList != null) && !resourceItemList.isEmpty()) {
            imageViews.clear();

            // With exactly two items, a copy of the list passed in is extended to four entries (A B A
            // B), while the indicator keeps two points.
            List<AppResourceBean.AppResourceItem> items = new ArrayList<AppResourceBean.AppResourceItem>(resourceItemList);
            if (resourceItemList.size() == 2) {
                indicator.setPointCount(2);
                items.addAll(resourceItemList);
            } else {
                indicator.setPointCount(resourceItemList.size());
            }

            // Each click listener captures its own item, so in the two-item case both copies of an
            // item open the same target.
            for (int i = 0; i < items.size(); i++) {
                final AppResourceBean.AppResourceItem item = items.get(i);

                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(layoutParams);
                loadImage(item.img_src, iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "ban_pic");
                        com.evtelin.EventTracker.trackEvent(getActivity(), "首页", "轮播图", "按钮", 1);
                        handleItemClick(item);
                    }
                });
                imageViews.add(iv);
            }

            // A single banner stays on page 0. Otherwise the pager starts at the middle of the
            // adapter's count, and the indicator point is that page modulo the point count; for
            // example, with a count of 400 and three points, page 200 lights point 2.
            if (resourceItemList.size() < 2) {
                viewPager.setCurrentItem(0);
                adapter.notifyDataSetChanged();
                indicator.setCurrentPoint(0);
            } else {
                int currentPage = adapter.getCount() / 2;

                viewPager.setCurrentItem(currentPage);
                adapter.notifyDataSetChanged();
                indicator.setCurrentPoint(currentPage % indicator.getPointCount());
            }
        }
    }

    /**
     * Each call replaces the list and the adapter, so any earlier pages are discarded.
     */
    public void initAdapter() {
        imageViews = new ArrayList<ImageView>();
        adapter = new LoopImagePagerAdapter(imageViews);
        viewPager.setAdapter(adapter);
        if (resourceItems != null) {
            setBanners(resourceItems);
        }
    }

    @Override
    public void initComponents() {
        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:// 轮播图自动轮播
                        scrollToNext();
                        break;
                    case 1:
                        // Closes the loading state that requestItem opened before starting the
                        // fetch.
                        hideLoading();
                        // 处理轮播广告项点击结果
                        handleBannerResult(msg);
                        break;
                }
            }
        };
        // Posts the first message 0 only when at least two image views exist.
        startAutoScroll();
    }

    @Override
    public void bindListeners() {
        // Returning false declines drag-and-drop events on the pager.
        viewPager.setOnDragListener(new View.OnDragListener() { // 捕获ViewPager的OnDragEvent
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { // 设置ViewPager监听器
            @Override
            public void onPageScrollStateChanged(int state) {
                // While the user drags or the pager settles, the pending message 0 is removed so
                // the timer cannot move the page mid-gesture; once idle, it is posted again.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: // 滚动已经停止
                        startAutoScroll();  // 自动滚动重新启动
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: // 正在滚动
                    case ViewPager.SCROLL_STATE_SETTLING: // 滚动设置
                        stopAutoScroll();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The looped adapter position is mapped back to a real position and then reduced
                // modulo the point count, which folds the four pages of the two-item case onto two
                // points (page 3 lights point 1); the guard avoids dividing by zero when there are
                // no points.
                int pos = adapter.getRealPosition(position);

                if (indicator.getPointCount() > 0) {
                    pos = pos % indicator.getPointCount();
                }
                indicator.setCurrentPoint(pos);

                // Because scrollToNext changes the page and so triggers this callback, restarting
                // the timer here re-arms message 0 for the next step and keeps the carousel
                // cycling.
                startAutoScroll(); // 每次滑动重新开始自动滚动
            }
        });
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the pending auto-scroll message so no further page change is scheduled after
            // destruction.
            handler.removeMessages(0);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 异步加载广告栏图片
     */
    private void loadImage(String url, ImageView iv) {
        // An empty URL leaves the image view blank.
        if (!TextUtils.isEmpty(url)) {
            // The image is scaled to fit within 750 by 490 while keeping its aspect ratio; the
            // view's FIT_XY then stretches the bitmap over the whole page.
            com.squareup.picasso.Picasso.with(getActivity())
                    .load(url)
                    .centerInside()
                    .noPlaceholder()
                    .resize(750, 490)
                    .into(iv);
        }
    }

    /**
     * 处理轮播广告项跳转
     */
    private void handleItemClick(AppResourceBean.AppResourceItem item) {
        // Only items whose jump_type reads "2" as a string react to a tap; all other items do
        // nothing.
        if ((item != null) && (item.jump_type != null)
                && "2".equals(String.valueOf(item.jump_type))) {
            EkBaseActivity baseActivity = (EkBaseActivity) getActivity();
            // Items with useIdentity 1 need a logged-in user; otherwise a toast is shown, the
            // login screen opens and no page is loaded.
            if (item.useIdentity != null && item.useIdentity == 1 && !baseActivity.isUserLoggedIn()) {
                baseActivity.showToast("登录后才能使用此功能哦！");
                startActivity(new EkIntent(getActivity(), ActLoginActivity.class));
            } else if ("1".equals(item.is_sign)) {// 如果需要传递userId
                title = item.title;
                requestItem(item);
            } else {// 不需要传递userId就直接打开网页
                baseActivity.openWebPage(item.title, item.url);
            }
        }
    }

    /**
     * 请求轮播项链接地址
     */
    private void requestItem(AppResourceBean.AppResourceItem item) {
        // Loading is shown before the item is checked, so the else branch has to hide it again.
        showLoading();

        if (item != null && !TextUtils.isEmpty(item.resource_id)) {
            // Writes the product code into the item object itself before it is sent with the
            // request.
            item.userId = getAppHelper().productCode;

            // The 1 passed with the loader matches the handler's case 1, which hides loading and
            // casts msg.obj to LoadResult<UrlBean> in handleBannerResult.
            new AsyncTaskRunner<UrlBean, AppResourceBean.AppResourceItem>(handler, item)
                    .execute(new DataLoader<UrlBean, AppResourceBean.AppResourceItem>() {
                        @Override
                        public LoadResult<UrlBean> load(AppResourceBean.AppResourceItem param) {
                            return mainApi.fetchResource(param);
                        }
                    }, 1);
        } else {
            hideLoading();
        }
    }

    /**
     * 处理轮播项点击结果
     */
    private void handleBannerResult(Message msg) {
        LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;

        // On failure the error message is shown; on success with null data nothing happens.
        if (!result.success) {// 加载失败
            showMessage(result.errorMessage);
        } else {// 加载数据成功
            if (result.data != null) {
                ((EkBaseActivity) getActivity()).openWebPageTitled(title, true, result.data.url);
            }
        }
    }

    /**
     * 轮播图切换到下一张
     */
    private void scrollToNext() {
        // 轮播图切换到下一张
        int position = viewPager.getCurrentItem() + 1;
        // The position is not wrapped here; mapping to the indicator happens in onPageSelected
        // through getRealPosition and the modulo.
        viewPager.setCurrentItem(position);
    }

    /**
     * 暂停轮播图自动轮播
     */
    private void stopAutoScroll() {
        if ((handler != null) && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    /**
     * 轮播图开始自动循环滚动
     */
    private void startAutoScroll() {
        // With fewer than two image views there is nothing to rotate; two items yield four views,
        // so they do rotate.
        if (imageViews != null && imageViews.size() >= 2 && handler != null) {
            // Removing the pending message first keeps at most one message 0 queued, so calls from
            // both the idle state and page selection do not stack up and shorten the interval.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendEmptyMessageDelayed(0, interval);
        }
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(AppHomeBannerFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
