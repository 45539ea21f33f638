/*
 * Base for the app's fragments. Creation may redirect to login, and view setup runs each
 * subclass's initComponents and then bindListeners. The loading and user helpers forward to the
 * host activity as an EkBaseActivity and do nothing when the fragment is detached.
 */
package com.lornera.jubao.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkFragment;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.activity.ActLoginActivity;

public abstract class AppBaseFrag extends EkFragment {
	/**
	 * Must be set before onCreate runs to take effect.
	 */
	public boolean requireLogin = false;

	public abstract void initComponents();

	public abstract void bindListeners();

	/**
	 * Returns null when the host is not an EkBaseActivity or the fragment is detached.
	 */
	public ProductInfo getAppHelper() {
		FragmentActivity activity = getActivity();
		if (activity instanceof EkBaseActivity) {
			EkBaseActivity baseActivity = (EkBaseActivity) activity;
			return baseActivity.getAppUser();
		}
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Subclasses create their watchers and handlers in initComponents, and bindListeners
		// attaches them, so this order matters.
		initComponents();
		bindListeners();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (requireLogin) {
			EkApp app = (EkApp) getActivity().getApplication();
			if (!app.isLoggedIn()) {
				FragmentActivity activity = getActivity();
				// Login is started, but this fragment still continues its own creation.
				startActivity(new EkIntent(activity,
						ActLoginActivity.class));
			}
		}
		super.onCreate(savedInstanceState);
	}

	public void startActivityForUser(Intent intent, boolean needUser) {
		// The receiving screen reads this flag under this extra key.
		intent.putExtra("INTENT_KEY_NEEDUSER", needUser);
		startActivity(intent);
	}

	public void setEmptyListView(PullToRefreshListView listView,
			LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View emptyLayout = inflater.inflate(
				R.layout.base_view_productlist_empty, container, false);
		listView.setEmptyView(emptyLayout);
	}

	public void showLoading() {
		// A host that is not an EkBaseActivity fails the cast. The null check only covers a
		// detached fragment.
		EkBaseActivity activity = (EkBaseActivity) getActivity();
		if (activity != null) {
			activity.showLoading();
		}
	}

	public void showCustomLoading() {
		EkBaseActivity activity = (EkBaseActivity) getActivity();
		if (activity != null) {
			activity.showCustomLoading();
		}
	}

	public void hideLoading() {
		EkBaseActivity activity = (EkBaseActivity) getActivity();
		if (activity != null) {
			activity.hideLoading();
		}
	}

	public void showSimpleLoading() {
		EkBaseActivity activity = (EkBaseActivity) getActivity();
		if (activity != null) {
			activity.showSimpleLoading();
		}
	}

	public void dismissAllLoading() {
		EkBaseActivity activity = (EkBaseActivity) getActivity();
		if (activity != null) {
			// Delegates to the activity's dismissLoading, which can differ from its hideLoading.
			activity.dismissLoading();
		}
	}

	/** Shows a failed load's message (LoadResult.errorMessage holds the text). */
	public void showError(String message) {
		showMessage(message);
	}
}
