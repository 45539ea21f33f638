/*
 * Builds the app's home screen fragment: it fills a scrollable page with a banner, a menu grid,
 * notices, hot-event images, an activity pager, a product list, a per-item list of event messages
 * and pop-up ad windows. onCreateView hands inflation to FragmentAspectj along with a join point;
 * inflateHomeViews assigns every view field and prepares the banner, notices and product list.
 * initComponents then creates the presenters, adapters and broadcast receivers, and bindListeners
 * starts the first loads and registers the receivers, so it depends on fields set by both earlier
 * steps. The overridden HomeView methods each take the loaded data for one section and show, fill
 * or hide it. onDestroy unregisters the two receivers that bindListeners registered.
 */
package com.lornera.jubao.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eking.curtain.banner.Banner;
import com.eking.curtain.banner.listener.OnBannerClickListener;
import com.eking.curtain.banner.loader.BannerImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.beans.AppHomeNewsBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.insurance.model.ProductItem;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.account.IndicateGridViewPager;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.investment.recommend.ScalePageTransformer;
import com.lornera.jubao.ui.investment.stable.index.view.IndexViewImpl;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.activity.intermsg.IndexActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.ArcImageView;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fragment acting as the HomeView for HomePresenter; its view fields stay null until
 * inflateHomeViews runs, so none of the show methods may run before the view exists.
 */
public class AppHomeFrag extends AppBaseFrag implements HomeView {

    private IndicateGridViewPager menuPager;
    private List<AppHomeNewsBean> newsList = new ArrayList<>();
    /**
     * adPopup holds the most recent window from createAdWindow, and adMorePopup is a single popup
     * reused for every event item's "more" options.
     */
    private PopupWindow adPopup, adMorePopup;
    /**
     * Inflated once in initAdMorePopup; showAdMorePopup repositions its children and replaces
     * their click listeners on each use.
     */
    private View adMorePopupView;
    private LinearLayout activityContainer;
    private ViewPager activityPager;
    private ImageView horizontalImage;
    private PullToRefreshScrollView refreshScrollView;
    private ArcImageView menuBackground;
    private LinearLayout noticeContainer;
    private RecyclerView productList;
    private LinearLayout productContainer;
    /**
     * Created in initProductList; its callback shows or hides productContainer from the loaded
     * product list, and pull-to-refresh calls reload on it again.
     */
    private IndexViewImpl stableProductAdapter;
    public RecommendView recommendPresenter;
    private RecyclerView eventMsgList;
    private CommonAdapter<AppResourceBean.AppResourceItem> eventMsgAdapter;
    /**
     * Built in initComponents around floatGuideImage and refreshScrollView; showNewBeeTask
     * installs the floating guide's click handler on it rather than on the image.
     */
    public FloatGuideManager homePresenter;

    /**
     * Request code for the task web view; onActivityResult reloads the new-bee task when a result
     * arrives with this code.
     */
    private int recommendRequestCode = 11;
    /**
     * Request code used to open IndexActivity from the message icon; onActivityResult does not act
     * on it.
     */
    private int loginRequestCode = 10;
    /**
     * Both receivers are created in initComponents, registered in bindListeners and unregistered
     * in onDestroy, so that order must hold.
     */
    private BroadcastReceiver newBeeTaskReceiver, logoutReceiver;
    private AppHomeActivity homeActivity;
    private NoticeSectionHolder noticePresenter;
    private Banner banner;
    private View warningView;
    private ProductHintPresenter warningPresenter;
    /**
     * HomePresenter given this fragment as its view; every data load in this class is started
     * through it.
     */
    private HomePresenter homeController;
    private ImageView floatGuideImage, signedInImage, messageImage;
    private View recommendView;

    /**
     * Backing list shared with eventMsgAdapter; showCategories and removeEventMsg change this same
     * list in place rather than replacing it, so the adapter keeps seeing current contents.
     */
    private List<AppResourceBean.AppResourceItem> eventMsgItems = new ArrayList<>();

    /**
     * Returns 0 for a null view. makeMeasureSpec(0, UNSPECIFIED) is itself 0, so both dimensions
     * are measured unconstrained whichever branch runs, and isHeight only chooses which measured
     * size is returned.
     */
    public static int measureViewSize(View view, boolean isHeight) {
        if (view == null)
            return 0;
        if (isHeight) {
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(h, 0);
            return view.getMeasuredHeight();
        } else {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(0, w);
            return view.getMeasuredWidth();
        }
    }

    /**
     * Sends two analytics events, gives the banner a Picasso-based loader and builds the notice
     * section with its left icon shown and a light gray background; banner and noticeContainer
     * must already be assigned.
     */
    private void setupHomeViews(View homeView) {
        com.evtelin.analytics.AnalyticsTracker.onEvent(homeActivity, "homeviewconteroller");
        com.evtelin.EventTracker.trackEvent(getActivity(), "首页", "首页", "页面", 1);
        banner.setImageLoader(new BannerImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Null paths leave the ImageView untouched; any other path is cast to String, so
                // banner images must be URL strings, as showMenuTabs supplies.
                if (null != path) {
                    Picasso.with(context).load((String) path).into(imageView);
                }
            }
        });
        noticePresenter = new NoticeSectionHolder(noticeContainer)
                .withLeftIcon(new NoticeSectionHolder.ViewConsumer<ImageView>() {
                    @Override public void accept(ImageView view) {
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
                    @Override public void accept(LinearLayout it) {
                        it.setBackgroundColor(ContextCompat.getColor(getContext(),
                                R.color.primary_bg_gray_light));
                    }
                });
    }

    /**
     * Places the options panel next to the tapped "more" icon using its on-screen position; the
     * popup is shown full screen at 0,0, so top margins here are effectively screen coordinates.
     */
    private void showAdMorePopup(View v, final AppResourceBean.AppResourceItem item, final int position) {
        final LinearLayout moreLayout = (LinearLayout) adMorePopupView.findViewById(R.id.ll_pop_more);
        TextView text1 = (TextView) adMorePopupView.findViewById(R.id.tv_ad_not_interested);
        TextView text2 = (TextView) adMorePopupView.findViewById(R.id.tv_ad_not_send);
        View viewArrowUp = adMorePopupView.findViewById(R.id.view_ad_more_arrow_top);
        View viewArrowDown = adMorePopupView.findViewById(R.id.view_ad_more_arrow_bottom);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int height = measureViewSize(moreLayout, true);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(moreLayout.getLayoutParams());
        // When the space above the icon is smaller than the panel, the panel goes below the icon's
        // middle with the up arrow; e.g. icon at y=100, panel 300 high gives a top margin of 100
        // plus half the icon height. At y=800 the margin is 500, so the panel's bottom meets the
        // icon's top and the down arrow shows.
        if (location[1] < height) {
            layParams.setMargins(0, location[1] + v.getHeight()/2, 0, 0);
            viewArrowUp.setVisibility(View.VISIBLE);
            viewArrowDown.setVisibility(View.GONE);
        } else {
            layParams.setMargins(0, location[1] - height, 0, 0);
            viewArrowUp.setVisibility(View.GONE);
            viewArrowDown.setVisibility(View.VISIBLE);
        }
        moreLayout.setLayoutParams(layParams);
        // Listeners are replaced on every call so they capture this item and position; the first
        // option reports code 0 and the second code 1 to loadPageContent.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed locally before the popup closes and the choice is sent to the
                // presenter, so the list updates without waiting for a reload.
                removeEventMsg(position);
                adMorePopup.dismiss();
                homeController.loadPageContent(item.id, 0);
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEventMsg(position);
                adMorePopup.dismiss();
                homeController.loadPageContent(item.id, 1);
            }
        });
    }

    /**
     * Removes one row and then rebinds every row after it, because each row's click handler holds
     * the position captured when it was bound. E.g. five rows, remove index 1: size becomes 4 and
     * rows 1 to 3 are rebound; removing the last row needs no rebind.
     */
    private void removeEventMsg(int position){
        eventMsgItems.remove(position);
        eventMsgAdapter.notifyItemRemoved(position);
        if(position != eventMsgItems.size()){
            eventMsgAdapter.notifyItemRangeChanged(position, eventMsgItems.size() - position);
        }
    }

    /**
     * Opens the task's jumpUrl with GET in the shared web view activity, without zoom and with a
     * close button; using recommendRequestCode makes onActivityResult reload the new-bee task
     * afterwards.
     */
    private void openTaskWebView(NewBeeTaskBean task) {
        WebViewSettingModel commenParam = new WebViewSettingModel();
        commenParam.title = null;
        commenParam.showTitle = true;
        commenParam.showClose = true;
        commenParam.url = task.jumpUrl;
        commenParam.formData = null;
        commenParam.loadMethod = WebViewSettingModel.LOAD_METHOD_GET;
        commenParam.requestCode = recommendRequestCode;
        commenParam.enableZoom = false;
        Intent intent = new Intent(getContext(), UniversalJsWebViewActivity.class);
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", commenParam);
        startActivityForResult(intent, commenParam.requestCode);
    }

    /**
     * 初始化产品列表
     */
    private void initProductList() {
        // Binds the product loader to productList; its callback hides the whole product section
        // when the result is null or empty.
        stableProductAdapter = new IndexViewImpl(getActivity(), productList, 1);
        stableProductAdapter.setListener(new IndexViewImpl.ProductsCallback() {
            @Override public void onProductsLoaded(List<ProductItem> products) {
                if (products == null || products.isEmpty()) {
                    productContainer.setVisibility(View.GONE);
                } else {
                    productContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // First load happens here during view creation; later loads come from pull-to-refresh.
        stableProductAdapter.reload();
    }

    /**
     * Builds the reusable full-screen, focusable options popup over a translucent black
     * background.
     */
    private void initAdMorePopup() {
        adMorePopupView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_ad_more, null);
        adMorePopup = new PopupWindow(adMorePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        adMorePopup.setTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        adMorePopup.setBackgroundDrawable(cd);
        // Any touch that reaches the popup's root view closes it and is consumed.
        adMorePopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                adMorePopup.dismiss();
                return true;
            }
        });
    }

    /**
     * Adapter over the shared eventMsgItems list, binding each item's title, image and "more"
     * button.
     */
    protected CommonAdapter<AppResourceBean.AppResourceItem> createEventMsgAdapter(){
        return new CommonAdapter<AppResourceBean.AppResourceItem>(getContext(), R.layout.item_home_event_msg_list, eventMsgItems){
            @Override
            public void convert(CommonViewHolder holder, final AppResourceBean.AppResourceItem item) {
                // Position is captured at bind time and used later by the "more" popup, which is
                // why removeEventMsg rebinds the rows after a removal.
                final int position = holder.getAdapterPosition();
                holder.setText(R.id.txt_home_event_msg_item, item.title);
                ImageView eventMsgImageView = (ImageView) holder.getView(R.id.img_home_event_msg_item);
                ImageView eventMsgMore = (ImageView) holder.getView(R.id.txt_home_event_msg_item_more);
                Picasso.with(AppHomeFrag.this.getContext()).load(item.img_src).into(eventMsgImageView);
                eventMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AppHomeActivity) AppHomeFrag.this.getActivity()).handleAdItem(item);
                    }
                });
                // 登录后才显示更多选项
                if (!EkApp.getInstance().isLoggedIn()){
                    eventMsgMore.setVisibility(View.GONE);
                }else {
                    eventMsgMore.setVisibility(View.VISIBLE);
                }
                // The listener is set even when the button is hidden; a GONE view receives no
                // taps, so it only matters for logged-in users.
                eventMsgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any open options popup is closed first, then showAdMorePopup lays out
                        // and rewires the shared view before the popup is shown again full screen.
                        if (adMorePopup != null) adMorePopup.dismiss();
                        showAdMorePopup(v, item, position);
                        adMorePopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            }
        };
    }

    /**
     * Returns null when the item is null or has no image; otherwise builds a new window, stores it
     * in adPopup, replacing any earlier one, and returns it.
     */
    public PopupWindow createAdWindow(final AppResourceBean.AppResourceItem item) {
        if (item == null || CommonUtil.isEmpty(item.img_src)) return null;
        View adPopupView = LayoutInflater.from(getContext()).inflate(R.layout.window_app_home, null);
        final LinearLayout layout = (LinearLayout) adPopupView.findViewById(R.id.ll_window_app_home_root);
        final ImageView imgClose = (ImageView) adPopupView.findViewById(R.id.iv_window_app_home_close);
        final ImageView imgAd = (ImageView) adPopupView.findViewById(R.id.iv_window_app_home);
        // The ad image is square and 200 px narrower than the screen; e.g. a 1080 px screen gives
        // an 880 by 880 image.
        final int width = CommonUtil.getScreenWidth() - 200;
        final int height = Float.valueOf(width / 1f).intValue();
        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) imgAd.getLayoutParams();
        layParams.width = width;
        layParams.height = width;
        imgAd.setLayoutParams(layParams);
        // Picasso's blocking get runs off the main thread and the bitmap is applied on the main
        // thread through ioToMain; the root layout is made visible only once a bitmap arrives.
        Observable.just(item.img_src)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) throws Exception {
                        return Picasso.with(getContext()).load(item.img_src).resize(width, width).get();
                    }
                })
                .compose(RxUtils.<Bitmap>ioToMain())
                .subscribe(new BaseObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        imgAd.setImageBitmap(bitmap);
                        layout.setVisibility(View.VISIBLE);
                    }
                });
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppHomeActivity) getActivity()).handleAdItem(item);
                // && binds tighter than ||, so the window stays open when the item requires
                // identity and the user is not logged in, or when adPopup is null; otherwise it is
                // dismissed after the item is handled.
                if (item.useIdentity == 1 && !homeActivity.isUserLoggedIn() || adPopup == null) return;
                adPopup.dismiss();
            }
        });
        adPopup = new PopupWindow(adPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        adPopup.setBackgroundDrawable(cd);
        // Outside touches and focus are enabled together with the background drawable so the
        // window can be dismissed by touch and receives key input.
        adPopup.setOutsideTouchable(true);
        adPopup.setFocusable(true);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPopup.dismiss();
            }
        });
        return adPopup;
    }

    /**
     * Does nothing for a null item; the dialog is shown before its views are looked up because an
     * AlertDialog's content views exist only after it has been created by show.
     */
    @Override public void showFirstWindow(NoticeItem item) {
        if (item != null) {
            final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(homeActivity).setView(R.layout.dialog_app_notice).create();
            dialog.show();
            TextView title = (TextView) dialog.findViewById(R.id.tv_app_confirm_title);
            title.setText(item.title);
            WebView content = (WebView) dialog.findViewById(R.id.tv_app_confirm_content);
            // The notice body is rendered as HTML with no base URL, as UTF-8 text.
            content.loadDataWithBaseURL(null, item.content, "text/html", "UTF-8", null);
            dialog.findViewById(R.id.btn_app_confirm_ok).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Hides the floating guide when the task is null or lacks a jump or image URL; logoutReceiver
     * passes null to hide it on logout.
     */
    @Override
    public void showNewBeeTask(final NewBeeTaskBean task) {
        if (task == null || TextUtils.isEmpty(task.jumpUrl)
                || TextUtils.isEmpty(task.imgUrl)) {
            floatGuideImage.setVisibility(View.GONE);
        } else {
            floatGuideImage.setVisibility(View.VISIBLE);
            // Only an exception thrown by the Picasso call itself hides the image here; the image
            // loads asynchronously after the call returns.
            try {
                Picasso.with(getContext()).load(task.imgUrl).into(floatGuideImage);
            } catch (Exception e) {
                floatGuideImage.setVisibility(View.GONE);
            }
            // The task is captured by the click handler, so each call replaces the previous task's
            // action.
            homePresenter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTaskWebView(task);
                }
            });
        }
    }

    /**
     * Null or empty input leaves the banner as it was; otherwise image paths are collected in item
     * order so a banner click index maps back to the same item.
     */
    @Override
    public void showMenuTabs(final List<AppResourceBean.AppResourceItem> items) {
        if (items == null || items.isEmpty()) return;
        banner.setVisibility(View.VISIBLE);
        List<String> imagePaths = new ArrayList<>();
        for (AppResourceBean.AppResourceItem item: items) {
            imagePaths.add(item.img_src);
        }
        banner.setImages(imagePaths).setOnBannerClickListener(new OnBannerClickListener() {
            @Override public void onBannerClick(int position) {
                ((AppHomeActivity)getActivity()).handleAdItem(items.get(position));
            }
        }).start();
    }

    @Override
    public void showNews(boolean flush, List<NoticeItem> items) {
        // Passes the flush flag and items to the notice section built in setupHomeViews, which
        // must therefore have run.
        noticePresenter.bindNotices((EkBaseActivity) getActivity(), flush, items);
    }

    @Override
    public void hideLoading3() {
        // Ends the pull-to-refresh indicator; guarded because the scroll view may not be inflated
        // yet.
        if (refreshScrollView != null) refreshScrollView.onRefreshComplete();
    }

    /**
     * Only the first hot event is used; an empty or null list hides the image.
     */
    @Override
    public void showHotEvents(List<AppResourceBean.AppResourceItem> items) {
        if (items == null || items.isEmpty()) {
            horizontalImage.setVisibility(View.GONE);
        } else {
            horizontalImage.setVisibility(View.VISIBLE);
            final AppResourceBean.AppResourceItem item = items.get(0);
            if (!TextUtils.isEmpty(item.img_src)) {
                int width = ScreenUtils.getScreenWidth(getActivity());
                // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the image spans the screen
                // width with natural height capped at three widths, e.g. 1080 wide allows up to
                // 3240 high.
                int height = -2;
                ViewGroup.LayoutParams params = horizontalImage.getLayoutParams();
                params.width = width;
                params.height = height;
                horizontalImage.setLayoutParams(params);
                horizontalImage.setMaxWidth(width);
                horizontalImage.setMaxHeight(width * 3);
                Picasso.with(getActivity()).load(item.img_src).into(horizontalImage);
            }
            // The click handler is attached even when the item has no image URL.
            horizontalImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    com.evtelin.EventTracker.trackEvent(getActivity(), "首页", "快捷入口下广告位", "按钮", 1);
                    ((AppHomeActivity) getActivity()).handleAdItem(item);
                }
            });
        }
    }

    /**
     * Empty or null input falls back to the built-in eight-entry menu instead of leaving the grid
     * blank.
     */
    @Override
    public void showBanners(List<AppResourceBean.AppResourceItem> items) {
        if (items == null || items.isEmpty()) {
            showDefaultMenu();
            return;
        }
        menuPager.bindGridPages(items, 8, 4, 48, 13);
        menuPager.setIndicatorStyle(2, ActivityCompat.getColor(getContext(), R.color.act_asset_chart_valid_cash));
    }

    @Override
    public void showMessage(String msg) {
       showToast(msg);
    }

    /**
     * Each call sets margins, the scale transformer and a new adapter; null or empty input hides
     * the whole activity section.
     */
    @Override
    public void showGrid(List<AppResourceBean.AppResourceItem> items) {
        if (items == null || items.isEmpty()) {
            activityContainer.setVisibility(View.GONE);
            return;
        }
        activityContainer.setVisibility(View.VISIBLE);
        activityPager.setPageMargin(CommonUtil.dpToPx(15.0F));
        activityPager.setPageTransformer(true, new ScalePageTransformer());
        activityPager.setAdapter(new HotEventsPagerAdapter(items, getContext()));
    }

    @Override
    public void onNewBeeTaskFailed() {
        floatGuideImage.setVisibility(View.GONE);
    }

    /**
     * Shows the sign-in shortcut for the first item whose resource_id is club-signedin and stops
     * there; if none match, the shortcut is hidden.
     */
    @Override
    public void showTopics(final List<AppResourceBean.AppResourceItem> items) {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).resource_id.equals("club-signedin")) {
                final AppResourceBean.AppResourceItem item = items.get(i);
                signedInImage.setVisibility(View.VISIBLE);
                signedInImage.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ((AppHomeActivity) getActivity()).handleAdItem(item);
                    }
                });
                return;
            }
        }
        signedInImage.setVisibility(View.GONE);
    }

    /**
     * Null or empty input hides the list but keeps the previous items; otherwise the shared list's
     * contents are replaced and handed to the adapter.
     */
    @Override public void showCategories(List<AppResourceBean.AppResourceItem> items) {
        if(items == null || items.isEmpty()){
            eventMsgList.setVisibility(View.GONE);
        }else {
            eventMsgList.setVisibility(View.VISIBLE);
            eventMsgItems.clear();
            eventMsgItems.addAll(items);
            eventMsgAdapter.setData(eventMsgItems);
        }
    }

    /**
     * Local fallback menu of eight entries with bundled icons, bound with the same grid call as
     * showBanners but a different fourth argument.
     */
    public void showDefaultMenu() {
        List<AppResourceBean.AppResourceItem> defaultMenu = new ArrayList<>();
        defaultMenu.add(new AppResourceBean.AppResourceItem("定期", R.drawable.icon_home_menu_fixed_invest, "Fixed investment", 1, 0));
        defaultMenu.add(new AppResourceBean.AppResourceItem("网贷", R.drawable.icon_home_menu_p2p, "productlist_p2p", 1, 0));
        defaultMenu.add(new AppResourceBean.AppResourceItem("保险", R.drawable.icon_home_menu_insurance, "productlist_insurance", 1, 0));
        defaultMenu.add(new AppResourceBean.AppResourceItem("转让", R.drawable.icon_home_menu_transfer, "transfer", 1, 0));
        defaultMenu.add(new AppResourceBean.AppResourceItem("花钱啦", R.drawable.icon_home_menu_loan, "borrowing", 1, 0));
        defaultMenu.add(new AppResourceBean.AppResourceItem("俱乐部", R.drawable.icon_home_menu_club, "club", 2, 1));
        defaultMenu.add(new AppResourceBean.AppResourceItem("资讯", R.drawable.icon_home_menu_community, "information", 2, 0));
        defaultMenu.add(new AppResourceBean.AppResourceItem("收款日历", R.drawable.icon_home_menu_diary, "activity_calendar", 1, 0));
        menuPager.bindGridPages(defaultMenu, 8, 4, 37, 13);
    }

    /**
     * The flag defaults to false and is cleared before the load, so the first-run window is
     * requested at most once per stored true value.
     */
    public void checkFirstRun() {
        boolean isFirstRun = PreferenceStore.getBoolean("SP_APP_BOOLEAN_ISFIRST", false);
        if (isFirstRun) {
            PreferenceStore.putBoolean("SP_APP_BOOLEAN_ISFIRST", false);
            homeController.loadFirstWindow();
        }
    }

    /**
     * Skips when there are no items or an ad window is already showing; only the first item is
     * turned into a window, shown full screen over the refresh view.
     */
    @Override public void showRecommended(List<AppResourceBean.AppResourceItem> items) {
        if (items == null || items.isEmpty() || (adPopup != null && adPopup.isShowing())) return;
        createAdWindow(items.get(0));
        if (adPopup != null)
            adPopup.showAtLocation(refreshScrollView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Order matters: warningPresenter must exist before showWarningBar and homeController before
     * the receivers fire; the view fields used here come from inflateHomeViews.
     */
    @Override public void initComponents() {
        warningPresenter = new ProductHintPresenter(this);
        initAdMorePopup();
        homeController = new HomePresenter(this);
        homeActivity = (AppHomeActivity) getActivity();
        showWarningBar();
        newBeeTaskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads home data, the new-bee task and recommendations, but only while
                // getAppHelper() returns non-null.
                if (getAppHelper() != null) {
                    homeController.loadHomeData();
                    homeController.loadNewBeeTask();
                    recommendPresenter.refresh();
                }
            }
        };
        // On logout the page reloads, the floating guide is hidden and the recommendation area is
        // hidden.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                homeController.loadHomeData();
                showNewBeeTask(null);
                recommendPresenter.setRootVisible(false);
            }
        };
        // The adapter is attached here, after eventMsgList got its layout manager during
        // inflation.
        homePresenter = new FloatGuideManager(floatGuideImage, refreshScrollView);
        eventMsgAdapter = createEventMsgAdapter();
        eventMsgList.setAdapter(eventMsgAdapter);
        recommendPresenter = RecommendView.builder()
                .setContext((EkBaseActivity) getActivity())
                .setType("st")
                .setRootView(recommendView)
                .setMarker(new RecommendView.RecommendMarker() {
                })
                .setClickListener(new RecommendView.OnTextClickListener() {
                    @Override public void onTextClick(TextView view, String product) {
                        view.setText("猜您喜欢");
                    }
                })
                .build();
        // 处理 闪屏广告 点击事件
        AppResourceBean.AppResourceItem splashItem = PreferenceStore.getObject("spash_activity", AppResourceBean.AppResourceItem.class);
        // A stored splash item is handled once and then removed, so it is not replayed on the next
        // creation.
        if (splashItem != null) {
            ((AppHomeActivity)getActivity()).handleAdItem(splashItem);
            PreferenceStore.remove("spash_activity");
        }
    }

    /**
     * Uses the first item's image as the menu background; otherwise the background is left
     * unchanged.
     */
    @Override
    public void showFunctions(List<AppResourceBean.AppResourceItem> items) {
        if (items != null && !items.isEmpty()
                && !TextUtils.isEmpty(items.get(0).img_src))
            Picasso.with(getActivity()).load(items.get(0).img_src).into(menuBackground);
    }

    /**
     * Needs warningView from inflation and warningPresenter from initComponents; pull-to-refresh
     * calls it again.
     */
    public void showWarningBar() {
        warningPresenter.bindHint(warningView, 48);
    }

    /**
     * Starts the first loads, then registers the receivers; it relies on homeController,
     * homeActivity and recommendPresenter from initComponents.
     */
    @Override public void bindListeners() {
        homeController.loadHomeData();
        homeController.loadNewBeeTask();
        getActivity().registerReceiver(newBeeTaskReceiver, new IntentFilter("RELOAD_NEW_BEE_TASK"));
        getActivity().registerReceiver(logoutReceiver, new IntentFilter("com.lornera.jubao.view.user.logout"));
        // Pulling down refreshes every section at once; pulling up does nothing.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                showLoading();
                homeController.loadHomeData();
                homeController.loadNewBeeTask();
                showWarningBar();
                stableProductAdapter.reload();
                recommendPresenter.refresh();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // The same newBeeTaskReceiver is also registered for a second action through homeActivity.
        homeActivity.registerReceiver(newBeeTaskReceiver, new IntentFilter("com.lornera.jubao.view.user.dirty"));
        recommendPresenter.refresh();
        // Logged-out users are sent to login with this class name as the origin; logged-in users
        // open IndexActivity with loginRequestCode.
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!EkApp.getInstance().isLoggedIn()){
                    EkIntent intent = new EkIntent(getActivity(), ActLoginActivity.class);
                    intent.putFromActivity(getClass().getName());
                    startActivity(intent);
                    return;
                }
                startActivityForResult(new EkIntent(getActivity(), IndexActivity.class), loginRequestCode);
            }
        });
    }

    /**
     * Only results for recommendRequestCode trigger work: returning from the task web view reloads
     * the new-bee task.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == recommendRequestCode) {
            homeController.loadNewBeeTask();
        }
    }

    @Override public void onDestroy() {
        // Both receivers must have been registered by bindListeners, since unregistering an
        // unknown receiver throws IllegalArgumentException.
        getActivity().unregisterReceiver(newBeeTaskReceiver);
        getActivity().unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /******************************* AspectJ begin **********************************/
    private static JoinPoint.StaticPart onCreateViewJoinPoint;

    /**
     * Inflates the home layout and assigns every view field on __aiminj_instance; it takes the
     * same arguments as onCreateView plus a join point.
     */
    static final View inflateHomeViews(AppHomeFrag __aiminj_instance, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint ajc$tjp_0) {
        View view = inflater.inflate(R.layout.frag_home_main, container, false);
        __aiminj_instance.refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.root_home);
        __aiminj_instance.menuPager = (IndicateGridViewPager) view.findViewById(R.id.gv_app_home_menu);
        __aiminj_instance.activityPager = (ViewPager) view.findViewById(R.id.llayout_home_main_activity);
        __aiminj_instance.horizontalImage = (ImageView) view.findViewById(R.id.img_app_home_horizontal);
        __aiminj_instance.productContainer = (LinearLayout) view.findViewById(R.id.ll_home_product_container);
        __aiminj_instance.activityContainer = (LinearLayout) view.findViewById(R.id.ll_home_activity_container);
        __aiminj_instance.noticeContainer = (LinearLayout) view.findViewById(R.id.llayout_app_notice);
        __aiminj_instance.banner = (Banner) view.findViewById(R.id.banner_app_home_main);
        __aiminj_instance.floatGuideImage = (ImageView) view.findViewById(R.id.img_home_float_guide);
        __aiminj_instance.productList = (RecyclerView) view.findViewById(R.id.listview_home_product_list);
        __aiminj_instance.recommendView = view.findViewById(R.id.view_recommend);
        __aiminj_instance.signedInImage = (ImageView) view.findViewById(R.id.iv_main_goto_sign);
        __aiminj_instance.messageImage  = (ImageView) view.findViewById(R.id.iv_main_internalMsg);
        __aiminj_instance.menuBackground = (ArcImageView) view.findViewById(R.id.iv_app_home_menu_bg);
        __aiminj_instance.eventMsgList = (RecyclerView) view.findViewById(R.id.rv_home_event_msg_list);
        // The event message list's layout manager has scrolling turned off with
        // setScrollEnabled(false) before it is attached.
        final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(__aiminj_instance.getContext());
        layoutManager.setScrollEnabled(false);
        __aiminj_instance.eventMsgList.setLayoutManager(layoutManager);
        __aiminj_instance.eventMsgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the first, gets a 10 dp gap above it.
                outRect.top = CommonUtil.dpToPx(10.0F);
            }
        });
        // Runs after the field lookups because setupHomeViews needs banner and noticeContainer and
        // initProductList needs productList and productContainer; warningView is assigned
        // afterwards as neither uses it.
        __aiminj_instance.setupHomeViews(view);
        __aiminj_instance.initProductList();
        __aiminj_instance.warningView = view.findViewById(R.id.view_app_home_warning);
        return view;
    }

    private static void initJoinPoints() {
        // Records onCreateView's name, declaring class, parameter types, parameter names and View
        // return type for the join point.
        Factory factory = new Factory("AppHomeFrag.java", AppHomeFrag.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.home.AppHomeFrag", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 128);
    }

    /**
     * Does not inflate directly: packs this fragment, its arguments and a fresh join point into
     * AppHomeFragInvoker and returns whatever FragmentAspectj.fragmentOnCreateViewMethod yields,
     * cast to View.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            View view = (View) aspect.fragmentOnCreateViewMethod(new AppHomeFragInvoker(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
            return view;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so
            // onCreateView needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // Builds the join point description once when the class loads, before any onCreateView
        // call can use it.
        initJoinPoints();
    }
    /******************************* AspectJ end **********************************/
}
