/*
 * Fragment base that defers loadData until onActivityCreated has run and setUserVisibleHint(true)
 * has arrived, in either order. Each callback calls tryLoadData. isLoaded blocks repeat loads
 * unless isReloadEnabled returns true, in which case every visible hint reloads.
 */
package com.lornera.jubao.appbase;

import android.os.Bundle;

import com.lornera.jubao.view.fragment.AppBaseFrag;

/**
 *  可见即可加载Fragment基类
 *
 */
public abstract class LazyBaseFragment extends AppBaseFrag {
    protected boolean isUserVisible = false;
    protected boolean isActivityCreated = false;
    protected boolean isLoaded = false;

    /**
     * 是否可打开重载
     */
    public boolean isReloadEnabled() {
        return false;
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 尝试加载, 状态需要满足
     * isUserVisible = true
     * isActivityCreated = true
     * isLoaded = false
     */
    public boolean tryLoadData() {
        // If the visible hint arrives before the activity exists, this returns false, and
        // onActivityCreated later does the load. isLoaded is never reset.
        if (isUserVisible && isActivityCreated) {
            if (!isLoaded || isReloadEnabled()) {
                loadData();
                // Set only after loadData returns, so a throwing loadData leaves isLoaded false
                // and a later call retries.
                isLoaded = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        tryLoadData();
    }

}
