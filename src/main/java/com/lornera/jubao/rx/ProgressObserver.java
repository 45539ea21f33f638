/*
 * Variant of the loading-aware observer for a ProductListView. onSubscribe calls the view's
 * showCustomLoading, and completion calls showSimpleLoading and then hideLoading. Subclasses
 * supply onNext and may override onMessage and handleError, while onError stays final.
 */
package com.lornera.jubao.rx;

import android.widget.Toast;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.ui.ProductListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ProgressObserver<T> implements Observer<T> {

    private final ProductListView view;

    private final boolean showLoading;

    public ProgressObserver(ProductListView view) {
        this(view, true);
    }

    public ProgressObserver(ProductListView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    public void beginLoading() {
        if (showLoading && view != null) {
            view.showCustomLoading();
        }
    }

    protected void onMessage(String message) {

    }

    public void showError(String value, String message) {
        if ("1011".equals(value)) {
            EkApp.getInstance().revokeToken();
        }

        Toast.makeText(EkApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Return true to take over an error entirely. The default false lets onError show a toast or
     * call onMessage.
     */
    protected boolean handleError(Throwable err) {
        return false;
    }

    public void endLoading() {
        if (showLoading && view != null) {
            view.showSimpleLoading();
        }
    }

    public void showPage() {
        if (showLoading && view != null) {
            view.showLoading();
        }
    }
    public void hidePage() {
        if (showLoading && view != null) {
            view.hideLoading();
        }
    }
    @Override
    public void onSubscribe(Disposable d) {
        beginLoading();
    }

    @Override
    public void onComplete() {
        endLoading();
        hidePage();
    }

    @Override
    public final void onError(Throwable err) {
        // endLoading and hidePage run here and again inside onComplete, so each view call happens
        // twice on error. Errors other than the two API exception types are dropped without any
        // logging or toast.
        endLoading();
        hidePage();
        this.onComplete();
        if (handleError(err)) {
            return;
        }
        if (err != null && err instanceof ApiException) {
            ApiException ex = (ApiException) err;
            showError(ex.getCode(), ex.getMessage());
        } else if (err != null && err instanceof ApiException2) {
            onMessage(((ApiException2) err).getErrorMessage());
        }
    }


}
