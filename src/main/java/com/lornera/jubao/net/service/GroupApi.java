/*
 * Declares group calls: validity date, group info, icons, rules and manager data, adding or
 * creating a group, joining and quitting, rankings, members, recommendations and nickname changes.
 * fetchValidityDate, fetchGroupRule, fetchGroupInfo, fetchGroupIcons, fetchGroupManager, addGroup,
 * createGroup and updateNickName take no ProductSummary; the rest take it first. Every result is a
 * LoadResult.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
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
import com.lornera.jubao.model.GroupCreateParams;
import com.lornera.jubao.model.ProductSummary;

import java.util.List;

public interface GroupApi {

    LoadResult<GroupValidityDateBean> fetchValidityDate();

    LoadResult<GroupInfoBean> fetchGroupInfo(int type);

    /**
     * Parameters come as pageSize, totalElements, pageNum, pageCode, unlike the
     * pageNum-then-pageSize order elsewhere; totalElements is a boxed Integer and may be null.
     */
    LoadResult<List<GroupIconBean>> fetchGroupIcons(int pageSize, Integer totalElements, int pageNum, int pageCode);

    /**
     * addGroup takes a GroupAddBean while createGroup takes GroupCreateParams; both return only a
     * String.
     */
    LoadResult<String> addGroup(GroupAddBean bean);

    LoadResult<GroupJoinedGroupBean> fetchJoinedGroup(ProductSummary summary);

    LoadResult<List<GroupAddedHistoryBean>> fetchAddedHistory(ProductSummary summary, int pageNum,int pageSize);

    /**
     * preRate is a boxed Integer here but a String in joinGroup.
     */
    LoadResult<GroupRankingBean> fetchGroupRanking(ProductSummary summary,Integer preRate,int pageNum);

    LoadResult<GroupDetailInfoBean> fetchGroupDetail(ProductSummary summary,String jointId);

    /**
     * jointId is an int here, but a String in fetchGroupDetail and quitGroup.
     */
    LoadResult<GroupJoinBean> joinGroup(ProductSummary summary,String preRate,int jointId);

    /**
     * groupId is a String, and paging is given as page then pageSize.
     */
    LoadResult<List<GroupMembersInfoBean>> fetchGroupMembers(ProductSummary summary,String groupId,int page,int pageSize);

    LoadResult<String> createGroup(GroupCreateParams p);

    /**
     * Identifies the user by a uid String rather than a ProductSummary.
     */
    LoadResult<String> updateNickName(String uid, String groupId, String nickName);

    LoadResult<GroupRuleBean> fetchGroupRule();

    LoadResult<GroupInfoManagerBean> fetchGroupManager(int id);

    LoadResult<List<GroupRecommendBean>> fetchGroupRecommendations(ProductSummary summary,int pageNum,int pageSize);

    LoadResult<String> quitGroup(ProductSummary summary, String jointId);
}
