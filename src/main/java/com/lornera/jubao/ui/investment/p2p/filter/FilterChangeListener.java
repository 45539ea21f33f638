/*
 * Callback that receives the filter types after their option selection changes.
 */
package com.lornera.jubao.ui.investment.p2p.filter;

import java.util.List;

public interface FilterChangeListener {
    void onFilterChanged(List<FilterData.FilterType> types);
}
