/*
 * Base fragment that forwards the view contract's context, loading and message calls to its
 * hosting BaseActivity. It also ties a presenter that the subclass supplies to the view lifecycle.
 * Once the view exists, it runs the data hook, then the action hook, then attaches the presenter,
 * and it detaches the presenter in onDestroy.
 */
package com.belvolia.jubao.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseViewContract {

    protected T mPresenter;

    @Override
    public Context getContext() {
        // The cast throws ClassCastException if the host is not a BaseActivity, and null means the
        // fragment is not attached.
        BaseActivity a = (BaseActivity) getActivity();
        if (a != null)
            return a.mContext;

        return null;
    }

    @Override
    public void cancelLoading() {
        BaseActivity a = (BaseActivity) getActivity();
        if (a != null)
            a.cancelLoading();
    }

    @Override
    public void showMsg(String msg) {
        BaseActivity a = (BaseActivity) getActivity();
        if (a != null)
            a.showMsg(msg);
    }

    @Override
    public void showLoading() {
        BaseActivity a = (BaseActivity) getActivity();
        if (a != null)
            a.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initFragData();
        this.initFragAction();

        // mPresenter must be assigned before this point, or it is never attached and never
        // detached.
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    public abstract void initFragData();

    public abstract void initFragAction();
}
