/*
 * Declares the screen actions the index presenter drives: list refresh, the product, transfer,
 * detail and web-page screens, and login.
 */
package com.lornera.jubao.ui.investment.stable.index.view;

import com.lornera.jubao.ui.BaseView;

public interface IndexView extends BaseView {
    void refresh();

    void openProduct(String productId, int productType);

    void openTransferDetail(String productId);

    void openDetail(String productId);

    void openWebPage(String url);

    void openLogin();
}
