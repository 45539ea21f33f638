/*
 * Callbacks the invite presenter uses to hand loaded data to its screen: the invite profile, the
 * share-box progress with a success flag, and the WeChat share data.
 */
package com.lornera.jubao.ui.market.invite;

import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.ui.market.invite.beans.MarketShareBoxBean;
import com.lornera.jubao.ui.market.invite.beans.WeChatShareBean;

public interface MarketInviteView extends BaseView {

    void  showProfile(MarketMyInviteProfileBean profileBean);

    void  showShareBox(MarketShareBoxBean shareBoxBean, boolean isSucc);

    void  showWeChatShare(WeChatShareBean bean);
}
