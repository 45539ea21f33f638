/*
 * Defines the callbacks the detail presenter reports to: showResult for the submit outcome and
 * showDetail for each loaded page.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import com.lornera.jubao.beans.collective.InvProductCollectiveDetailAllBean;
import com.lornera.jubao.ui.BaseView;

public interface DetailView extends BaseView
{
    void showResult(String code, String msg);

    /**
     * 展示项目信息
     */
    void showDetail(InvProductCollectiveDetailAllBean data, boolean isLoadMore);
}
