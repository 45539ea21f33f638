/*
 * Callback a screen implements so AppUpdatePresenter can hand it update information.
 */
package com.lornera.jubao.ui.account.setting.more;

import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.ui.BaseView;

public interface AppUpdateView extends BaseView {

    void showUpdate(AppUpdateBean updateBean);

}
