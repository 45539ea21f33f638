/*
 * Shows the "my offers" coupon screen, reachable through its ARouter path, as a scrollable
 * TabLayout over a ViewPager with six CouponPage tabs built with page type 1. The starting tab
 * comes from an int intent extra, which a string name under the same key overrides. On each tab
 * change, the right-hand "usage notes" button is shown only for a RateViewHolder page, and the
 * page loads if it needs to. onResume reloads every page, and initViews reports a page-view event
 * to two analytics trackers.
 */
package com.lornera.jubao.ui.market.coupon.index;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.coupon.gift.GiftPresenterFactory;
import com.lornera.jubao.ui.market.coupon.privilege.PrivilegeViewFactory;
import com.lornera.jubao.ui.market.coupon.profit.ProfitViewFactory;
import com.lornera.jubao.ui.market.coupon.rate.RateViewFactory;
import com.lornera.jubao.ui.market.coupon.rate.RateViewHolder;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.event.SimplePageListener;
import com.lornera.jubao.ui.market.coupon.withdraw.WithdrawPageFactory;
import com.lornera.jubao.ui.market.coupon.lucky.LuckyViewFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/favourable")
public class IndexValidActivity extends TitleBarActivity implements BaseView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<CouponPage> pages;
    private IndexPageAdapter pageAdapter;

    /**
     * Passed to every factory to mark pages as valid; IndexInvalidActivity uses 2.
     */
    private int pageType = 1;
    //默认设置选中第0个tab
    private int currentTab = 0;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_market_coupon_index);

        super.setTitleText("我的优惠");

        tabLayout = (TabLayout) findViewById(R.id.tl_market_coupon_index);
        viewPager = (ViewPager) findViewById(R.id.viewpager_market_coupon_index);
        // When the extra holds an int, it is used as the tab index directly, so 3 opens "体验金".
        // When it holds a string, this read gives the default 0 and selectInitialTab maps the name
        // instead.
        currentTab = getIntent().getIntExtra("INTENT_KEY_PARAM_COMMEN",0);

        initPages();
        //设置选中tab
        selectInitialTab();
        com.evtelin.analytics.AnalyticsTracker.onEvent(this,"coupon");
        com.evtelin.EventTracker.trackEvent(this,"账户","卡券","页面",1);
    }

    private CouponPage createPage(PageFactory factory){
        return factory.createPage(this, pageType);
    }

    // 创建多个页面
    private void initPages(){
        // The six pages run parallel to the six titles and to indexes 0 to 5 in selectInitialTab.
        // Because "红包" sits at index 2, each later tab has an index one higher than on the expired
        // screen.
        pages = new ArrayList<CouponPage>();
        pages.add(createPage(new ProfitViewFactory()));
        pages.add(createPage(new RateViewFactory()));
        pages.add(createPage(new LuckyViewFactory()));
        pages.add(createPage(new PrivilegeViewFactory()));
        pages.add(createPage(new GiftPresenterFactory()));
        pages.add(createPage(new WithdrawPageFactory()));

        List<String> titles = new ArrayList<String>();
        titles.add("收益券");
        titles.add("加息券");
        titles.add("红包");
        titles.add("体验金");
        titles.add("礼品券");
        titles.add("提现券");


        pageAdapter = new IndexPageAdapter(this, pages, titles);
        viewPager.setAdapter(pageAdapter);
        //设置页面切换事件
        viewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                CouponPage page = pages.get(position);
                // The button is hidden first and shown again only for a matching page, so it never
                // stays visible after leaving that tab.
                setRightVisible(false);
                // Exact class names are compared, so only a RateViewHolder instance matches, not a
                // subclass of it.
                if (page.getClass().getName().equals(RateViewHolder.class.getName())){
                    setRightVisible(true);
                }
                if (page.needsLoad())
                    page.load();
            }
        });
    }

    private void selectInitialTab(){
            String comment = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");

       // A string extra gives null when the key is missing or holds an int, so the int index from
       // initViews is kept.
       if (comment!=null){

           switch (comment){
               case "income": currentTab =0; break;
               case "raiseRates": currentTab=1;break;
               case "bonus":currentTab=2;break;
               case "experience":currentTab=3;break;
               case "gifts":currentTab=4;break;
               case "withdrawCard":currentTab=5;break;
               // An unrecognised name resets to the first tab, overriding any earlier value.
               default:currentTab =0;break;

           }
       }

            tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode is set so that all six labels fit without being squeezed.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
           viewPager.setCurrentItem(currentTab);

    }
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // load runs on each page on every resume without checking needsLoad, so all six pages
        // fetch again each time.
        for (int i=0;i<pages.size();i++)
        {
            pages.get(i).load();
        }
    }

    @Override
    public void initListeners() {
        // 返回键
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndexValidActivity.this.finish();
            }
        });
        // The right-hand button is styled and labelled here but stays hidden until onPageSelected
        // finds the RateViewHolder page.
        super.setRightTextAppearance(R.style.primaryGrayTextViewStyle);
        super.setRightText("使用说明");
        super.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("使用说明", "https://www.finance-app.example/mobileNews/mobile/show-article/706");
            }
        });

        super.setRightVisible(false);
        // Page 0 is also loaded here with the activity's loading indicator, apart from the reloads
        // in onResume.
        pages.get(0).showLoading();
        pages.get(0).load();
    }
}
