/*
 * Shows a paged, pull-to-refresh list of messages for one source account and opens whatever a
 * tapped message points at. initViews sets the layout and finds the list, afterInitViews builds
 * the services, handler and adapter and fires the first requests, and initListeners wires the back
 * button and pull gestures. Every request runs through AsyncTaskRunner, and its result comes back
 * as a Message on handler whose what equals the order number given at launch. handleMessage
 * dispatches on that number: 1 is a list page, 2 is type text, and 3 to 7 are link lookups that
 * end in navigation. pageIndex is shared by loading and result handling.
 */
package com.lornera.jubao.view.activity.intermsg;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.group.GroupJoinedGroupBean;
import com.lornera.jubao.beans.message.MsgListBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.ExpenseApi;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.MessageApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.transfer.TransferRecord;
import com.lornera.jubao.view.message.MsgListAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgListActivity extends TitleBarActivity {

	/**
	 * Found in initViews, then used by afterInitViews, the listeners and every result, which ends
	 * its refresh state.
	 */
	private PullToRefreshListView listView;

	private MessageApi messageService;
	private GroupApi groupService;
	private MainApi signService;
	private ExpenseApi experienceService;
	private WalletApi assetsService;
	private AccountApi loanService;

	/**
	 * Read through getCommonParam. remark becomes the title and fromAccount selects which messages
	 * to load.
	 */
	private TransferRecord userCache;

	private MsgListAdapter adapter;

	private List<MsgListBean> messages;

	/**
	 * One-based page number, with ten messages per page. Pull-down resets it to 1, pull-up
	 * increments it and a failed later page decrements it.
	 */
	private int pageIndex;
	private ActivityHandler handler;

	private HashMap<String, String> titles;
	/**
	 * id from the last sign link. handleWebResult uses it to pick the web page title, which is
	 * null for ids that titles lacks.
	 */
	private String clubKey;

	/**
	 * order becomes msg.what of the result and so picks the handler in handleMessage, and act is
	 * handed to request.execute on the background run. When request is null nothing is started.
	 */
	private <T, K> void runRequest(K act, int order, ApiRequest<T, K> request) {
		showLoading();

		if (request != null) {
			new AsyncTaskRunner<T, K>(handler, act).execute(new DataLoader<T, K>() {
				@Override
				public LoadResult<T> load(K action) {
					return request.execute(action);
				}
			}, order);
		}
	}

	private void handleTypeResult(Message msg) {
		// Order 2 result: the data is not used, and only a failure shows up, as a toast.
		LoadResult<String> result = (LoadResult<String>) msg.obj;
		if (!result.success) {
			showToast(result.errorMessage);
		}
	}

	private void handleListResult(Message msg) {
		LoadResult<List<MsgListBean>> result = (LoadResult<List<MsgListBean>>) msg.obj;
		if (result.success) {
			if (result.data != null && !result.data.isEmpty()) {
				// Page 1 replaces the contents and later pages append. For example, page 2 adds
				// its ten items after page 1's.
				if (pageIndex == 1) {
					adapter.clear();
				}
				adapter.addAll(result.data);
				adapter.notifyDataSetChanged();
				// Items only become clickable once a non-empty page has arrived, and each call
				// replaces the previous listener.
				setItemClickListener();
			} else {
				// An empty later page leaves the list as it is.
				if (pageIndex == 1) {
					// placeholder item shown when the first page is empty
					MsgListBean item = new MsgListBean();
					item.id = null;
					adapter.clear();
					adapter.add(item);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			// A failed later page is stepped back, so the next pull-up asks for it again.
			if (pageIndex > 1) {
				pageIndex--;
			}
			showToast(result.errorMessage);
		}
	}

	private void handleGroupResult(Message msg) {
		LoadResult<GroupJoinedGroupBean> result = (LoadResult<GroupJoinedGroupBean>) msg.obj;
		if (result.success) {
			// No joined group sends the user to the group index, and a joined group sends them to
			// the group home.
			if (result.data == null) {
				ARouter.getInstance().build("/market/group/index").navigation();
			} else {
				ARouter.getInstance().build("/market/group/home").navigation();
			}
		} else {
			showToast(result.errorMessage);
		}
	}

	private void handleWebResult(Message msg) {
		LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;
		if (result.success) {
			// Success with null data does nothing.
			if (result.data != null) {
				WebViewSettingModel commen = new WebViewSettingModel();
				commen.url = result.data.url;
				commen.title = titles.get(clubKey);
				ARouter.getInstance().build("/activity/web").withSerializable("INTENT_KEY_PARAM_COMMEN", commen)
						.navigation();
			}
		} else {
			showToast(result.errorMessage);
		}
	}

	private void handleExperienceResult(Message msg) {
		LoadResult<List<ExpProjectBean>> result = (LoadResult<List<ExpProjectBean>>) msg.obj;
		if (result.success) {
			if (result.data == null || result.data.size() == 0) {
				showToast("暂无体验金产品");
			} else {
				// Only the first project is passed on, however many come back.
				ARouter.getInstance().build("/home/newer")
						.withSerializable("INTENT_KEY_PARAM_COMMEN", (Serializable) result.data.get(0))
						.navigation();
			}
		} else {
			showToast(result.errorMessage);
		}
	}

	private void handleAssetResult(Message msg) {
		LoadResult<ActAssetsBean> result = (LoadResult<ActAssetsBean>) msg.obj;
		if (result.success) {
			// As with the web result, success with null data leaves the user on this screen.
			if (result.data != null) {
				ARouter.getInstance().build("/account/assert")
						.withSerializable("INTENT_KEY_PARAM_COMMEN", (Serializable) result.data)
						.navigation();
			}
		} else {
			showToast(result.errorMessage);
		}
	}

	/**
	 * Only order 7 navigates on success. Failures go through handleAuthFailure with the result code.
	 */
	private void handleNavigateResult(Message msg, int order) {
		LoadResult<String> result = (LoadResult<String>) msg.obj;
		if (result.success) {
			switch (order) {
			case 7:
				ARouter.getInstance().build("/home/loan").navigation();
				break;
			default:
				break;
			}
		} else {
			// Only errors from order 7 reach here, because it is the only case handleMessage sends
			// to this method.
			super.handleAuthFailure(result.errorCode, result.errorMessage);
		}
	}

	private void initTitles() {
		// Only these two ids have titles.
		titles = new HashMap<>();
		titles.put("club_fund", "财富值");
		titles.put("club_order", "我的商品");
	}

	private HashMap<String, String> parseQuery(Uri link) {
		String query = link.getQuery();
		// Splits on & and then on =, so "type=2&id=a" gives {type=2, id=a}. A repeated key keeps
		// its last value.
		String[] subs = query.split("&");
		HashMap<String, String> params = new HashMap<>();
		for (String sub : subs) {
			String[] pkg = sub.split("=");
			params.put(pkg[0], pkg[1]);
		}
		return params;
	}

	private void openLink(String link) {
		// Links that are empty or have another prefix are ignored without a message. Some paths
		// navigate at once, others fetch data first under an order number whose handler navigates,
		// and unmatched paths go to the router with the whole uri.
		if (!CommonUtil.isEmpty(link) && link.startsWith("https://links.example")) {
			Uri uri = Uri.parse(link);
			switch (uri.getPath()) {
			case "/account/myinvest":
				HashMap<String, String> params = parseQuery(uri);
				String type = params.get("type");
				// A type other than 1, 2 or 3 does nothing.
				if ("1".equals(type)) {
					ARouter.getInstance().build("/account/myinvest").navigation();
				} else if ("2".equals(type)) {
					ARouter.getInstance().build("/account/myinvest/p2p").navigation();
				} else if ("3".equals(type)) {
					ARouter.getInstance().build("/invest/insure/order/index").navigation();
				}
				break;

			case "/home/loan":
				// When no user is logged in the tap does nothing.
				if (isUserLoggedIn()) {
					runRequest(getAppUser().toSummary(), 7, new ApiRequest<String, ProductSummary>() {
						@Override
						public LoadResult<String> execute(ProductSummary data) {
							return loanService.queryByPage(data, 7);
						}
					});
				}
				break;

			case "/account/assert":
				// The empty string is an unused act, because the request reads the current user
				// itself. The same holds for order 5 below.
				runRequest("", 6, new ApiRequest<ActAssetsBean, String>() {
					@Override
					public LoadResult<ActAssetsBean> execute(String data) {
						return assetsService.fetchAssets(getAppUser().toSummary());
					}
				});
				break;

			case "/home/newer":
				runRequest("", 5, new ApiRequest<List<ExpProjectBean>, String>() {
					@Override
					public LoadResult<List<ExpProjectBean>> execute(String data) {
						return experienceService.fetchExpProjects(null);
					}
				});
				break;

			case "/market/group/home":
				runRequest(getAppUser().toSummary(), 3, new ApiRequest<GroupJoinedGroupBean, ProductSummary>() {
					@Override
					public LoadResult<GroupJoinedGroupBean> execute(ProductSummary data) {
						return groupService.fetchJoinedGroup(data);
					}
				});
				break;

			case "/auth/club/sign":
				HashMap<String, String> param = parseQuery(uri);
				// Stored before the request so that handleWebResult can look up the title once the
				// URL comes back.
				clubKey = param.get("id");
				runRequest(clubKey, 4, new ApiRequest<UrlBean, String>() {
					@Override
					public LoadResult<UrlBean> execute(String data) {
						return signService.getResourceUrlForUser(getAppUser().productCode, data);
					}
				});
				break;

			default:
				ARouter.getInstance().build(uri).navigation();
				break;
			}
		}
	}

	private void handleMessage(Message msg) {
		// Runs for every result, including order 2, whose launch never showed loading.
		hideLoading();
		listView.onRefreshComplete();

		switch (msg.what) {
		case 1:
			handleListResult(msg);
			break;

		case 2:
			handleTypeResult(msg);
			break;

		case 3:
			handleGroupResult(msg);
			break;

		case 4:
			handleWebResult(msg);
			break;

		case 5:
			handleExperienceResult(msg);
			break;

		case 6:
			handleAssetResult(msg);
			break;

		case 7:
			handleNavigateResult(msg, 7);
			break;

		default:
			break;
		}
	}

	private void loadUserCache() {
		// Falls back to an empty record so that the title and fromAccount reads never meet null.
		userCache = getCommonParam(TransferRecord.class);
		if (userCache == null) {
			userCache = new TransferRecord();
		}
		setTitleText(userCache.remark);
	}

	/**
	 * The layout must be set before super.initViews and findViewById. listView has to exist before
	 * afterInitViews uses it.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_intermsg_list);
		super.initViews();
		loadUserCache();
		listView = (PullToRefreshListView) findViewById(R.id.listview_intermsg_list);
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the tapped view's parent adapter, not this.adapter, so
				// position is resolved by the same adapter that produced the row.
				MsgListBean item = (MsgListBean) parent.getAdapter().getItem(position);

				((ImageView) view.findViewById(R.id.iv_intermsg_detail_is_new)).setVisibility(View.GONE);
				adapter.markAsRead(item);

				ValidationResult validation = checkRoute(item.actionType, item.actionUri);
				if (!validation.valid) {
					showToast(validation.message);
				} else {
					switch (item.actionType) {
					case 1:
						WebViewSettingModel param = new WebViewSettingModel();
						String prefix = item.actionUri.startsWith("www") ? "http://" : "";
						param.url = prefix + item.actionUri;
						ARouter.getInstance().build("/activity/web")
								.withSerializable("INTENT_KEY_PARAM_COMMEN", param).navigation();
						break;
					case 2:
						openLink(item.actionUri);
						break;
					default:
						break;
					}

				}
			}
		});
	}

	// in-app routes (type 2) must use https on the app's own host
	private ValidationResult checkRoute(Integer type, String uri) {
		// valid stays false unless the final branch sets it, so an empty uri fails for every type.
		// Type 1 accepts any non-empty value.
		ValidationResult result = new ValidationResult();
		if (CommonUtil.isEmpty(uri)) {
			result.message = "路径不能为空！";

		} else {
			Uri link = Uri.parse(uri);
			if (type == 2 && (!"https".equals(link.getScheme()) || !"links.example".equals(link.getHost()))) {
				result.message = "路由路径有误！";
			} else {
				result.valid = true;
			}
		}
		return result;
	}

	private void loadTypeMessages(final MsgListBean bean) {
		// Order 2 with a null act. No loading indicator is shown for this request.
		new AsyncTaskRunner<String, String>(handler, null).execute(new DataLoader<String, String>() {
			@Override
			public LoadResult<String> load(String data) {
				return messageService.fetchMsgText(getAppUser().toSummary(), "", bean.typeId);
			}
		}, 2);
	}

	private void loadMessageList() {
		AsyncTaskRunner<List<MsgListBean>, String> runner = new AsyncTaskRunner<List<MsgListBean>, String>(handler,
				null);
		showLoading();
		runner.execute(new DataLoader<List<MsgListBean>, String>() {
			@Override
			public LoadResult<List<MsgListBean>> load(String data) {
				// pageIndex is read when the loader runs, not when it is queued, so it reflects
				// any change made before then.
				return messageService.fetchMsgList(getAppUser().toSummary(), userCache.fromAccount, pageIndex, 10);
			}
		}, 1);
	}

	@Override
	public void afterInitViews() {

		// The services must be set before any request below runs, since the loaders call them.
		messageService = ServiceFactory.getNotificationService();

		groupService = ServiceFactory.getBankService();

		signService = ServiceFactory.getMainService();

		experienceService = ServiceFactory.getStatisticsService();

		assetsService = ServiceFactory.getSettingsService();

		loanService = ServiceFactory.getAccountService();

		// Created before the first load because the runner delivers its result to this handler.
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				MsgListActivity.this.handleMessage(msg);
			}
		};

		messages = new ArrayList<>();

		// adapter must exist before loadMessageList, whose result fills it.
		adapter = new MsgListAdapter(this, R.layout.item_intermsg_detail_list, messages);

		listView.setAdapter(adapter);

		pageIndex = 1;
		loadMessageList();

		initTitles();

		MsgListBean item = new MsgListBean();
		// The type request uses the same source account as the list.
		item.typeId = userCache.fromAccount;
		loadTypeMessages(item);
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both directions reuse loadMessageList and differ only in how they move pageIndex.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				loadMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				loadMessageList();
			}
		});
	}

	/**
	 * A one-method request that runRequest wraps in a DataLoader so it can take a typed act and
	 * return a LoadResult.
	 */
	public interface ApiRequest<T, K> {
		LoadResult<T> execute(K act);
	}
}
