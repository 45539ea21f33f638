/*
 * Screen callbacks through which AccountPresenter delivers account data, prompts, errors and
 * navigation, each after the request passes through RxUtils.ioToMain.
 */
package com.lornera.jubao.ui.account;

import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.ActOpenLetterBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.message.InternalMsgBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface AccountView extends BaseView {
    void onLoginExpired();

    void showUnreadBadge(InternalMsgBean data);

    /**
     * The presenter calls this with true and the bean to show the prompt, or with false and null
     * to hide it.
     */
    void showSignStatus(boolean b, SignEveryDayBean signEveryDayBean);

    void showAccountSummary(ProductInfo productInfo);

    void showAppResources(List<AppResourceBean> appResourceList);

    /**
     * The presenter clears this after resources load or fail, and after the account summary
     * arrives.
     */
    void hideLoading2();

    void showAssets(ActAssetsBean assetsBean);

    void showOpenLetters(List<ActOpenLetterBean> results);

    void openWithdraw();

    void openRecharge();

    void showError(String code, String message);

    void openCredit();
}
