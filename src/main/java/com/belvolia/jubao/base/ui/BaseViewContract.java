/*
 * Operations a presenter calls on its view: context, loading indicator and messages.
 */
package com.belvolia.jubao.base.ui;

import android.content.Context;

public interface BaseViewContract {

    Context getContext();

    void cancelLoading();

    void showMsg(String msg);

    void showLoading();
}
