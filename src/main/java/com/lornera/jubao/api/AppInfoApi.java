/*
 * Wraps app-level server calls and reads bundled region data. Network methods use BaseApi in one
 * of two ways: requestForm with a business code, after which the method copies code and message
 * into a new typed ApiResponse and runs decryptAndParse on the string data, or requestList and
 * requestListWithFlag, which return typed lists directly. Region methods read a text asset through
 * AssetFileUtil and either parse it as a JSON list with JsonUtils or return the raw text. No state
 * is kept between calls.
 */
package com.lornera.jubao.api;

import android.support.v4.util.ArrayMap;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.beans.AppNewsBean;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResDistrictBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.AssetFileUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoApi extends BaseApi {

    //获取app更新信息
    public ApiResponse<AppUpdateBean> checkAppUpdate() {
        Map<String, String> parrms = new HashMap<>();
        parrms.put("type", "1");
        parrms.put("devId", CommonUtil.getDeviceId());
        // Sends business code 1003 with type 1 and the device id; the returned data string goes
        // through decryptAndParse into AppUpdateBean while code and message are copied unchanged.
        ApiResponse<String> sec = requestForm("1003", parrms, true);

        ApiResponse<AppUpdateBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, AppUpdateBean.class);
        return response;
    }

    public ApiResponse<UrlBean> getSignUrl(AppResourceBean.AppResourceItem item) {
        Map<String, String> parrms = new HashMap<>();
        parrms.put("uid", item.userId);
        parrms.put("sign_channel", item.channel);
        parrms.put("sign_id", item.resource_id);

        // Uses business code 5305, the same one getSignUrlByIds sends, with the item's userId,
        // channel and resource_id.
        ApiResponse<String> sec = requestForm("5305", parrms, true);

        ApiResponse<UrlBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, UrlBean.class);
        return response;
    }


    //获取活动
    public ApiResponse<List<AppActivityBean>> getActivities(String uid, Integer type) {
        Map<String, Object> parrms = new ArrayMap<>();

        // String.valueOf on a null Integer yields the text "null", so a null type is sent as that
        // string.
        parrms.put("typeId", String.valueOf(type));
        return requestList("9001", parrms, AppActivityBean.class);
    }

    public ApiResponse<List<AppResourceBean>> encodeRequest(String uid, String type) {
        Map<String, String> params = new HashMap<>();
        // A null uid leaves the key out instead of putting a null value in the map.
        if (uid != null) {
            params.put("uid", uid);
        }
        params.put("type", type);
        params.put("system", "android");
        return requestListWithFlag("9009", params, AppResourceBean.class, true);
    }


    public ApiResponse<UrlBean> getSignUrlByIds(String uid, String channel, String signId, boolean needToken) {
        Map<String, String> parrms = new HashMap<>();
        parrms.put("uid", uid);
        parrms.put("sign_channel", channel);
        parrms.put("sign_id", signId);
        // With needToken the device id and a fixed android channel are added; otherwise the
        // request carries the same three fields getSignUrl sends.
        if (needToken) {
            parrms.put("device_id", CommonUtil.getDeviceId());
            parrms.put("channel", "android");
        }
        ApiResponse<String> sec = requestForm("5305", parrms, true);
        ApiResponse<UrlBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, UrlBean.class);
        return response;
    }


    //获取新闻
    public ApiResponse<List<AppNewsBean>> getNews(String uid, Integer type) {
        Map<String, Object> parrms = new ArrayMap<>();

        parrms.put("typeId", String.valueOf(type));
        return requestList("9002", parrms, AppNewsBean.class);
    }

    public ArrayList<AppResProvinceBean> getProvinces() {
        String result = AssetFileUtil.readAssetAsString("provinces_cities_user.txt", null);
        // When JsonUtils.parse yields null this method returns null, so callers must handle a null
        // list; otherwise the result is cast unchecked to the list type.
        Object data = JsonUtils.parse(result, new TypeReference<ArrayList<AppResProvinceBean>>() {
        });
        if (data != null) {
            return (ArrayList<AppResProvinceBean>) data;
        } else {
            return null;
        }
    }

    public ArrayList<AppResProvinceBean> getLoanProvinces() {
        // Same read-then-parse steps and null handling as getProvinces, applied to a different
        // asset file.
        String result = AssetFileUtil.readAssetAsString("loan_province.txt", null);
        Object data = JsonUtils.parse(result, new TypeReference<ArrayList<AppResProvinceBean>>() {
        });
        if (data != null) {
            return (ArrayList<AppResProvinceBean>) data;
        } else {
            return null;
        }
    }

    public ArrayList<AppResCityBean> getLoanCities() {
        String result = AssetFileUtil.readAssetAsString("loan_city.txt", null);
        Object data = JsonUtils.parse(result, new TypeReference<ArrayList<AppResCityBean>>() {
        });
        if (data != null) {
            return (ArrayList<AppResCityBean>) data;
        } else {
            return null;
        }
    }

    public String getCreditCityData() {
        // Returns the asset text unparsed, leaving any parsing to the caller.
        return AssetFileUtil.readAssetAsString("credit_city.txt", null);
    }

    public ArrayList<AppResDistrictBean> getLoanDistricts() {
        String result = AssetFileUtil.readAssetAsString("loan_district.txt", null);
        Object data = JsonUtils.parse(result, new TypeReference<ArrayList<AppResDistrictBean>>() {
        });
        if (data != null) {
            return (ArrayList<AppResDistrictBean>) data;
        } else {
            return null;
        }
    }

    public String getCreditAreaData() {
        return AssetFileUtil.readAssetAsString("credit_area.txt", null);
    }

    public String getCreditProvinceData() {
        return AssetFileUtil.readAssetAsString("credit_province.txt", null);
    }


}
