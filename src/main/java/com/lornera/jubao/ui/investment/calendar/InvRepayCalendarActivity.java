/*
 * Shows a repayment calendar for one chosen year, with a month-by-month calendar fragment and a
 * list fragment sharing one container. The year comes from a drop-down of eleven years centred on
 * the current one. Each time that menu closes, the year is stored, the fragment in front is
 * refreshed, and the fragments read the year back through getYear. A handler message carries the
 * load result: records are replaced, the recommendation view loads, and then the front fragment
 * refreshes. The front page is saved in preferences per product code, and a dismissable warm
 * prompt slides in and out as the fragments' scroll views report scrolling.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.animation.ObjectAnimator;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.investment.stable.list.FilterMenuAdapter;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.widget.NormalPopupWindow;
import com.lornera.jubao.view.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 还款日历
 */
public class InvRepayCalendarActivity extends NoActionBarActivity {

    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private ImageView exitButton;
    private MenuButton yearButton;
    private ImageView switchButton;
    public FrameLayout warmPromptLayout;
    private ImageView warmPromptCloseButton;
    public TextView warmPromptText;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    public RecommendView recommendView;

    private InvestApi dataService;
    private ActivityHandler handler;

    /**
     * Filled by onRecordsLoaded. A failed or empty load replaces it with a new empty list, while a
     * good load clears and refills the same list in place.
     */
    private List<InvRepayCalendarRecordBean> records;

    //是否第一次进入还款日历组件
    private String firstInKey = "IS_FIST_IN_CALENDAR_ADD";

    /**
     * True while the calendar fragment (calendarTag) is the one in front. switchPage flips it, and
     * refreshCurrentFragment uses it to decide which fragment to refresh.
     */
    private boolean showingList = true;

    /**
     * Position in the year menu, which lists year-5 through year+5. The default 5 is therefore the
     * current year: for a current year Y, index 0 is Y-5 and index 10 is Y+5.
     */
    private int selectedYearIndex = 5;

    /**
     * The year shown in the title and read by the fragments through getYear. It is reassigned from
     * the menu each time the menu is dismissed.
     */
    private int year;

    private String calendarTag = "calendarFrag";

    private String calendarListTag = "calendarListFrag";


    @Override
    public void afterInitViews() {
        dataService = ServiceFactory.getProductService();
        // Only message code 1, the load result, is acted on. Any other code is ignored.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        onRecordsLoaded(msg);
                        break;
                }
            }
        };
        // initYearMenu sets year before the fragments are added, because they read year through
        // getYear when they refresh.
        initYearMenu();
        restoreCurrentPage();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_repaycalendar);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_invest_repaycalendar_root);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_invest_repaycalendar_title);
        exitButton = (ImageView) findViewById(R.id.lv_invest_repaycalendar_exit);
        yearButton = (MenuButton) findViewById(R.id.mb_invest_repaycalendar_year);
        switchButton = (ImageView) findViewById(R.id.lv_invest_repaycalendar_repayplan);
        warmPromptLayout = (FrameLayout) findViewById(R.id.ll_invest_repaycalendarlist_warmprompt);
        warmPromptCloseButton = (ImageView) findViewById(R.id.iv_invest_repaycalendarlist_warmpromptclose);
        warmPromptText = (TextView) findViewById(R.id.tv_invest_repaycalendarlist_warmprompt);
        // The animators target warmPromptLayout, so they can only be set up after that view has
        // been found.
        initAnimators();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initYearMenu() {
        records = new ArrayList<>();
        year = CalendarUtil.currentYear();
        yearButton.setMenuText(String.valueOf(year) + "年");
        final List<OptionItem> years = new ArrayList<>();
        // Builds eleven entries, five years either side of the current one, each using the year
        // text as both of its values.
        for (int i = year - 5; i <= year + 5; i++) {
            years.add(new OptionItem(String.valueOf(i), String.valueOf(i)));
        }
        yearMenuPopup = new NormalPopupWindow(createYearMenu(years,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only records the position. The dismiss listener below applies it to the
                        // title, year and fragments.
                        selectedYearIndex = position;
                        yearMenuPopup.dismiss();
                    }
                }));
        yearMenuPopup.setHeight(100);
        // Runs on every dismiss, including one where no item was tapped. The year is therefore
        // reapplied from selectedYearIndex, and the front fragment refreshes each time the menu
        // closes.
        yearMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final OptionItem item = years.get(selectedYearIndex);
                yearButton.setMenuText(item.value + "年");
                year = Integer.parseInt(item.value.toString());
                markSelected(years, selectedYearIndex);
                yearButton.setMenuNormal();
                refreshCurrentFragment();
            }
        });
        // Marks the default entry, the current year, as checked before the menu is first shown.
        markSelected(years, selectedYearIndex);
        yearButton.setMenuNormal();
    }

    private NormalPopupWindow yearMenuPopup;

    /**
     * Leaves only the option at index checked and clears every other one. An index outside the
     * list leaves none checked.
     */
    private void markSelected(List<OptionItem> options, int index) {
        for (int i = 0; i < options.size(); i++) {
            final OptionItem option = options.get(i);
            if (i == index) {
                option.isChecked = true;
            } else {
                option.isChecked = false;
            }
        }
    }

    private View createYearMenu(List<OptionItem> options, AdapterView.OnItemClickListener selectListener) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_app_menu_list, null, false);
        final ListView menuList = (ListView) view.findViewById(R.id.listview_app_menu_list);
        // The list is fixed at 600 pixels tall. The scroll and selection calls below bring entries
        // near the middle of the eleven years into view when it opens.
        menuList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600));
        final FilterMenuAdapter adapter = new FilterMenuAdapter(this, R.layout.item_invest_income_menu, options, true);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(selectListener);
        menuList.smoothScrollToPosition(4);
        menuList.setSelection(3);
        return view;
    }

    private void restoreCurrentPage() {
        // The saved page is keyed by the current user's product code. With nothing saved it
        // defaults to true, which puts the calendar fragment in front.
        showingList = PreferenceStore.getBoolean("INTENT_KEY_REPAYCALENDAR_CURPAGE" + getAppUser().productCode, true);

        InvRepayCalendarListFrag listFrag = new InvRepayCalendarListFrag();
        InvRepayCalendarFrag calendarFrag = new InvRepayCalendarFrag();
        // Both fragments go into one container, and the one added second lies on top. This order
        // decides which page is seen, so it must match showingList and the switch button icon.
        if (showingList) {
            showFragment(listFrag, calendarListTag);
            showFragment(calendarFrag, calendarTag);
            switchButton.setImageResource(R.drawable.icon_invest_repaycalendar_list);
            showingList = true;
        } else {
            showFragment(calendarFrag, calendarTag);
            showFragment(listFrag, calendarListTag);
            switchButton.setImageResource(R.drawable.icon_invest_repaycalendar);
            showingList = false;
        }
        PreferenceStore.putBoolean("INTENT_KEY_REPAYCALENDAR_CURPAGE" + getAppUser().productCode, showingList);
    }

    /**
     * Any fragment already registered under the tag, such as after a recreation, is removed in the
     * same transaction, so the container never holds two fragments with one tag. The commit is
     * asynchronous, so the new fragment is not yet attached when this returns.
     */
    private Fragment showFragment(Fragment fragment, String tag) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment ff = fm.findFragmentByTag(tag);
        if (ff != null && ff.isAdded()) {
            ft.remove(ff);
        }
        ft.add(R.id.fl_invest_repaycalendar, fragment, tag);
        ft.commit();
        return fragment;
    }

    /**
     * Refreshes only the fragment in front. If that fragment cannot be found by its tag yet,
     * nothing happens.
     */
    private void refreshCurrentFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        if (showingList) {
            final Fragment fragment = fm.findFragmentByTag(calendarTag);
            if (null != fragment) {
                final InvRepayCalendarFrag invest = (InvRepayCalendarFrag) fragment;
                invest.refresh();
            }
        } else {
            final Fragment fragment = fm.findFragmentByTag(calendarListTag);
            if (null != fragment) {
                final InvRepayCalendarListFrag frag = (InvRepayCalendarListFrag) fragment;
                frag.refreshLists();
            }
        }
    }

    /**
     * Brings the other fragment to the front and refreshes it through switchFragment. It also
     * swaps the icon and saves the new page, so the next visit opens on it.
     */
    private void switchPage() {
        if (showingList) {
            switchFragment(calendarListTag, calendarTag);
            switchButton.setImageResource(R.drawable.icon_invest_repaycalendar);
            showingList = false;
        } else {
            switchFragment(calendarTag, calendarListTag);
            switchButton.setImageResource(R.drawable.icon_invest_repaycalendar_list);
            showingList = true;
        }
        PreferenceStore.putBoolean("INTENT_KEY_REPAYCALENDAR_CURPAGE" + getAppUser().productCode, showingList);
    }

    /**
     * Shows the fragment tagged aTag and hides the one tagged bTag in one transaction, adding
     * aTag's fragment first if it is not attached. Both tags are expected to have been registered
     * by restoreCurrentPage. The fragment being shown is then refreshed so it reflects the current
     * year.
     */
    public void switchFragment(String aTag, String bTag) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment aFragment = fm.findFragmentByTag(aTag);
        final Fragment bFragment = fm.findFragmentByTag(bTag);
        if (aFragment != null && !aFragment.isAdded()) {
            ft.hide(bFragment).add(R.id.fl_invest_repaycalendar, aFragment).commit();
        } else {
            ft.hide(bFragment).show(aFragment).commit();
        }
        if (aTag.equals(calendarTag)) {
            InvRepayCalendarFrag frag = (InvRepayCalendarFrag) aFragment;
            frag.refresh();
        }
        if (aTag.equals(calendarListTag)) {
            InvRepayCalendarListFrag listFrag = (InvRepayCalendarListFrag) aFragment;
            listFrag.refreshLists();
        }
    }

    /**
     * Handles message what == 1 from the handler set up in afterInitViews.
     */
    public void onRecordsLoaded(Message msg) {
        // A message without a result object changes nothing, not even the records.
        if (msg == null || msg.obj == null) return;
        final LoadResult result = (LoadResult) msg.obj;
        if (result == null || !result.success || result.data == null) {
            records = new ArrayList<>();
        } else {
            records.clear();
            records.addAll((Collection<InvRepayCalendarRecordBean>) result.data);
        }
        // The front fragment is refreshed only in the completion callback of the recommendation
        // load, so it runs after that load finishes.
        recommendView.loadData(new RecommendView.OnCompleteListener() {
            @Override
            public void onComplete() {
                refreshCurrentFragment();
            }
        });
    }

    public int getYear() {
        return year;
    }

    private void initAnimators() {
        showAnimator = new ObjectAnimator();
        showAnimator.setTarget(warmPromptLayout);
        showAnimator.setPropertyName("translationY");
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(500);
        showAnimator.setStartDelay(200);
        hideAnimator = new ObjectAnimator();
        hideAnimator.setTarget(warmPromptLayout);
        hideAnimator.setPropertyName("translationY");
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(500);
    }

    public void animateWarmPrompt(final View btView, final boolean show) {
        // The values are recomputed on each call from the prompt's current height, which is known
        // only after layout. Show slides from that height back to 0, and hide slides from 0 down
        // by the height. For a 120-pixel prompt, hide goes 0 to 120 and show goes 120 to 0.
        showAnimator.setFloatValues(warmPromptLayout.getHeight(), 0);
        hideAnimator.setFloatValues(0, warmPromptLayout.getHeight());
        //判断是否显示
        final boolean visible = warmPromptLayout.getTranslationY() == 0;
        // A show starts whenever one is not already running. A hide starts only when the prompt
        // sits at 0. Repeated scroll events therefore neither restart a running animation nor hide
        // a prompt that is already away.
        if (show && !showAnimator.isRunning())
            showAnimator.start();
        if (!show && visible && !hideAnimator.isRunning())
            hideAnimator.start();
    }

    public void showWarmPrompt(String content) {
        // Only the first content is ever set. Once the text is non-empty, later calls change
        // nothing.
        if (TextUtils.isEmpty(warmPromptText.getText())) {
            warmPromptLayout.setVisibility(View.VISIBLE);
            warmPromptText.setText(content);
        }
    }

    @Override
    public void initListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearButton.setMenuFocus();
                yearMenuPopup.showAsDropDown(titleLayout);
            }
        });
        yearButton.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearMenuPopup.showAsDropDown(titleLayout);
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPage();
            }
        });
        warmPromptCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing uses GONE. showWarmPrompt will not make the prompt visible again,
                // because by then its text is no longer empty.
                warmPromptLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Given to a fragment's scroll view, so every scroll change starts hiding the prompt.
     */
    public ObservableScrollView.ScrollListener createScrollHideListener() {
        return new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
                animateWarmPrompt(warmPromptLayout, false);
            }
        };
    }

    /**
     * Used as a stop-scroll listener, so the prompt slides back when scrolling stops.
     */
    public ObservableScrollView.ScrollListener createScrollShowListener() {
        return new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
                animateWarmPrompt(warmPromptLayout, true);
            }
        };
    }
}
