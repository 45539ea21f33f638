/*
 * Shows the phone contact list with a letter index bar and sends a share message to a chosen
 * contact. afterInitViews creates the list, the adapter and a handler, then starts two background
 * loads: the contacts and the invite profile. Each load posts its result to the shared handler,
 * which picks a result method by message code. shareToContact needs the invite profile to have
 * arrived first. It stores the chosen contact in pendingContact, and handleShareResult uses that
 * contact to mark matching list entries as selected.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestItem;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.view.adapter.ShareContactAdapter;
import com.lornera.jubao.view.event.OnFieldChangeListener;
import com.lornera.jubao.view.widget.IndexSlideBar;

import java.util.ArrayList;
import java.util.List;

public class MarketShareContactActivity extends TitleBarActivity{
	private ListView listView;
	private IndexSlideBar indexBar;
	private TextView focusText;
	/**
	 * The adapter holds this same list instance, so results are copied into it with clear and
	 * addAll rather than assigned, and notifyDataSetChanged then shows them.
	 */
	private List<InvestItem> contacts;
	private ShareContactAdapter adapter;
    private MarketApi contactRepository = ServiceFactory.getRepayService();
    private MarketMyInviteProfileBean inviteProfile;
    private ActivityHandler handler;
    /**
     * Contact of the share request in flight: set in shareToContact, then read and cleared in
     * handleShareResult.
     */
    private InvestItem pendingContact;

    private AccountApi shareService = ServiceFactory.getAccountService();
	@Override
	public void initViews() {
		setContentView(R.layout.activity_market_share_contact);
		super.initViews();
    	setTitleText("推荐手机联系人");
    	listView = (ListView)findViewById(R.id.listview_market_share_contact);
    	indexBar = (IndexSlideBar)findViewById(R.id.indexbar_market_share_contact);
    	focusText = (TextView)findViewById(R.id.tv_market_share_contact_focustxt);
	}
	
    @Override
    public void afterInitViews() {
        contacts = new ArrayList<>();
        adapter = new ShareContactAdapter(this, R.layout.item_market_share_contact_list, contacts);
        listView.setAdapter(adapter);

        // Codes 1, 2 and 3 match the ids passed to execute in loadContacts, loadInviteProfile and
        // shareToContact. Every reply hides the loading indicator, including the contacts reply,
        // whose load never calls showLoading.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1: {
                        handleContactsResult(msg);
                        break;
                    }
                    case 2: {
                        handleInviteProfileResult(msg);
                        break;
                    }
                    case 3: {
                        handleShareResult(msg);
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // The handler must already exist here, because each runner is built with it.
        loadContacts();
        loadInviteProfile();
    }

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		indexBar.setOnIndexChangedListener(new OnFieldChangeListener() {			
			@Override
			public void onPhoneChanged(String index) {
				focusText.setText(index);
				// A negative position means the adapter found no group for this letter, so the
				// list is not scrolled.
				int position = adapter.findGroupPosition(index);
				if(position >= 0) {
					scrollToPosition(position);
				}
			}
			
			@Override
			public void onNameChanged(String index) {
				focusText.setVisibility(View.VISIBLE);
				focusText.setText(index);
			}
			
			@Override
			public void onEmailChanged(String index) {
				focusText.setVisibility(View.GONE);
				
				int position = adapter.findGroupPosition(index);
				scrollToPosition(position);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the index bar in step with scrolling: when the top visible row has
				// archived set, its url becomes the focused index.
				if (contacts != null && !contacts.isEmpty()) {
					InvestItem item = contacts.get(firstVisibleItem);
					if (item != null && item.archived) {
						indexBar.setFocusIndex(item.url);
					}
				}
			}
		});
	}

	private void scrollToPosition(int position) {
		listView.setSelectionFromTop(position, 0);
	}

    private void loadContacts() {
        DataLoader<List<InvestItem>, String> loader = new DataLoader<List<InvestItem>, String>() {
            @Override
            public LoadResult<List<InvestItem>> load(String param) {
                return contactRepository.fetchActivityList(MarketShareContactActivity.this);
            }
        };
        // The parameter is null because this loader ignores it.
        AsyncTaskRunner<List<InvestItem>, String> runner = new AsyncTaskRunner<>(handler, null);
        runner.execute(loader, 1);
    }

    private void handleContactsResult(Message msg) {
        LoadResult<List<InvestItem>> result = (LoadResult) msg.obj;
        if (result.success) {
            contacts.clear();
            contacts.addAll(result.data);
            adapter.notifyDataSetChanged();
        } else{
        	showToast(result.errorMessage);
        	// For error code "10001" the toast is still shown, then this screen is replaced by
        	// the failure screen.
        	if ("10001".equals(result.errorCode)) {
				EkIntent myInputIntent = new EkIntent(this, MarketShareContactFailActivity.class);
        		startActivity(myInputIntent);
        		finish();
			}
        }
    }

    private void loadInviteProfile() {
        DataLoader<MarketMyInviteProfileBean, ProductSummary> loader = new DataLoader<MarketMyInviteProfileBean, ProductSummary>() {
            @Override
            public LoadResult<MarketMyInviteProfileBean> load(ProductSummary param) {
                return contactRepository.fetchInviteProfile(param);
            }
        };
        // The loader receives a summary of the current app user as its parameter and passes it to
        // fetchInviteProfile.
        AsyncTaskRunner<MarketMyInviteProfileBean, ProductSummary> runner = new AsyncTaskRunner<>(handler, getAppUser().toSummary());
        showLoading();
        runner.execute(loader, 2);
    }

    private void handleInviteProfileResult(Message msg) {
        LoadResult<MarketMyInviteProfileBean> result = (LoadResult) msg.obj;
        if (result.success) {
            inviteProfile = result.data;
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * The first entry is startDate, or productName when startDate is empty. For example, with an
     * empty startDate and productName "A", the list starts with "A". The invite url is added only
     * when the profile has loaded, so the list holds one or two entries.
     */
    private List<String> buildShareContent() {
        List<String> params = new ArrayList<>();
        final ProductInfo user = getAppUser();
        params.add(CommonUtil.isEmpty(user.startDate) ? user.productName : user.startDate);
        // 分享链接
        if (inviteProfile != null) {
            params.add(inviteProfile.inviteUrl);
        }
        return params;
    }

    public void shareToContact(InvestItem contact) {
        // A contact with no code is rejected, because code is the parameter the share request is
        // sent with.
        if (contact == null || CommonUtil.isEmpty(contact.code)) {
            showToast("该联系人无效");
            return;
        }
        if (inviteProfile == null) {
            showToast("邀请信息加载中");
            return;
        }
        pendingContact = contact;
        DataLoader<String, String> loader = new DataLoader<String, String>() {
            @Override
            public LoadResult<String> load(String param) {
                // buildShareContent runs inside the loader, so it reads the user and inviteProfile
                // when the load runs, not when shareToContact is called.
                return shareService.sendShareMessage(param, "0", "share_contact", buildShareContent());
            }
        };
        AsyncTaskRunner<String, String> runner = new AsyncTaskRunner<>(handler, contact.code);
        showLoading();
        runner.execute(loader, 3);
    }

    private void handleShareResult(Message msg) {
        LoadResult<String> result = (LoadResult) msg.obj;
        if (result.success) {
            // Every contact whose status equals the pending contact's status is marked, not only
            // that object. For example, if three items share its status value, all three become
            // selected.
            if (pendingContact != null) {
                for (InvestItem item : contacts) {
                    if (pendingContact.status == item.status) {
                        item.isSelected = true;
                    }
                }
                pendingContact = null;
            }
            adapter.notifyDataSetChanged();
        } else {
            showToast(result.errorMessage);
        }
    }

}
