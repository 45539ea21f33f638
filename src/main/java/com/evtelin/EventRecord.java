/*
 * Holds one tracked event's category, action, label, numeric value, millisecond time, network type
 * and Wi-Fi SSID for the uploader to serialize.
 */
package com.evtelin;

/**
 * Event Record 数据模型：
 */

public class EventRecord
{
    public String  eventLabel             = "";
    public double  eventValue             = 0;
    public String  eventCategory          = "";
    public String  eventAction            = "";
    public long    eventTime              = 0;
    public String  eventNetworkType       = "";
    public String  eventWifiSsid          = "";
}
