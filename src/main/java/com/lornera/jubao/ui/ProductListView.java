/*
 * Adds two loading styles: an empty-list placeholder and a plain progress dialog.
 */
package com.lornera.jubao.ui;

public interface ProductListView extends BaseView
{
    /**
     * 展示列表空数据自定义loading
     */
    public void showCustomLoading();

    /**
     * 展示普通进度框自定义loading
     */
    public void showSimpleLoading();
}
