/*
 * Wraps the group endpoints: each method fills a map of string form parameters, sends it through
 * requestForm with an endpoint id and true, and hands back an ApiResponse. The write calls
 * addGroup, updateGroup and quitGroup return the raw response as is. updateNickName copies only
 * code and message into a new typed response. All other methods copy code and message as well, and
 * also fill data by casting the raw data to String and passing it to decryptAndParse with either a
 * TypeReference or a Class. The class has no fields, so the methods share no state and can be
 * called in any order.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.group.GroupAddBean;
import com.lornera.jubao.beans.group.GroupAddedHistoryBean;
import com.lornera.jubao.beans.group.GroupDetailInfoBean;
import com.lornera.jubao.beans.group.GroupIconBean;
import com.lornera.jubao.beans.group.GroupInfoBean;
import com.lornera.jubao.beans.group.GroupInfoManagerBean;
import com.lornera.jubao.beans.group.GroupJoinBean;
import com.lornera.jubao.beans.group.GroupJoinedGroupBean;
import com.lornera.jubao.beans.group.GroupMembersInfoBean;
import com.lornera.jubao.beans.group.GroupRankingBean;
import com.lornera.jubao.beans.group.GroupRecommendBean;
import com.lornera.jubao.beans.group.GroupRuleBean;
import com.lornera.jubao.beans.group.GroupValidityDateBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组队相关接口
 */

public class GroupApi extends BaseApi {

    /**
     * 获取组队有效期
     */
    public ApiResponse<GroupValidityDateBean> getGroupValidity() {
        // No parameters are put into the map, so the endpoint id alone selects the result, as in
        // getGroupRule.
        String apiId = "10114";
        Map<String, String> params = new HashMap<String, String>();

        // The raw response is read only for code, message and data. The String cast below throws
        // ClassCastException if data holds another type, while a null data passes through the cast
        // as null.
        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupValidityDateBean> result = new ApiResponse<GroupValidityDateBean>();
        result.code = response.code;
        result.message = response.message;
        // An anonymous TypeReference subclass carries the target type into decryptAndParse; other
        // methods pass a Class object for the same single-bean case.
        result.data = decryptAndParse((String) response.data, new TypeReference<GroupValidityDateBean>() {
        });
        return result;
    }


    /**
     * 获取组队信息
     */
    public ApiResponse<GroupInfoBean> getGroupInfo(int uid) {
        // Uses the same endpoint id 10100 as getJoinedGroup, but takes uid as an int and parses
        // data into GroupInfoBean rather than GroupJoinedGroupBean.
        String apiId = "10100";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(uid));

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupInfoBean> result = new ApiResponse<GroupInfoBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<GroupInfoBean>() {
        });
        return result;
    }


    /**
     * 获取组队Icon
     */
    public ApiResponse<List<GroupIconBean>> getGroupIcons(int type, Integer date, int page, int limit) {
        String apiId = "10103";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        // A null date is sent as an empty string instead of being left out, so the date key is
        // always present; a date of 5 is sent as "5".
        params.put("date", date == null ? "" : String.valueOf(date));
        // page and limit are optional. A value of zero or below leaves that key out, so page 0
        // with limit 20 sends only limit=20.
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<List<GroupIconBean>> result = new ApiResponse<List<GroupIconBean>>();
        result.code = response.code;
        result.message = response.message;
        // A List target needs the TypeReference form so that the element type GroupIconBean
        // survives erasure; a bare List.class would carry no element type.
        result.data = decryptAndParse((String) response.data, new TypeReference<List<GroupIconBean>>() {
        });
        return result;
    }


    /**
     * 组长申请组队
     */
    public ApiResponse<String> addGroup(GroupAddBean bean) {
        String apiId = "10107";
        Map<String, String> params = new HashMap<String, String>();
        // Each bean field is put in as it is, so a null String field becomes a null map value.
        // addGroup sends user_name, start_time and end_time, which updateGroup leaves out.
        params.put("uid", String.valueOf(bean.uid));
        params.put("group_name", bean.groupName);
        params.put("group_image", bean.groupImage);
        params.put("group_notice", bean.groupNotice);
        params.put("user_name", bean.userName);
        params.put("start_time", bean.startTime);
        params.put("end_time", bean.endTime);

        // The response goes back without decryptAndParse, so its data is whatever requestForm
        // produced. The assignment to ApiResponse<String> compiles only because the result is used
        // as a raw type.
        return requestForm(apiId, params, true);
    }


    /**
     * 获取已加入的组队
     */
    public ApiResponse<GroupJoinedGroupBean> getJoinedGroup(ProductSummary product) {
        String apiId = "10100";
        Map<String, String> params = new HashMap<String, String>();
        // product.productCode is the value sent as uid here and in every other method that takes a
        // ProductSummary.
        params.put("uid", product.productCode);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupJoinedGroupBean> result = new ApiResponse<GroupJoinedGroupBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, GroupJoinedGroupBean.class);
        return result;
    }

    /**
     * 获取申请历史
     */
    public ApiResponse<List<GroupAddedHistoryBean>> getAddedHistory(ProductSummary product, int page, int limit) {
        String apiId = "10101";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        // As in getGroupIcons, a page or limit of zero or below is omitted rather than sent.
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<List<GroupAddedHistoryBean>> result = new ApiResponse<List<GroupAddedHistoryBean>>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<List<GroupAddedHistoryBean>>() {
        });
        return result;
    }

    /**
     * 获取排行榜
     *
     * @param date        期数
     * @param currentPage 当前页码
     */
    public ApiResponse<GroupRankingBean> getGroupRanking(ProductSummary product, Integer date, int currentPage) {
        String apiId = "10113";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        // 排行榜期数：为空时传空字符串
        params.put("date", date == null ? "" : String.valueOf(date));
        // 组队排行榜，每页显示10条
        params.put("limit", String.valueOf(10));
        // 当前页码
        params.put("page", String.valueOf(currentPage));
        // By this point page holds currentPage even when it is 0 or negative, and limit is always
        // 10 no matter what the caller wants; page 3 therefore asks for a block of 10 entries.
        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupRankingBean> result = new ApiResponse<GroupRankingBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, GroupRankingBean.class);
        return result;
    }

    /**
     * 获取组队详情
     *
     * @param gid     组队gid
     */
    public ApiResponse<GroupDetailInfoBean> getGroupDetail(ProductSummary product, String gid) {
        String apiId = "10108";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        // gid goes into the map unchanged, so a null gid is stored as a null value.
        // getGroupMembers instead turns a null gid into the text "null".
        params.put("gid", gid);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupDetailInfoBean> result = new ApiResponse<>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, GroupDetailInfoBean.class);
        return result;
    }

    /**
     * 加入组队
     *
     * @param gid     组队gid
     * @param channel 来源渠道
     */
    public ApiResponse<GroupJoinBean> joinGroup(ProductSummary product, String gid, int channel) {
        String apiId = "10110";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        params.put("gid", gid);
        // channel is an int, so it is always sent as a number string, e.g. 1 becomes "1".
        params.put("channel", String.valueOf(channel));

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupJoinBean> result = new ApiResponse<GroupJoinBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, GroupJoinBean.class);
        return result;
    }

    /**
     * 组队成员列表
     */
    public ApiResponse<List<GroupMembersInfoBean>> getGroupMembers(ProductSummary product, String gid, int currentPage, int pageSize) {
        String apiId = "10109";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        // With a String argument, String.valueOf resolves to valueOf(Object), so a null gid is
        // sent as the four-letter text "null" rather than left out.
        params.put("gid", String.valueOf(gid));
        // Page and size are always sent, even when zero or negative, unlike getRecommendGroups,
        // which drops values of zero or below.
        params.put("page", String.valueOf(currentPage));
        params.put("limit", String.valueOf(pageSize));

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<List<GroupMembersInfoBean>> result = new ApiResponse<List<GroupMembersInfoBean>>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<List<GroupMembersInfoBean>>() {
        });
        return result;
    }

    /**
     * 修改队员昵称
     */
    public ApiResponse<String> updateNickName(String uid, String gid, String nickName) {
        String apiId = "10106";
        Map<String, String> params = new HashMap<String, String>();
        // uid, gid and nickName all pass through String.valueOf, so any of them that is null is
        // sent as the text "null".
        params.put("uid", String.valueOf(uid));
        params.put("gid", String.valueOf(gid));
        params.put("nick_name", String.valueOf(nickName));

        ApiResponse response = requestForm(apiId, params, true);

        // Only code and message are copied. response.data is never read, so this call carries no
        // payload back to the caller.
        ApiResponse<String> result = new ApiResponse<String>();
        result.code = response.code;
        result.message = response.message;
        return result;
    }


    /**
     * 获取组队规则
     */
    public ApiResponse<GroupRuleBean> getGroupRule() {
        String apiId = "10115";
        Map<String, String> params = new HashMap<String, String>();

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupRuleBean> result = new ApiResponse<GroupRuleBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, GroupRuleBean.class);
        return result;
    }


    /**
     * 组长管理
     */
    public ApiResponse<GroupInfoManagerBean> getGroupManager(int uid) {
        String apiId = "10104";
        Map<String, String> params = new HashMap<String, String>();
        // The int uid is converted to text, so 0 is sent as "0" rather than being left out.
        params.put("uid", String.valueOf(uid));

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<GroupInfoManagerBean> result = new ApiResponse<GroupInfoManagerBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<GroupInfoManagerBean>() {
        });
        return result;
    }


    /**
     * 组长修改组队
     */
    public ApiResponse<String> updateGroup(GroupAddBean bean) {
        String apiId = "10105";
        Map<String, String> params = new HashMap<String, String>();
        // Unlike addGroup, gid is sent to name the group being changed, and user_name, start_time
        // and end_time are not read, so one GroupAddBean type serves both calls with different
        // fields.
        params.put("gid", String.valueOf(bean.gid));
        params.put("uid", String.valueOf(bean.uid));
        params.put("group_name", bean.groupName);
        params.put("group_image", bean.groupImage);
        params.put("group_notice", bean.groupNotice);

        // Returned raw, like addGroup and quitGroup, with no decryptAndParse step on data.
        return requestForm(apiId, params, true);
    }


    /**
     * 获取推荐组队
     */
    public ApiResponse<List<GroupRecommendBean>> getRecommendGroups(ProductSummary product, int page, int limit) {
        String apiId = "10102";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        // A page or limit of zero or below is omitted, so the server receives only the values the
        // caller set to positive numbers.
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<List<GroupRecommendBean>> result = new ApiResponse<List<GroupRecommendBean>>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<List<GroupRecommendBean>>() {
        });
        return result;
    }

    /**
     * 退出组队
     */
    public ApiResponse<String> quitGroup(ProductSummary product, String gid) {
        String apiId = "10111";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        params.put("gid", gid);
        // The raw response is returned directly, as in addGroup and updateGroup, so data is not
        // passed through decryptAndParse.
        return requestForm(apiId, params, true);
    }
}
