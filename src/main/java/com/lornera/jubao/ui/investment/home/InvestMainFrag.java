/*
 * Investment home screen: a tab strip over a ViewPager holding four child fragments in fixed
 * positions 0 to 3, titled 定期, 网贷, 转让 and 保险. initComponents builds the pager, selects a tab
 * passed in the arguments and registers two broadcast receivers that return the pager to tab 0;
 * onDestroy unregisters them. Each page change goes through a listener that sends logged-out users
 * to login when tab 3 is picked, refreshes the 网贷 fragment's visibility flag through selectTab,
 * and stores the product type in SensorConstants. The 网贷 fragment is fetched by index 1, so the
 * list order must match the titles and these indices.
 */
package com.lornera.jubao.ui.investment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.ui.investment.insurance.list.InvestInsuranceFrag;
import com.lornera.jubao.ui.investment.p2p.index.IndexFragment;
import com.lornera.jubao.ui.investment.stable.index.StableIndexFragment;
import com.lornera.jubao.ui.investment.transfer.index.InvestTransferFrag;
import com.lornera.jubao.ui.sensor.SensorConstants;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.adapter.FragmentListPagerAdapter;
import com.lornera.jubao.view.event.SimplePageListener;
import com.lornera.jubao.view.fragment.AppBaseFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财首页
 */

public class InvestMainFrag extends AppBaseFrag {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private FragmentListPagerAdapter adapter;
    /**
     * Kept so selectTab and selectTabAndRefresh can reach the 网贷 page at index 1.
     */
    private List<Fragment> fragments;

    // 监听脏用户，脏用户则跳转至定期
    private BroadcastReceiver userDirtyReceiver;
    // 监听登出，重置页面
    private BroadcastReceiver logoutReceiver;

    /**
     * The index is removed after reading, so a second call returns -1, which selectTab treats as
     * no page change.
     */
    private int readTabIndex() {
        int tabIndex = -1;
        Bundle bundle = getArguments();
        if(bundle != null) {
            tabIndex = bundle.getInt("tabIndex", -1);
            getArguments().remove("tabIndex");
        }

        return tabIndex;
    }

    private void setupViewPager() {
        // 定期、网贷、转让、保险
        fragments = new ArrayList<Fragment>();

        // Order matters: the titles array and the indices 1 and 3 used elsewhere follow this list.
        fragments.add(new StableIndexFragment());
        fragments.add(new IndexFragment());
        fragments.add(new InvestTransferFrag());
        fragments.add(InvestInsuranceFrag.newInstance(true));

        adapter =
                new FragmentListPagerAdapter(getChildFragmentManager(), fragments) {
                    private final String[] titles = {"定期", "网贷", "转让", "保险" };

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Positions past the four titles get an empty title rather than an index
                        // error.
                        if (position >= titles.length) {
                            return "";
                        } else {
                            return titles[position];
                        }
                    }
                };

        viewPager.setAdapter(adapter);

        // The strip builds its tabs from the pager's adapter, so the adapter has to be set first.
        tabStrip.setViewPager(viewPager);
        /*
         * 提高预加载的相邻页数量，避免页面多次切换时每个页面都重新加载数据。
          */
        viewPager.setOffscreenPageLimit(3);

        tabStrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Runs for both user swipes and programmatic setCurrentItem calls that change the page.
        viewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                // 检查登陆
                if (position == 3) {
                    // 如果当前没有登录。则跳到登陆页面
                    if (!((EkBaseActivity)getActivity()).isUserLoggedIn()) {
                        // After opening login, selectTab(0) moves the pager back, which fires this
                        // listener again with position 0 and sets the product type to 定期.
                        startActivity(new EkIntent(getActivity(), ActLoginActivity.class));
                        selectTab(0); // 撤销选择。选择定期页面
                        return;
                    }
                }

                // The pager is already on this page, so selectTab here only updates the 网贷
                // visibility flag.
                selectTab(position);
                // Stores the selected tab's title in a static field on SensorConstants; positions
                // outside 0 to 3 set it to null.
                switch (position){
                    case 0:
                        SensorConstants.ProductType = "定期";
                        break;
                    case 1:
                        SensorConstants.ProductType = "网贷";
                        break;
                    case 2:
                        SensorConstants.ProductType = "转让";
                        break;
                    case 3:
                        SensorConstants.ProductType = "保险";
                        break;
                        default:
                            SensorConstants.ProductType = null;
                }
            }
        });
    }

    /**
     * A negative index leaves the pager where it is, yet the flag below is still set; for example
     * readTabIndex giving -1 marks the 网贷 page not visible even if it is showing.
     */
    public void selectTab(Integer tabIndex) {
        if(tabIndex != null && tabIndex >= 0) {
            viewPager.setCurrentItem(tabIndex);
        }

        // 更新p2p的可见性。 IndexFragment是网贷所在的页
        IndexFragment frag = (IndexFragment) fragments.get(1);
        frag.setVisibleToUser(tabIndex == 1);
    }

    /**
     * Selects the tab, then only for index 1 asks the 网贷 fragment to reload after a delay; other
     * indices just select.
     */
    public void selectTabAndRefresh(Integer tabIndex, boolean reloadWhenNeed) {
        selectTab(tabIndex);
        IndexFragment frag = (IndexFragment) fragments.get(1);
        if(tabIndex == 1) {
            frag.reloadAfterDelay();
        }
    }

    @Override
    public void initComponents() {
        // setupViewPager must run before selectTab, which needs fragments and the adapter; both
        // rely on viewPager and tabStrip set in onCreateView.
        setupViewPager();
        selectTab(readTabIndex());

        // 脏用户
        userDirtyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 直接跳到定期页面
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        };
        // 登出重置页面
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 直接跳到定期页面
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        };

        // Registered on the host activity, so they have to be unregistered from it in onDestroy or
        // the activity keeps this fragment referenced.
        getActivity().registerReceiver(userDirtyReceiver, new IntentFilter("com.lornera.jubao.view.user.dirty"));
        getActivity().registerReceiver(logoutReceiver, new IntentFilter("com.lornera.jubao.view.user.logout"));
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated without attaching; the container adds the returned view itself.
        View contentView = inflater.inflate(R.layout.frag_invest_main, container, false);

        tabStrip = (PagerSlidingTabStrip) (contentView.findViewById(R.id.tab_invest_main));
        viewPager = (ViewPager) (contentView.findViewById(R.id.viewpager_invest_main_content));
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // getActivity() has to still return the host here, since both receivers are unregistered
        // from it.
        getActivity().unregisterReceiver(userDirtyReceiver);
        getActivity().unregisterReceiver(logoutReceiver);

        userDirtyReceiver = null;
        logoutReceiver = null;
    }
}
