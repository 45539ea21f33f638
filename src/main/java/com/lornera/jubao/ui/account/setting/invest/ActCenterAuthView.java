/*
 * Callbacks the authorization-center presenter drives: show the fetched groups, open authorization
 * for a chosen item, and report request errors.
 */
package com.lornera.jubao.ui.account.setting.invest;

import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface ActCenterAuthView extends BaseView {
    void openDepositoryAuthorize(int index, int authType);
    void showAuthList(List<DepAuthorizeInfoAllBean> list);
    void showError(String code, String msg);
}
