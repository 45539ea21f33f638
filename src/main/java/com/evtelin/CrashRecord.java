package com.evtelin;

/**
 * Crash Record 数据模型：崩溃日志文件及发生时的环境
 */
public final class CrashRecord
{
    public String  filePath               = "";             //日志文件路径
    public String  reason                 = "";             //崩溃原因
    public long    crashTime              = 0;              //崩溃时间（毫秒）
    public String  networkType            = "";             //网络类型
    public String  wifiSsid               = "";             //Wi-Fi SSID
}
