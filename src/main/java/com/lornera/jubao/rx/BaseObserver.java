/*
 * Base RxJava observer that shows and hides a view's loading indicator around a request and turns
 * errors into user feedback. Subclasses supply onNext and may override onMessage and handleError.
 * onError is final, so its order of steps cannot be changed.
 */
package com.lornera.jubao.rx;

import android.util.Log;
import android.widget.Toast;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.ui.BaseView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    private final BaseView view;
    private final boolean showLoading;

    /**
     * With no view, no loading indicator is shown at any point.
     */
    public BaseObserver() {
        this(null, true);
    }

    public BaseObserver(BaseView view) {
        this(view, true);
    }

    public BaseObserver(BaseView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    public void showProgress() {
        if (showLoading && view != null) {
            view.showLoading();
        }
    }

    protected void onMessage(String message) {

    }

    public void showError(String value, String message) {
        // Code 1011 also revokes the stored token before the toast. Any other code only shows the
        // message.
        if ("1011".equals(value)) {
            EkApp.getInstance().revokeToken();
        }

        Toast.makeText(EkApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    protected boolean handleError(Throwable err) {
        return false;
    }

    public void hideProgress() {
        if (showLoading && view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        showProgress();
    }

    @Override
    public void onComplete() {
        hideProgress();
    }

    @Override
    public final void onError(Throwable err) {
        hideProgress();
        // onComplete runs on errors too, so a subclass that overrides it sees both outcomes. If
        // handleError returns true, the default handling below is skipped.
        this.onComplete();
        if (handleError(err)) {
            return;
        }
        if (err != null && err instanceof ApiException) {
            ApiException ex = (ApiException) err;
            showError(ex.getCode(), ex.getMessage());
        } else if (err != null && err instanceof ApiException2) {
            onMessage(((ApiException2) err).getErrorMessage());
        } else {
            err.printStackTrace();
            Log.e("rxjava subscriber err", String.valueOf(err.getMessage()));
        }
    }


}
