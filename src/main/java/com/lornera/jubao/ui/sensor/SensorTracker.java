/*
 * Wraps the Sensors Data SDK singleton: it reads preset properties into a plain map, registers
 * super properties for location and login state, logs users in and out, and reports named events.
 * Product events take their properties from one shared static SensorProductBean. The instance
 * returned by getProductBean is the same object that trackEvent later fills with the
 * SensorConstants entrance and module values and converts to JSON through Gson. getPathsToTrack
 * lazily builds and caches a fixed map of path and code keys.
 */
package com.lornera.jubao.ui.sensor;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.lornera.jubao.ui.sensor.beans.SensorProductBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorTracker {
    /**
     * Shared by every product event; values set on it stay until overwritten, so one product's
     * fields carry into the next event unless replaced.
     */
    private static SensorProductBean productBean = new SensorProductBean();
    private static Map<String, Boolean> pathsToTrack = null;

    /**
     * Returns the same instance each time and recreates it only if it is null, so edits made
     * through it appear in the next ViewProduct or ClickToInvest event.
     */
    public static SensorProductBean getProductBean() {
        if (productBean == null) {
            productBean = new SensorProductBean();
        }
        return productBean;
    }


    /**
     * 获取sa预置属性
     *
     * @param context
     * @return
     */
    public static Map<String, Object> collectPresetProperties (Context context) {
        JSONObject infos = SensorsDataAPI.sharedInstance(context).getPresetProperties();
        Map<String, Object> properties = new HashMap<>();
        // Copies each preset key into the map; a key whose get throws is logged and skipped, so
        // the map can hold fewer entries than the JSON.
        Iterator<String> it = infos.keys();
        while (it.hasNext()) {
            try {
                String key = it.next();
                properties.put(key, infos.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }


    /**
     * 注册地理位置，精确到经纬度
     *
     * @param context
     * @param location
     */
    public static void registerLocation (Context context, Location location) {
        if (location != null) {
            // Joins latitude and longitude with a comma, e.g. 31.2 and 121.5 give "31.2,121.5".
            String coor = location.getLatitude() + "," + location.getLongitude();
            try {
                JSONObject locationProperty = new JSONObject();
                locationProperty.put("locationCoordinate", coor);
                // Registered as a super property, so later events carry the coordinate; a null
                // location leaves any earlier coordinate in place.
                SensorsDataAPI.sharedInstance(context).registerSuperProperties(locationProperty);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 用户登录sa
     *
     * @param context
     * @param loginName
     */
    public static void loginUser (Context context, String loginName) {
        // The SDK login runs before the isLogin flag is built, so if building the JSON throws, the
        // user stays logged in with the flag unchanged.
        SensorsDataAPI.sharedInstance(context).login(loginName);
        try {
            JSONObject loginJo = new JSONObject();
            loginJo.put("isLogin", true);
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(loginJo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 按事件名上报事件，产品相关事件附带当前产品属性
     *
     * @param eventName
     * @param context
     */
    public static void trackEvent (String eventName, Context context) {
        // Only the three listed names are reported; any other name falls through and nothing is
        // sent. A null eventName throws NullPointerException at the switch.
        switch (eventName) {
            case "UnbindingCards":
                SensorsDataAPI.sharedInstance(context).track(eventName);
                break;
            case "ViewProduct":
            case "ClickToInvest":
                try {
                    if (productBean != null) {
                        // Entrance and module are read from SensorConstants at send time;
                        // ProductType is not copied here and keeps whatever the bean already
                        // holds.
                        productBean.FirstEntrance = SensorConstants.FirstEntrance;
                        productBean.SencondEntrance = SensorConstants.SecondEntrance;
                        productBean.ModuleName = SensorConstants.ModuleName;
                        // Gson names keys by Java field name and by default omits null fields, so
                        // an unset ModuleName is left out while primitive fields are always sent.
                        String pbJsonStr = new Gson().toJson(productBean);
                        JSONObject jsonObject = new JSONObject(pbJsonStr);
                        SensorsDataAPI.sharedInstance(context).track(eventName,jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 带属性事件
     * @param eventName
     * @param context
     */
    public static void trackEventWithProps (String eventName, Context context,JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).track(eventName,properties);
    }

    /**
     * 采集sa种子地址
     *
     * @return
     */
    public static Map<String, Boolean> getPathsToTrack () {
        // Built once on first call and cached; later calls return the same mutable map, so changes
        // made by callers persist.
        if (pathsToTrack == null) {
            pathsToTrack = new HashMap<>();
            pathsToTrack.put("/order/invest", true);
            pathsToTrack.put("/order/transferInvest", true);
            pathsToTrack.put("/project/togetherPay", true);
            pathsToTrack.put("1029", true);
            pathsToTrack.put("1002", true);
            pathsToTrack.put("1001", true);
            pathsToTrack.put("/account/openAccount", true);//开户
            pathsToTrack.put("/account/unbindCardApply", true);//解绑卡申请
            pathsToTrack.put("/account/Card/bind", true);//绑卡
            pathsToTrack.put("/account/charge", true);//充值
            pathsToTrack.put("/account/withdraw", true);//提现
            pathsToTrack.put("10159", true);
            pathsToTrack.put("10163",true);
            //风险测评
            pathsToTrack.put("/account/danger/evaluate",true);
            //申请转让
            pathsToTrack.put("/order/transferApplay",true);
        }
        return pathsToTrack;
    }


    public static void logoutUser (Context context) {
        // Mirrors loginUser: logs out first, then registers isLogin as false.
        SensorsDataAPI.sharedInstance(context).logout();
        try {
            JSONObject logoutJo = new JSONObject();
            logoutJo.put("isLogin", false);
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(logoutJo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
