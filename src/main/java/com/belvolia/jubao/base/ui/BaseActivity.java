package com.belvolia.jubao.base.ui;

/**
 * SimpleActivity with a presenter. The view contract methods come from SimpleActivity; the
 * presenter, when a subclass sets one, is detached in onDestroy.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity implements BaseViewContract {

    protected T mPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }
}
