/*
 * Presenter contract: attachView binds a view, and detachView releases it.
 */
package com.belvolia.jubao.base.ui;

public interface BasePresenter<T extends BaseViewContract> {

    void attachView(T view);

    void detachView();

}
