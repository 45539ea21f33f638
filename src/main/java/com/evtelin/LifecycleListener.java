package com.evtelin;

/**
 * activity生命周期监听类接口，有app启动、暂停、退出生命周期时触发相应的事件
 *
 */
public interface LifecycleListener
{
    /**
     * 当app启动时
     */
    public void onStart();

    /**
     * 当app暂停时
     */
    public void onPause();

    /**
     * 当app退出时
     */
    public void onStop();
}
