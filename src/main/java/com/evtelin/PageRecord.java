package com.evtelin;

/**
 * Page Record 数据模型
 */

public final class PageRecord
{
    public int     pageEventType          = 1;              //事件类型 2 页面退出 3 新session 4 app启动 其他为页面访问
    public long    pageTime               = 0;              //事件时间
    public String  pageNetworkType        = "";             //网络类型
    public String  pageWifiSsid           = "";             //Wi-Fi SSID
    /**
     * Null by default; a null name makes the uploader leave out the "dt" key.
     */
    public String  pageName               = null;           //页面名字
}
