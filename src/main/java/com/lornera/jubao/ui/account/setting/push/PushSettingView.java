/*
 * Lets the presenter give the loaded settings list to the screen, on top of BaseView's methods.
 */
package com.lornera.jubao.ui.account.setting.push;

import com.lornera.jubao.beans.PushSettingBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface PushSettingView extends BaseView {

    void showPushSettings(List<PushSettingBean> settings);
}
