/*
 * Callbacks the presenter uses: upload failures call uploadAvatar, results go to onAvatarUploaded,
 * and showToast shows messages.
 */
package com.lornera.jubao.ui.account.info;

import com.lornera.jubao.beans.user.ActInfoHeadImageBean;
import com.lornera.jubao.ui.BaseView;

import java.io.File;

public interface ActInfoView extends BaseView {
    void uploadAvatar(int num, File file);
    void onAvatarUploaded(ActInfoHeadImageBean response);
    void showToast(String msg);
}
