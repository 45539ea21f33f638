/*
 * Bottom navigation bar of four text tabs. A click forwards the tab's view id to the
 * IndexCallback, and selectTab moves the selected state that the tab icons draw from.
 * initComponents reads cached menu resources from PreferenceStore and downloads each image on a
 * background thread. It sorts the images by resource_id into eight drawables and, only when all
 * eight are loaded, applies them on the UI thread as selected and normal state icons. The "found"
 * pair is shown on the more tab.
 */
package com.lornera.jubao.view.fragment;

import com.squareup.picasso.Picasso;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.event.IndexCallback;

import java.io.IOException;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 底部信息栏片段
 */

public class AppMainTabFrag extends AppBaseFrag implements View.OnClickListener {

    /** 首页信息 */
    private TextView homeTab;
    /** 投资信息 */
    private TextView investTab;
    /** 账号信息 */
    private TextView accountTab;
    /** 更多信息 */
    private TextView moreTab;

    /** 当前选中项 */
    public int currentTab;

    /**
     * 索引回调
     */
    private IndexCallback callback;

    private List<AppResourceBean.AppResourceItem> resourceItems;

    /**
     * These eight slots are written by the download thread and read on the UI thread; the icons
     * are replaced only when every slot is non-null.
     */
    private Drawable homeSelected = null;
    private Drawable homeNotSelected = null;
    private Drawable investSelected = null;
    private Drawable investNotSelected = null;
    private Drawable foundSelected = null;
    private Drawable foundNotSelected = null;
    private Drawable accountSelected = null;
    private Drawable accountNotSelected = null;

    /**
     * Captured on the main thread in initComponents so the download thread uses this reference
     * rather than calling getActivity.
     */
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_app_main_tab, container, false);

        homeTab = (TextView) view.findViewById(R.id.tv_app_main_tab_home);
        investTab = (TextView) view.findViewById(R.id.tv_app_main_tab_invest);
        accountTab = (TextView) view.findViewById(R.id.tv_app_main_tab_account);
        moreTab = (TextView) view.findViewById(R.id.tv_app_main_tab_more);

        // currentTab holds a view id, not an index; the home tab starts selected.
        currentTab = R.id.tv_app_main_tab_home;
        homeTab.setSelected(true);

        return view;
    }

    /**
     * StateListDrawable uses the first entry that matches, so the selected-and-enabled entry must
     * come before the enabled-only one; the empty state set covers a disabled tab.
     */
    public StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    private void setTabIcon(Drawable selected, Drawable notselected, TextView tv) {
        // If either image is missing, the tab keeps the icon from its layout.
        if ((selected != null) && (notselected != null)) {
            StateListDrawable stateListDrawable = createStateDrawable(notselected, selected);
            // setCompoundDrawables draws with the drawable's own bounds, so a 25 dp square is set
            // first; the icon is placed above the text.
            stateListDrawable.setBounds(0, 0, CommonUtil.dpToPx(25.0F), CommonUtil.dpToPx(25.0F));
            tv.setCompoundDrawables(null, stateListDrawable, null, null);
        }
    }

    /**
     * 选中底部信息栏
     */
    public void selectTab(int id) {
        // Selecting the current tab again does nothing. An id that matches no case clears every
        // tab and is still stored as current.
        if (id != currentTab) {
            accountTab.setSelected(false);
            homeTab.setSelected(false);
            investTab.setSelected(false);
            moreTab.setSelected(false);

            switch (id) {
                case R.id.tv_app_main_tab_home:
                    homeTab.setSelected(true);
                    break;
                case R.id.tv_app_main_tab_account:
                    accountTab.setSelected(true);
                    break;
                case R.id.tv_app_main_tab_more:
                    moreTab.setSelected(true);
                    break;
                case R.id.tv_app_main_tab_invest:
                    investTab.setSelected(true);
                    break;
            }
            currentTab = id;
        }
    }

    /**
     * 索引回调
     */
    public void setCallback(IndexCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initComponents() {
        // A missing or empty cached list leaves the layout icons in place and starts no thread.
        resourceItems = PreferenceStore.getObject("SP_APP_MENU_TAB", new TypeReference<List<AppResourceBean.AppResourceItem>>() {
        });
        activity = this.getActivity();

        if ((resourceItems != null) && !resourceItems.isEmpty()) {
            // Picasso's get() loads synchronously, which is why the downloads run on a separate
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final AppResourceBean.AppResourceItem item : resourceItems) {
                        if (!TextUtils.isEmpty(item.img_src)) {
                            Drawable drawable = null;

                            try {
                                drawable = new BitmapDrawable(activity.getResources(),
                                        Picasso.with(activity).load(item.img_src).get());
                            } catch (IOException e) {
                                // A failed download leaves its slot null, which stops all four
                                // tabs from receiving new icons.
                                e.printStackTrace();
                            }
                            if (drawable != null) {
                                String resourceId = item.resource_id;

                                // Items whose resource_id matches none of these keys are ignored;
                                // if a key appears twice, the later image wins.
                                if ("home-selected".equals(resourceId)) {
                                    homeSelected = drawable;
                                }
                                if ("home-notselected".equals(resourceId)) {
                                    homeNotSelected = drawable;
                                }
                                if ("investment-selected".equals(resourceId)) {
                                    investSelected = drawable;
                                }
                                if ("investment-notselected".equals(resourceId)) {
                                    investNotSelected = drawable;
                                }
                                if ("found-selected".equals(resourceId)) {
                                    foundSelected = drawable;
                                }
                                if ("found-notselected".equals(resourceId)) {
                                    foundNotSelected = drawable;
                                }
                                if ("account-selected".equals(resourceId)) {
                                    accountSelected = drawable;
                                }
                                if ("account-notselected".equals(resourceId)) {
                                    accountNotSelected = drawable;
                                }
                            }
                        }
                    }

                    if ((homeSelected != null) && (homeNotSelected != null)
                            && (investSelected != null) && (investNotSelected != null)
                            && (foundSelected != null) && (foundNotSelected != null)
                            && (accountSelected != null) && (accountNotSelected != null)) {
                        // The views are touched only on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTabIcon(homeSelected, homeNotSelected, homeTab);
                                setTabIcon(investSelected, investNotSelected, investTab);
                                // The "found" images go to the more tab.
                                setTabIcon(foundSelected, foundNotSelected, moreTab);
                                setTabIcon(accountSelected, accountNotSelected, accountTab);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public void bindListeners() {
        homeTab.setOnClickListener(this);
        investTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setCallback must be called before any tab is clicked. onClick changes no selection state
        // itself; only selectTab does.
        int tabId = v.getId();
        callback.onIndexChanged(tabId);
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(AppMainTabFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
