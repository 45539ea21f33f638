/*
 * Keeps the view given at construction or through attachView, and collects the Disposables passed
 * to addSubscribe in one CompositeDisposable.
 */
package com.belvolia.jubao.base.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter holding its view and the subscriptions it started; detachView disposes of them.
 */
public class BaseRxPresenter<V extends BaseViewContract> implements BasePresenter<V> {

    protected V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BaseRxPresenter(V view) {
        this.mView = view;
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // clear disposes every collected subscription but leaves the container reusable, so
        // addSubscribe still works afterwards; mView stays set.
        mDisposables.clear();
    }

    protected void addSubscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }
}
