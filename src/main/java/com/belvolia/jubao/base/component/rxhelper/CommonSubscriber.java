/*
 * Base RxJava observer that ties a request's lifetime to a loading indicator on a BaseViewContract
 * and sorts its failures. onStart shows loading, and onComplete and onError hide it. onError
 * routes the throwable to a subclass hook, a code-error handler, a null-data handler or a log
 * entry. Subclasses implement onNext and may override the handlers.
 */
package com.belvolia.jubao.base.component.rxhelper;

import android.util.Log;

import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.jubao.base.ui.BaseViewContract;

import io.reactivex.observers.ResourceObserver;

/**
 * Rx和通用方法的组织
 */
public abstract class CommonSubscriber<T> extends ResourceObserver<T> {

    private final BaseViewContract mView;
    private final boolean mIsShowProcess;


    /**
     * Defaults to showing the loading indicator.
     */
    public CommonSubscriber(BaseViewContract mView) {

        this(mView, true);

    }

    public CommonSubscriber(BaseViewContract mView, boolean mIsShowProcess) {

        this.mView = mView;
        this.mIsShowProcess = mIsShowProcess;
    }

    private void onUnexpectedError(Throwable e) {
        Log.d("http-codeErr", "出现没有处理的异常，错误信息：" + e.getMessage());
        e.printStackTrace();
    }

    public void cancelLoading() {
        // Both the flag and a non-null view are required; otherwise loading is never toggled.
        if (mIsShowProcess && mView != null) {
            mView.cancelLoading();
        }
    }

    /**
     * Return true to take over an error completely and skip the type-based handling in onError.
     */
    protected boolean onAllError(Throwable e) {
        return false;
    }

    public void onCodeError(String errCode, String msg) {
        Log.d("http-codeErr", "接口返回错误代码：code:" + errCode + " - msg:" + msg);
        ToastUtil.show(msg);
    }

    @Override
    public void onComplete() {
        cancelLoading();
    }

    @Override
    public final void onError(Throwable e) {
        cancelLoading();
        // Calling onComplete here lets completion logic in subclasses run after failures too.
        onComplete();

        if (!onAllError(e)) {
            if (e != null && e instanceof RxApicodeErrorExe) {
                RxApicodeErrorExe exe = (RxApicodeErrorExe) e;
                onCodeError(exe.getCode(), exe.getMsg());
            } else if (e != null && e instanceof RxNullResultExe) {
                RxNullResultExe exe = (RxNullResultExe) e;
                onNullResultExe(exe.getMsg());
            } else {
                onUnexpectedError(e);
            }
        }
    }

    protected void onNullResultExe(String msg) {

    }

    @Override
    public void onStart() {
        showLoading();
    }

    /**
     * 显示加载进度条
     */
    public void showLoading() {
        if (mIsShowProcess && mView != null) {
            mView.showLoading();
        }
    }
}
