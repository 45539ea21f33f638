/*
 * Callbacks that a splash screen gives its SplashPresenter: the user-info and ad results, a GIF
 * file to show, and each countdown second.
 */
package com.lornera.jubao.ui.root.splash;

import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.BaseView;

import java.io.File;
import java.util.List;

public interface SplashView extends BaseView {
    //用户信息加载完毕
    void onUserInfoLoaded(ProductInfo user);

    //显示GIF图片
    void showGif(File gifFile);

    //倒计时间隔结束
    void onCountdownTick(Long second);

    //广告信息加载完毕
    void onAdsLoaded(List<AppActivityBean> ads);
}
