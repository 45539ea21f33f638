/*
 * Shows a paged, filterable list of insurance products and opens a chosen product's web page.
 * Loads run on AsyncTaskRunner and report back through one ActivityHandler, whose message code
 * selects refresh, load-more or URL handling. page counts the next page to fetch; resume,
 * pull-down and filter changes reset it to 1. Every load reads its filters from the drop menu's
 * focused cells. onCreateView, onResume and item clicks also report to the sensorsdata aspects.
 */
package com.lornera.jubao.ui.investment.insurance.list;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuCell;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.InvInsureProfileBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;
import com.lornera.jubao.view.adapter.InsureListAdapter;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class InvestInsureFrag extends AppBaseFrag {
    // Join point metadata used by the analytics aspects
    private static JoinPoint.StaticPart onCreateViewPart = null;
    /**
     * Built once by initJoinPoints; onResume wraps it in a new join point on each call.
     */
    private static JoinPoint.StaticPart onResumePart = null;
    /**
     * Created in initComponents and handed to every AsyncTaskRunner started here.
     */
    private ActivityHandler handler;
    private DepositoryApi repository = ServiceFactory.getDataService();
    private MainApi resourceRepository = ServiceFactory.getMainService();
    /**
     * Holds the next page to request. With page 1, a successful first load sets it to 2, so the
     * next pull-up asks for page 2.
     */
    private int page = 1;
    private PullToRefreshListView listView;
    private InsureListAdapter adapter;
    /**
     * Shared with the adapter and only cleared or appended in place, never replaced.
     */
    private List<InvInsureProfileBean> insureList = new ArrayList<>();
    private DropMenu dropMenu;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point parts for onCreateView and onResume; the aspects receive them
     * inside each call's join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("InvestInsureFrag.java", InvestInsureFrag.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.investment.insurance.list.InvestInsureFrag",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 73);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.lornera.jubao.ui.investment.insurance.list.InvestInsureFrag", "", "", "",
                "void"), 167);
    }

    @Override
    public void initComponents() {
        // The adapter holds the same list that appendItems changes, so notifyDataSetChanged is
        // enough to refresh it.
        adapter = new InsureListAdapter(getContext(), R.layout.item_invest_insure_list, this.insureList);
        listView.setAdapter(adapter);
        this.handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Every result, failed or not, ends the pull gesture and hides the spinner before
                // its case runs.
                listView.onRefreshComplete();
                hideLoading();
                // The codes match the second argument passed to execute: 1 for a reset load, 2 for
                // load-more, 3 for a product URL. Other codes get only the cleanup above.
                switch (msg.what) {
                    case 1: {
                        onRefreshMessage(msg);
                        break;
                    }
                    case 2: {
                        onLoadMoreMessage(msg);
                        break;
                    }
                    case 3: {
                        onUrlMessage(msg);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void bindListeners() {
        restoreItems();
        // Mode BOTH lets both gestures fire: pull-down resets to page 1 and replaces the list,
        // while pull-up fetches the current page and appends it.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                page = 1;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                loadData(false);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Made once per listener; each click wraps it in a new join point for the click
            // aspect.
            private final JoinPoint.StaticPart itemClickPart = createJoinPoint();

            private JoinPoint.StaticPart createJoinPoint() {
                Factory factory = new Factory("InvestInsureFrag.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onItemClick", "com.lornera.jubao.ui.investment.insurance.list.InvestInsureFrag$4",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                        155);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(itemClickPart, this, this,
                            new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                    try {
                        InvInsureProfileBean bean = (InvInsureProfileBean) parent.getAdapter().getItem(position);
                        // Without an app helper the user goes to login instead, and openProduct
                        // needs this check because it reads getAppHelper().productCode.
                        if (getAppHelper() == null) {
                            startActivity(new EkIntent(getActivity(), ActLoginActivity.class));
                            return;
                        }

                        openProduct(bean.productId);
                    } finally {
                        // Placed in finally, so the click is reported even for the login redirect
                        // or a failed open.
                        AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    // Body of onCreateView, invoked through the analytics aspect
    static final View inflateView(InvestInsureFrag frag, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Sets frag.listView, which initComponents and bindListeners dereference, so they rely on
        // this having run.
        View mainView = inflater.inflate(R.layout.subfrag_invest_income, container, false);
        frag.listView = (PullToRefreshListView) mainView.findViewById(R.id.listview_invest_income_list);
        frag.listView.setMode(PullToRefreshBase.Mode.BOTH);
        frag.setEmptyListView(frag.listView, inflater, container, savedInstanceState);
        MenuButton filter_ann_rev = (MenuButton) mainView.findViewById(R.id.menuBtn_filter_annrev);
        MenuButton filter_period = (MenuButton) mainView.findViewById(R.id.menuBtn_filter_period);
        MenuButton filter_amt = (MenuButton) mainView.findViewById(R.id.menuBtn_filter_amt);

        frag.setupDropMenu(filter_ann_rev,filter_period,filter_amt);

        return mainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Packs the arguments in the order InvestInsureCreateViewInvoker unpacks them; the
            // aspect returns the view the closure produces.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new InvestInsureCreateViewInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void setupDropMenu(MenuButton filter_ann_rev, MenuButton filter_period, MenuButton filter_amt) {
        // Each option is followed by the button that opens it; any change reloads from page 1 and
        // replaces the list.
        this.dropMenu = DropMenu.Builder.from(getActivity())
                .addOption(InvestmentFilterOptions.getRateOption()).addOptionButton(filter_ann_rev)
                .addOption(InvestmentFilterOptions.getTermOption()).addOptionButton(filter_period)
                .addOption(InvestmentFilterOptions.getAmountOption()).addOptionButton(filter_amt)
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    @Override
                    public void onMenuChanged() {
                        showLoading();
                        page = 1;
                        loadData(true);
                    }
                })
                .build();
    }

    /**
     * Fetches one page with the filters current when the loader runs; clearDatas true replaces the
     * list on success, false appends to it.
     */
    private void loadData(boolean clearDatas) {
        DataLoader<List<InvInsureProfileBean>, Integer> loader = new DataLoader<List<InvInsureProfileBean>, Integer>() {

            @Override
            public LoadResult<List<InvInsureProfileBean>> load(Integer index) {
                // The codes amt, term and rate must exist in dropMenu and each must have a focused
                // cell whose id is sent as a filter.
                DropMenuCell filter_amt_cell = dropMenu.getOptionByCode("amt").getFocusCell();

                DropMenuCell filter_period_cell = dropMenu.getOptionByCode("term").getFocusCell();

                DropMenuCell filter_rate_cell = dropMenu.getOptionByCode("rate").getFocusCell();

                // Loads without an app helper send a null summary.
                ProductSummary summary = getAppHelper() == null ? null : getAppHelper().toSummary();

                return repository.fetchInsureProfiles(summary, index.intValue(), filter_amt_cell.getCellId(), filter_period_cell.getCellId(), filter_rate_cell.getCellId());
            }
        };
        // page is boxed here, so the request keeps this value even if page changes before it runs.
        AsyncTaskRunner runner = new AsyncTaskRunner<>(this.handler, Integer.valueOf(page));
        if (clearDatas)
            runner.execute(loader, 1);
        else
            runner.execute(loader, 2);
    }

    /**
     * Needs a non-null app helper, which the item click handler checks first.
     */
    private void openProduct(String productId) {
        showLoading();
        AppResourceBean.AppResourceItem filter = new AppResourceBean.AppResourceItem();
        filter.userId = getAppHelper().productCode;
        filter.resource_id = productId;
        // Same channel as the presenter's list request, but the resource id is the product id;
        // code 3 sends the result to onUrlMessage.
        filter.channel = "WapInsurance";
        new AsyncTaskRunner<UrlBean, AppResourceBean.AppResourceItem>(this.handler, filter)

                .execute(new DataLoader<UrlBean, AppResourceBean.AppResourceItem>() {
                    @Override
                    public LoadResult<UrlBean> load(AppResourceBean.AppResourceItem appResourceItem) {
                        return resourceRepository.fetchResource(appResourceItem);
                    }
                }, 3);
    }

    private void onUrlMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;
        // A success with no data or an empty url does nothing; opening the page requires the host
        // activity to be an EkBaseActivity.
        if (!result.success) {
            showToast(result.errorMessage);
        } else if (result.data != null && !CommonUtil.isEmpty(result.data.url)) {
            ((EkBaseActivity) getActivity()).openWebPageTitled(null, true, result.data.url);
        }

    }

    private void onRefreshMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<List<InvInsureProfileBean>> result = (LoadResult<List<InvInsureProfileBean>>) msg.obj;
        // On failure the old items and page stay unchanged.
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        appendItems(result.data, true);
    }

    @Override
    public void onResume() {
        try {
            // Each resume shows the spinner and reloads page 1, replacing the list; the aspect is
            // notified in finally even if this throws.
            JoinPoint joinPoint = Factory.makeJP(onResumePart, this, this);
            try {
                showLoading();
                page = 1;
                loadData(true);
                super.onResume();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: at page 1 with 20 items returned, clearList true leaves those 20 and page becomes
     * 2; a following load-more of 20 gives 40 items and page 3.
     */
    private void appendItems(List<InvInsureProfileBean> items, boolean clearList) {
        if (clearList)
            this.insureList.clear();
        insureList.addAll(items);
        adapter.notifyDataSetChanged();
        page++;
    }

    private void onLoadMoreMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<List<InvInsureProfileBean>> result = (LoadResult<List<InvInsureProfileBean>>) msg.obj;
        // A failed page leaves page unchanged, so the next pull-up requests the same page again.
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        appendItems(result.data, false);
    }

    private void restoreItems() {
        // A copy is passed because appendItems clears insureList first, so passing the list itself
        // would add nothing. Example: 10 items held at page 1 are re-shown and page becomes 2.
        if (this.page <= 1 && this.insureList.size() > 0) {
            appendItems(new ArrayList<>(insureList), true);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unwrapped; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
