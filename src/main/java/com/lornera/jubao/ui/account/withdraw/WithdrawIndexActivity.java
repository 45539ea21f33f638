/*
 * Shows the withdrawal screen. initListeners starts two background loads: wallet info and a notice
 * list. The notices are bound into a holder that onCreate creates. When the wallet arrives, a
 * single account gets one WithdrawFrag inside an inflated view stub. Several accounts get a tabbed
 * ViewPager keyed by business type. The launching intent may carry "bisId"; onCreate turns it into
 * bisParam, and setupMultiAccount uses bisParam to preselect the matching tab. The loaded wallet
 * is kept for getWalletInfo.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityDestroyHelper;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.service.model.account.AccountType;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.util.List;

public class WithdrawIndexActivity extends TitleBarActivity implements BaseView {

    /**
     * Maps business type to account name, and drives both page count and tab titles. SparseArray
     * keeps its keys in ascending order, so pages follow ascending business type. A type repeated
     * in the server list collapses into one page that carries the last name given.
     */
    private SparseArray<String> businessNames = new SparseArray<>();
    /**
     * Set only when the intent's "bisId" extra is greater than zero. Null means no tab is
     * preselected.
     */
    private AccountType bisParam;
    private WalletInfoBean walletInfo;
    private NoticeSectionHolder noticeView;

    /**
     * A null businessType still goes into the intent. onCreate then reads the default -1 for it
     * and preselects nothing.
     */
    public static void start(Context context, Integer businessType) {
        Intent intent = new Intent(context, WithdrawIndexActivity.class);
        intent.putExtra("bisId", businessType);
        context.startActivity(intent);
    }

    /**
     * An empty or null account name falls back to the plain title. Otherwise the name is prefixed
     * to the title.
     */
    private void setupSingleAccount(WalletInfoBean.AccountInfo account) {
        if(StringUtils.isNullOrEmpty(account.accountName)) {
            setTitleText("提现");
        } else {
            setTitleText(account.accountName + "提现");
        }

        ((ViewStub) findViewById(R.id.stub_single_account)).inflate();
        // The stub must be inflated first, because fl_withdraw_single exists only in the stub's
        // layout. The transaction would have no container without it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_withdraw_single, WithdrawFrag.newInstance(account.businessType))
                .commit();
    }

    private void setupMultiAccount(List<WalletInfoBean.AccountInfo> items) {
        setTitleText("提现");

        ((ViewStub) findViewById(R.id.stub_multi_account)).inflate();
        // businessNames must be filled before setAdapter, because getCount, getItem and
        // getPageTitle all read it.
        for(WalletInfoBean.AccountInfo item : items) {
            businessNames.put(item.businessType, item.accountName);
        }


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_withdraw_multi);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_withdraw_multi);
        WithdrawPagerAdapter adapter = new WithdrawPagerAdapter();

        // The adapter is set before setupWithViewPager so the tabs are built from its page titles.
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        if(bisParam != null) {
            // Pages follow businessNames (businessType order), not the server's order, so the
            // page is found by its key there.
            for(int i=0;i<items.size(); i++) {
                WalletInfoBean.AccountInfo payInfo = items.get(i);
                if(payInfo.businessType == bisParam.getType()) {
                    // Example: the server lists types [5, 2] and bisParam is 5. The match is at
                    // list index 0, but the keys sort to [2, 5], so indexOfKey(5) gives 1 and the
                    // pager shows the second page.
                    pager.setCurrentItem(businessNames.indexOfKey(payInfo.businessType));
                    break;
                }
            }
        }

    }


    /**
     * The caller guarantees that accountInfos is non-empty, so get(0) is reached only with exactly
     * one account. A view stub can be inflated only once, so this path is meant to run once per
     * activity.
     */
    private void showWallet(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
        if(walletInfo.accountInfos.size() > 1) {
            setupMultiAccount(walletInfo.accountInfos);
        } else {
            setupSingleAccount(walletInfo.accountInfos.get(0));
        }
    }

    /**
     * The fetch is bound to this activity's lifecycle. Both a failed request (onMessage) and
     * incomplete data show the same load-failure message, and neither builds any pages.
     */
    private void loadWallet() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<WalletInfoBean>() {
            @Override
            public LoadResult<WalletInfoBean> fetch() {
                return ServiceFactory.getDataService().fetchWalletInfo(getAppUser().toSummary(), 0);
            }
        })
                .compose(RxUtils.<WalletInfoBean>unwrapResult())
                .compose(RxUtils.<WalletInfoBean>ioToMain())
                .compose(RxUtils.<WalletInfoBean>bindLifecycle((Activity) this))
                .subscribe(new BaseObserver<WalletInfoBean>(this, true) {
                    @Override
                    public void onNext(WalletInfoBean walletInfo) {
                        // A missing bankInfo counts as a failure even though the pages never read
                        // it. Such wallets are rejected before showWallet stores them.
                        if(walletInfo.bankInfo == null
                                || walletInfo.accountInfos == null
                                || walletInfo.accountInfos.isEmpty()) {
                            showMessage("账户信息加载失败");
                        } else {
                            showWallet(walletInfo);
                        }

                    }



                    @Override protected void onMessage(String msg) {
                        showMessage("账户信息加载失败");
                    }
                });
    }


    private void loadNotices() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                // With no app user, notices are requested with an empty account id.
                String accountId = getAppUser() != null ? getAppUser().productCode : "";
                int type = 30;
                return ServiceFactory.getMainService().getNotices(accountId, type);
            }
        })
                .compose(RxUtils.<List<NoticeItem>>unwrapResult())
                .compose(RxUtils.<List<NoticeItem>>ioToMain())
                .compose(RxUtils.<List<NoticeItem>>bindLifecycle((Activity) this))
                .subscribe(new BaseObserver<List<NoticeItem>>(){

                    @Override
                    public void onNext(List<NoticeItem> noticeItems) {
                        onNoticesLoaded(noticeItems);
                    }

                    public void onNoticesLoaded(List<NoticeItem> noticeItems){
                        // This relies on noticeView having been bound in onCreate before any
                        // result arrives.
                        noticeView.bindNotices(WithdrawIndexActivity.this, noticeItems);
                    }
                });

    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: their containers sit inside view stubs that are only
        // inflated after the wallet loads, and the pages are then added again.
        super.onCreate(null);
        // The layout must be set before the notice section and the stubs can be found by id.
        setContentView(R.layout.activity_account_withdraw_index);
        noticeView = NoticeSectionHolder.bind((LinearLayout) findViewById(R.id.llayout_app_notice));

        ActivityDestroyHelper.registerActivity(this);

        if(getIntent() != null) {
            int businessType = getIntent().getIntExtra("bisId", -1);
            // Zero, negative or absent (-1) values leave bisParam null.
            if(businessType > 0) {
                bisParam = new AccountType(businessType);
            }
        }

    }

    /**
     * The wallet and notice loads start here rather than in onCreate. The left title button closes
     * the screen. The right one opens the withdrawal Q&A page under the configured WAP host.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        super.setRightAction("", R.drawable.icon_account_drawmoney_question, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ApiConfig.getInstance().getJBHWapHost() + "/jbh/zixunHui/withdrawalq_a.html?from=app";
                openWebPage("", url);
            }
        });
        loadWallet();
        loadNotices();
    }

    /**
     * Positions map straight onto businessNames indices. Position i shows type keyAt(i), titled
     * valueAt(i).
     */
    private class WithdrawPagerAdapter extends FragmentPagerAdapter {

        WithdrawPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return businessNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already attached for the
            // position. A new WithdrawFrag is therefore built once per page.
            return WithdrawFrag.newInstance(businessNames.keyAt(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return businessNames.valueAt(position);
        }
    }

    /**
     * Returns null until the wallet has loaded and passed the checks in loadWallet.
     */
    public WalletInfoBean getWalletInfo() {
        return walletInfo;
    }

}
