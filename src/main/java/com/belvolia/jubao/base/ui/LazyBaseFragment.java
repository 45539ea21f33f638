/*
 * Defers a fragment's data load until its view exists and it is visible to the user, and loads
 * once unless a subclass forces reloads. Both onActivityCreated and setUserVisibleHint set a flag
 * and call prepareFetchData, so whichever of the two arrives last triggers the fetch.
 */
package com.belvolia.jubao.base.ui;

import android.os.Bundle;

public abstract class LazyBaseFragment<T extends BasePresenter> extends BaseFragment<T> implements BaseViewContract {

    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;

    @Override
    public void initFragData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public abstract void fetchData();

    public boolean isForceUpData() {
        return false;
    }

    public boolean prepareFetchData() {
        // With isForceUpData returning true, every visible hint after view creation fetches again.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || isForceUpData())) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }
}
