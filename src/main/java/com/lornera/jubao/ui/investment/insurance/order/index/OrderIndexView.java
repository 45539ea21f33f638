/*
 * Per-tab callbacks the presenter invokes after each load, each keyed by tab index.
 */
package com.lornera.jubao.ui.investment.insurance.order.index;

import com.lornera.jubao.ui.BaseView;

public interface OrderIndexView extends BaseView {
    void updatePage(int index);

    void stopRefreshing(int index);

    void disablePull(int index);
}
