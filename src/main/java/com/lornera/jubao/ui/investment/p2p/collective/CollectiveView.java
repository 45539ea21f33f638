/*
 * Lets the presenter report a finished product load, and whether it was a next page.
 */
package com.lornera.jubao.ui.investment.p2p.collective;

import com.lornera.jubao.ui.BaseView;

public interface CollectiveView extends BaseView {

    void onListLoaded(boolean loadsMore);
}
