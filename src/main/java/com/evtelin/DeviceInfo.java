/*
 * Reads network, Wi-Fi, device-ID and carrier details for the statistics records, and returns an
 * empty string instead of null when a lookup fails or yields nothing. getNetworkType, getWifiSsid
 * and getOperator take their Context from StatLogger, so StatLogger.setContext must have run
 * first; the other getters take a Context argument. getMac5 is built on getMacAddress, and both
 * Wi-Fi getters share the wifiInfo helper.
 */
package com.evtelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

/**
 * 设备信息：网络类型、Wi-Fi、ANDROID_ID、MAC、运营商。取不到时为空串
 */
public final class DeviceInfo
{
    private DeviceInfo()
    {
    }

    /** "wifi"、"mobile" 等；无网络为空串 */
    public static String getNetworkType()
    {
        Context context = StatLogger.getContext();
        try
        {
            // A null Context from StatLogger makes this line throw, and the catch turns that into
            // an empty string.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // The platform type name is lower-cased, for example "WIFI" becomes "wifi".
            return info == null ? "" : info.getTypeName().toLowerCase();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getWifiSsid()
    {
        WifiInfo info = wifiInfo(StatLogger.getContext());
        String ssid = info == null ? null : info.getSSID();
        // Android reports "<unknown ssid>" when the SSID is not available to the app, and wraps a
        // readable SSID in double quotes; both are normalised, so "\"Home\"" becomes Home.
        return ssid == null || "<unknown ssid>".equals(ssid) ? "" : ssid.replace("\"", "");
    }

    public static String getAndroidId(final Context context)
    {
        try
        {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getMacAddress(final Context context)
    {
        WifiInfo info = wifiInfo(context);
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** MAC 地址的 MD5（小写十六进制）；没有 MAC 时为空串 */
    public static String getMac5(final Context context)
    {
        String mac = getMacAddress(context);
        if (mac.length() == 0)
        {
            return "";
        }
        try
        {
            // Hashes the UTF-8 bytes of the MAC string exactly as returned, so its colons and
            // letter case affect the digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(mac.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
            {
                // Masking with 0xff maps the signed byte to 0..255 so negative bytes print as two
                // hex digits, for example (byte) -1 gives "ff"; the 16 MD5 bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** 读取 IMEI 需要系统权限，这里不读取 */
    public static String getImei()
    {
        return "";
    }

    public static String getOperator()
    {
        Context context = StatLogger.getContext();
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Asks the application context for WIFI_SERVICE and returns null instead of throwing, so both
     * Wi-Fi getters treat a failure the same as having no connection info.
     */
    private static WifiInfo wifiInfo(final Context context)
    {
        try
        {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
