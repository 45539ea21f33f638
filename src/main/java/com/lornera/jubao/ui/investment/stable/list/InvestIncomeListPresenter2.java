/*
 * Loads the filtered stable-income product list in pages for an InvestIncomeView. Each call builds
 * an observable whose fetch reads the drop-menu filters and the session, asks the invest service
 * for a page, then unwraps the result, switches threads and binds to the view's lifecycle. The
 * observer passes items to the view, moves the page counter forward on a next-page load, and picks
 * between a first-load spinner and the normal page through a flag that the first completed load
 * clears.
 */
package com.lornera.jubao.ui.investment.stable.list;

import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.rx.ProgressObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 稳定理财列表
 *
 */
public class InvestIncomeListPresenter2 extends AccountProvider {
	private InvestIncomeView view;
	private InvestApi investService;
	/**
	 * Last page delivered to the view; it only rises after items arrive for a load with refresh
	 * set.
	 */
	private int pageIndex = 1;
	/**
	 * True until the first load completes, so only that first subscription shows the initial
	 * loading state.
	 */
	private boolean firstLoad = true;
	public InvestIncomeListPresenter2(InvestIncomeView v) {
		view = v;
		investService = ServiceFactory.getProductService();
	}

	/**
	 * 加载理财列表
	 */
	public void loadIncomeList(final boolean refresh, final DropMenu tabBar) {

		// 执行异步任务
		RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvestProduct>>() {
			@Override
			public LoadResult<List<InvestProduct>> fetch() {
				// A refresh-false call starts over: pageIndex goes back to 1 and page 1 is
				// requested. With refresh set and pageIndex at 1, page 2 is requested.
				pageIndex = refresh ? pageIndex : 1;
				int requestPage = refresh ? pageIndex + 1 : 1;
				// With no session the client id is sent as an empty string.
				String clientId = getSession() == null ? "" : String.valueOf(getSession().productCode);

				DropMenuOption amtOption = tabBar.getOptionByCode("amt");
				DropMenuOption termOption = tabBar.getOptionByCode("term");
				DropMenuOption rateOption = tabBar.getOptionByCode("rate");
				DropMenuOption orderOption = tabBar.getOptionByCode("sort");
				// The sort menu is optional and sends null when it or its selected cell is
				// missing; amount, term and rate must each have a selected cell, because they are
				// read below without a null check.
				String order = (orderOption == null || orderOption.getFocusCell()==null) ? null : orderOption.getFocusCell().getCellId();


				// Page size is fixed at 9, and the slot after the rate filter is always sent as
				// null.
				return investService.fetchInvestRecordsFiltered(clientId, 9, requestPage,
						amtOption.getFocusCell().getCellId(),termOption.getFocusCell().getCellId(),rateOption.getFocusCell().getCellId(),
						null, order);
			}
		}).compose(RxUtils.<List<InvestProduct>>unwrapResult()).compose(RxUtils.<List<InvestProduct>>ioToMain()).compose(RxUtils.bindLifecycle(view)).subscribe(new ProgressObserver(view) {
			@Override
			public void onNext(Object param) {
				onItems((List<InvestProduct>) param);
			}

			public void onItems(List<InvestProduct> list) {
				view.onItemsLoaded(list, refresh);
				// The counter only moves on success, so a failed next-page load asks for the same
				// page again next time.
				if (refresh) {
					pageIndex += 1;
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				// Shows the initial loading state before the first load completes, and the loaded
				// page on later loads.
				if (firstLoad) {
					beginLoading();
				} else {
					showPage();
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				view.onLoadingChanged(refresh);
				// Cleared after the view is told loading finished, so later loads skip the initial
				// loading state.
				firstLoad = false;
			}
		});
	}
}
