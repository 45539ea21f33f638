/*
 * Callbacks for showing the loaded authorization notice and reporting a successful submission.
 */
package com.lornera.jubao.ui.authority;

import com.lornera.jubao.ui.ProductListView;

public interface AuthorityCheckView extends ProductListView {

    void showCheckInfo(AuthorityCheckBean checkBean);

    void onAuthorityPassed();
}
