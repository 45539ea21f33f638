/*
 * Lets presenters drive a screen: toggle loading, show short messages, and reach its Context.
 */
package com.lornera.jubao.ui;

import android.content.Context;

public interface BaseView
{
    /**
     * 展示loading
     */
    void showLoading();

    /**
     * 取消loading
     */
    void hideLoading();

    /**
     * 展示短消息
     */
    void showMessage(String message);

    Context getContext();
}
