/*
 * Callback the presenter uses after merging a page into the shared product list.
 */
package com.lornera.jubao.ui.investment.stable.aggregation;

import com.lornera.jubao.ui.BaseView;

public interface AggregationView extends BaseView {
    void onDataLoaded();
}
