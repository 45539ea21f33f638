/*
 * Shows transfer-market products with pull-down refresh, pull-up paging, four drop-down filters
 * and a notice bar. Menu changes, resume and pull gestures all go through requestList, which reads
 * each drop-down's focused cell and asks the presenter for the first or next page. The presenter
 * then calls replaceItems or appendItems, which rewrite the shared items list the adapter shows.
 * Notices arrive on two paths: the presenter's notice list fills the bar, and the first hint from
 * ProductHintPresenter becomes the adapter's warning message. The adapter is created in
 * initComponents, so the list and hint callbacks need that to have run first.
 */
package com.lornera.jubao.ui.investment.transfer.index;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;
import com.lornera.jubao.ui.investment.transfer.detail.InvTransferProductDetailActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.util.ArrayList;
import java.util.List;

public class InvestTransferFrag extends AppBaseFrag implements InvestTransferView {

    /**
     * The single list instance given to the adapter; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing it.
     */
    private List<InvestProduct> items = new ArrayList<>();
    private InvestTransferAdapter adapter;
    private PullToRefreshListView listView;

    private NoticeSectionHolder noticeBar;
    LinearLayout noticeLayout;
    private DropMenu dropMenu;

    private InvestTransferPresenter presenter = new InvestTransferPresenter(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(this, inflater, container, savedInstanceState);
    }

    /**
     * Static, and it writes into the given fragment's fields, so listView, dropMenu and noticeBar
     * are all set before the view is returned.
     */
    private static View createView(final InvestTransferFrag frag, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.subfrag_invest_income, container, false);
        frag.listView = (PullToRefreshListView) ret.findViewById(R.id.listview_invest_income_list);
        frag.setEmptyListView(frag.listView, inflater, container, savedInstanceState);
        // BOTH enables pull-down, which reloads page one, and pull-up, which requests the next
        // page, through the listener set in bindListeners.
        frag.listView.setMode(PullToRefreshBase.Mode.BOTH);

        // 筛选条件的菜单btn
        MenuButton btnFilterAmt = (MenuButton) ret.findViewById(R.id.menuBtn_filter_amt);
        // Argument order matters: setupMenus binds btns[0] to rate, btns[1] to term, btns[2] to
        // transfer price and btns[3] to sort.
        frag.setupMenus(
                (MenuButton) ret.findViewById(R.id.menuBtn_filter_annrev),
                (MenuButton) ret.findViewById(R.id.menuBtn_filter_period),
                btnFilterAmt,
                (MenuButton) ret.findViewById(R.id.menuBtn_sort)
        );

        // 顶部浮动的温馨提示
        frag.noticeLayout = (LinearLayout) ret.findViewById(R.id.llayout_app_notice);
        frag.noticeBar = new NoticeSectionHolder(frag.noticeLayout)
                .withRightIcon(new NoticeSectionHolder.ViewConsumer<ImageView>() {
                    @Override
                    public void accept(ImageView img) {
                        img.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.ic_close_yellow_16dp);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                frag.noticeLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                })
                .withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
                    @Override
                    public void accept(LinearLayout ll) {
                        ll.setBackgroundColor(ContextCompat.getColor(frag.getContext(), R.color.bg_transfer_notice_yellow));
                    }
                })
                .setTextColor(ContextCompat.getColor(frag.getContext(), R.color.txt_transfer_notice_yellow))
                .setTextSize(12)
                .setSingleLine(false);


        return ret;
    }

    /**
     * Any menu change reloads from page one with the current selections, so a new filter never
     * extends a list paged under the old one.
     */
    private void setupMenus(MenuButton... btns) {
        // dropmenu的条件联动逻辑
        dropMenu = DropMenu.Builder.from(getActivity())
                .addOption(InvestmentFilterOptions.getRateOption()).addOptionButton(btns[0])
                .addOption(InvestmentFilterOptions.getTermOption()).addOptionButton(btns[1])
                .addOption(InvestmentFilterOptions.getTransferPriceOption()).addOptionButton(btns[2])
                .addOption(InvestmentFilterOptions.getDefaultSortOption()).addOptionButton(btns[3])
                // 筛选项loader
                .addOptionLoader(InvestmentFilterOptions.createSortLoader(4))
                // 筛选项监听事件
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    @Override
                    public void onMenuChanged() {
                        requestList(true);
                    }
                }).build();
    }

    /**
     * The four drop-downs are looked up by code. The first three are dereferenced directly, so
     * each must resolve to an option with a focused cell. Sort may be missing or unfocused and is
     * then sent as null.
     */
    private void requestList(boolean isRefresh) {
        DropMenuOption optionAmt = dropMenu.getOptionByCode("transAmt");
        DropMenuOption optionPeriod = dropMenu.getOptionByCode("term");
        DropMenuOption optionAnnRev = dropMenu.getOptionByCode("rate");
        DropMenuOption optionSort = dropMenu.getOptionByCode("sort");
        String optionSortCode = null;
        if (optionSort != null && optionSort.getFocusCell() != null) {
            optionSortCode = optionSort.getFocusCell().getCellId();
        }

        // isRefresh chooses between restarting at page one and asking for the page after the
        // presenter's current pageNo; both calls send the same four filter values.
        if (isRefresh)
            presenter.loadFirstPage(
                    optionAmt.getFocusCell().getCellId(),
                    optionPeriod.getFocusCell().getCellId(),
                    optionAnnRev.getFocusCell().getCellId(), optionSortCode);
        else {
            presenter.loadNextPage(
                    optionAmt.getFocusCell().getCellId(),
                    optionPeriod.getFocusCell().getCellId(),
                    optionAnnRev.getFocusCell().getCellId(), optionSortCode);

        }
    }

    @Override
    public void onResume() {
        // Page one and the hint are reloaded on every resume, so coming back from another screen
        // shows fresh data.
        requestList(true);
        requestNotices();
        super.onResume();
    }

    @Override
    public void replaceItems(List<InvestProduct> items) {
        this.items.clear();
        this.items.addAll(items);
        // hasMore is reset to false, then set to true when the page is empty or its size is not a
        // multiple of 10; e.g. 10 items leave it false, while 7 or 0 items set it true.
        adapter.setHasMore(false);
        // 不足一页时视为已到最后一页
        if(items == null || items.size() == 0 || items.size() % 10 > 0)
            adapter.setHasMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<InvestProduct> items) {
        // A null page, which the presenter sends after a failed next-page load, adds nothing but
        // still runs the flag update and the redraw below.
        if (items != null)
            this.items.addAll(items);
        adapter.setHasMore(false);
        if(items == null || items.size() == 0 || items.size() % 10 > 0)
            adapter.setHasMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh() {
        // Stops the pull-to-refresh indicator; the presenter calls this on both success and
        // failure.
        listView.onRefreshComplete();
    }

    @Override
    public void showNotices(List<NoticeItem> notices) {
        noticeBar.bindNotices((EkBaseActivity) getActivity(), notices);
    }

    public void showFirstNotice(List<NoticeItem> notices) {
        if (notices == null || notices.isEmpty())
            return;
        NoticeItem item = notices.get(0);
        // Only the first hint is used, and only when its content is non-empty; otherwise the
        // adapter's warning message stays as it was.
        if (item != null && !CommonUtil.isEmpty(item.content))
            adapter.setWarningMessage(item.content);
    }

    /**
     * A new ProductHintPresenter is made on each call, and its callback forwards the loaded hints
     * to showFirstNotice.
     */
    public void requestNotices() {
        ProductHintPresenter hintPresenter = new ProductHintPresenter(this);
        hintPresenter.loadHints(43);
        hintPresenter.setCallback(new ProductHintPresenter.HintCallback(){
            @Override
            public void onHintsLoaded(List<NoticeItem> hintList) {
                InvestTransferFrag.this.showFirstNotice(hintList);
            }
        });
    }

    @Override
    public void initComponents() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "transfer_list");
        com.evtelin.EventTracker.trackEvent(getActivity(), "理财", "转让专区", "", 1);
        adapter = new InvestTransferAdapter(getContext(), R.layout.item_invest_income_list_transfer, items);
        listView.setAdapter(adapter);
    }


    @Override
    public void bindListeners() {
        // The notice bar is loaded once here; pull-down and resume refresh only the hint message,
        // through requestNotices.
        presenter.loadNotices();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestList(true);
                InvestTransferFrag.this.requestNotices();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestList(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvestProduct item = (InvestProduct) parent.getAdapter().getItem(position);
                // tradeStatus 0 is the same sold-out state the adapter overlays; such items show a
                // toast instead of opening the detail screen.
                if(item.tradeStatus != null && item.tradeStatus == 0)
                    showToast("已售罄");
                else {
                    EkIntent intent = new EkIntent(getContext(), InvTransferProductDetailActivity.class);
                    intent.putFromActivity(InvTransferProductDetailActivity.class.getName());
                    // The detail screen receives only the product id, under this key.
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", item.id);
                    startActivityForUser(intent, true);
                }
            }
        });
    }

}
