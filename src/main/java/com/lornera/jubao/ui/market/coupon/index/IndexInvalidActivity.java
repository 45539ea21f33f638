/*
 * Shows the expired-coupon screen as a TabLayout over a ViewPager holding five CouponPage tabs,
 * each built by a PageFactory with page type 2. initViews builds the pages, titles and adapter,
 * then picks the starting tab from a string intent extra. Selecting a tab loads that page only
 * when it reports needsLoad. initListeners reads pages, so it depends on initViews having run
 * first.
 */
package com.lornera.jubao.ui.market.coupon.index;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.coupon.gift.GiftPresenterFactory;
import com.lornera.jubao.ui.market.coupon.privilege.PrivilegeViewFactory;
import com.lornera.jubao.ui.market.coupon.profit.ProfitViewFactory;
import com.lornera.jubao.ui.market.coupon.rate.RateViewFactory;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.event.SimplePageListener;
import com.lornera.jubao.ui.market.coupon.withdraw.WithdrawPageFactory;

import java.util.ArrayList;
import java.util.List;

public class IndexInvalidActivity extends TitleBarActivity implements BaseView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<CouponPage> pages;
    private IndexPageAdapter pageAdapter;

    /**
     * This value is passed to every factory and marks the pages as expired; IndexValidActivity
     * uses 1.
     */
    private int pageType = 2;
    //默认设置选中第0个tab
    private int currentTab = 0;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_market_coupon_index);

        super.setTitleText("已失效卡券");

        tabLayout = (TabLayout) findViewById(R.id.tl_market_coupon_index);
        viewPager = (ViewPager) findViewById(R.id.viewpager_market_coupon_index);

        initPages();
        //设置选中tab
        selectInitialTab();
    }

    private CouponPage createPage(PageFactory factory){
        // The activity passes itself as the context, which the CouponPage casts to EkBaseActivity
        // and Activity rely on.
        return factory.createPage(this, pageType);
    }

    // 创建多个页面
    private void initPages(){
        // Page order must match the titles below and the indexes in selectInitialTab, because the
        // adapter takes its count from titles and looks up pages by position.
        pages = new ArrayList<CouponPage>();
        pages.add(createPage(new ProfitViewFactory()));
        pages.add(createPage(new RateViewFactory()));
        pages.add(createPage(new PrivilegeViewFactory()));
        pages.add(createPage(new GiftPresenterFactory()));
        pages.add(createPage(new WithdrawPageFactory()));

        List<String> titles = new ArrayList<String>();
        // These strings are the visible tab labels, in the same order as the pages.
        titles.add("收益券");
        titles.add("加息券");
        titles.add("体验金");
        titles.add("礼品券");
        titles.add("提现券");


        pageAdapter = new IndexPageAdapter(this, pages, titles);
        viewPager.setAdapter(pageAdapter);
        //设置页面切换事件
        viewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes pages directly, so a page fetches its data only when it is
                // selected and reports that it still needs it.
                CouponPage page = pages.get(position);
                if (page.needsLoad())
                    page.load();
            }
        });
    }

   private void selectInitialTab(){
            // If the extra is missing, currentTab keeps its default of 0.
            String comment = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");

       if (comment!=null){

           switch (comment){
               case "income": currentTab =0; break;
               case "raiseRates": currentTab=1;break;
               case "experience":currentTab=2;break;
               case "gifts":currentTab=3;break;
               case "withdrawCard":currentTab=4;break;
               // Any unrecognised name also falls back to the first tab.
               default:currentTab =0;break;

           }
       }

            // Tabs are created from the adapter's titles before the pager moves, so the selected
            // tab follows setCurrentItem; for example "gifts" gives index 3.
            tabLayout.setupWithViewPager(viewPager);
           viewPager.setCurrentItem(currentTab);

    }
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initListeners() {
        // 返回键
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndexInvalidActivity.this.finish();
            }
        });
        // Page 0 is shown as loading and loaded here whatever tab selectInitialTab chose, and the
        // loading indicator belongs to the activity.
        pages.get(0).showLoading();
        pages.get(0).load();
    }

}
