/*
 * The one callback left abstract here, onPageSelected, is the only method a subclass must supply.
 */
package com.lornera.jubao.view.event;

import android.support.v4.view.ViewPager;

/**
 * @description ViewPager页面改变事件的默认实现，滚动相关的方法都是空实现，
 *              子类只需实现页面选中的方法。
 */
public abstract class SimplePageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


}
