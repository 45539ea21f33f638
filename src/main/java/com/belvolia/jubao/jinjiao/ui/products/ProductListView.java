/*
 * Lets the presenter tell the screen that a product load failed.
 */
package com.belvolia.jubao.jinjiao.ui.products;

import com.belvolia.jubao.base.ui.BaseViewContract;

public interface ProductListView extends BaseViewContract {
    public void onLoadError();
}
