/*
 * Serves finance-circle (group) data by delegating GroupApi interface methods to a
 * com.lornera.jubao.api.GroupApi client and passing each response to requestCharge from
 * BaseRepository. Most methods are one-line forwards. addGroup first fetches the manager info and
 * only then sends updateGroup, filling blank fields from that info. joinGroup stamps the requested
 * group id onto the response before wrapping it, and createGroup turns GroupCreateParams into a
 * GroupAddBean via toAddBean. One shared instance comes from getInstance.
 */
package com.lornera.jubao.repository;

import android.text.TextUtils;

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
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.GroupCreateParams;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.GroupApi;

import java.util.List;

/**
 * 理财圈数据仓库
 */
public class GroupRepository extends BaseRepository implements GroupApi {

    /**
     * Fully qualified because the implemented interface has the same simple name GroupApi.
     */
    private com.lornera.jubao.api.GroupApi groupApi;

    private static GroupRepository instance;

    private GroupRepository() {
        groupApi = new com.lornera.jubao.api.GroupApi();
    }

    public static GroupRepository getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops a second thread that passed the outer test at the same time from building
        // another instance.
        if(instance == null){
            synchronized (GroupRepository.class) {
                if(instance == null){
                    instance = new GroupRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the seven creation fields into a fresh GroupAddBean; a null params gives a bean with
     * none of them set, and gid is never filled here.
     */
    private GroupAddBean toAddBean(GroupCreateParams params){
        GroupAddBean bean = new GroupAddBean();

        if(params != null){
            bean.uid = params.uid;
            bean.groupName = params.groupName;
            bean.groupImage = params.groupImage;
            bean.groupNotice = params.groupNotice;
            bean.userName = params.userName;
            bean.startTime = params.startTime;
            bean.endTime = params.endTime;
        }

        return bean;
    }

    @Override
    public LoadResult<GroupValidityDateBean> fetchValidityDate() {
        return requestCharge(groupApi.getGroupValidity());
    }

    @Override
    public LoadResult<GroupInfoBean> fetchGroupInfo(int groupId) {
        return requestCharge(groupApi.getGroupInfo(groupId));
    }

    @Override
    public LoadResult<List<GroupIconBean>> fetchGroupIcons(int groupId, Integer iconId, int type, int positionMax) {
        return requestCharge(groupApi.getGroupIcons(groupId, iconId, type, positionMax));
    }

    /**
     * Sends groupApi.updateGroup, not groupApi.addGroup, which createGroup uses. The update is
     * sent only when addBean is non-null, its uid is neither null nor 0, and the manager lookup
     * with that uid succeeds; otherwise the freshly built, unfilled LoadResult is returned without
     * a request. The caller's addBean is changed in place.
     */
    @Override
    public LoadResult<String> addGroup(GroupAddBean addBean) {
        LoadResult<String> result = new LoadResult<>();

        if(addBean != null && addBean.uid != null && addBean.uid != 0){

            LoadResult<GroupInfoManagerBean> result1 = fetchGroupManager(addBean.uid);

            if(result1.success){
                GroupInfoManagerBean bean = new GroupInfoManagerBean();

                bean = result1.data;

                // 未填写的字段沿用当前圈子的信息
                addBean.gid = bean.groupId;
                // TextUtils.isEmpty counts both null and "" as empty, so a groupName of "" becomes
                // the fetched name, e.g. "A", while a given "B" is kept as "B".
                addBean.groupName = TextUtils.isEmpty(addBean.groupName) ? bean.groupName : addBean.groupName;
                addBean.groupImage = TextUtils.isEmpty(addBean.groupImage) ? bean.groupImage : addBean.groupImage;
                addBean.groupNotice = TextUtils.isEmpty(addBean.groupNotice) ? bean.groupNotice : addBean.groupNotice;

                result = requestCharge(groupApi.updateGroup(addBean));
            }
        }

        return result;
    }

    @Override
    public LoadResult<GroupJoinedGroupBean> fetchJoinedGroup(ProductSummary product) {
        return requestCharge(groupApi.getJoinedGroup(product));
    }

    @Override
    public LoadResult<List<GroupAddedHistoryBean>> fetchAddedHistory(ProductSummary product, int groupId, int cursor) {
        return requestCharge(groupApi.getAddedHistory(product, groupId, cursor));
    }

    @Override
    public LoadResult<GroupRankingBean> fetchGroupRanking(ProductSummary product, Integer groupId, int type) {
        return requestCharge(groupApi.getGroupRanking(product, groupId, type));
    }

    @Override
    public LoadResult<GroupDetailInfoBean> fetchGroupDetail(ProductSummary product, String groupId) {
        return requestCharge(groupApi.getGroupDetail(product, groupId));
    }

    /**
     * Writes the requested groupId into the response's GroupJoinBean before requestCharge, so the
     * returned data carries the id the caller asked to join; when response.data is null nothing is
     * written.
     */
    @Override
    public LoadResult<GroupJoinBean> joinGroup(ProductSummary product, String groupId, int uid) {
        ApiResponse response = groupApi.joinGroup(product, groupId, uid);

        if (response.data != null) {
            ((GroupJoinBean) response.data).gid = groupId;
        }

        return requestCharge(response);
    }

    @Override
    public LoadResult<List<GroupMembersInfoBean>> fetchGroupMembers(ProductSummary product, String groupId, int page, int pageSize) {
        return requestCharge(groupApi.getGroupMembers(product,groupId, page, pageSize));
    }

    /**
     * A null params returns an empty LoadResult with no request; otherwise the bean built by
     * toAddBean goes to groupApi.addGroup.
     */
    @Override
    public LoadResult<String> createGroup(GroupCreateParams params) {
        LoadResult<String> result = new LoadResult<>();

        return params != null ? requestCharge(groupApi.addGroup(toAddBean(params))) : result;
    }

    /**
     * Calls groupApi.updateNickName with uid, groupId and nickName in that order.
     */
    @Override
    public LoadResult<String> updateNickName(String uid, String groupId, String nickName) {
        return requestCharge(groupApi.updateNickName(uid, groupId, nickName));
    }

    @Override
    public LoadResult<GroupRuleBean> fetchGroupRule() {
        return requestCharge(groupApi.getGroupRule());
    }

    /**
     * Also used by addGroup to read the current group's id, name, image and notice.
     */
    @Override
    public LoadResult<GroupInfoManagerBean> fetchGroupManager(int groupId) {
        return requestCharge(groupApi.getGroupManager(groupId));
    }

    @Override
    public LoadResult<List<GroupRecommendBean>> fetchGroupRecommendations(ProductSummary product, int categoryId, int uid) {
        return requestCharge(groupApi.getRecommendGroups(product,categoryId, uid));
    }

    /**
     * Calls groupApi.quitGroup with the product and group id.
     */
    @Override
    public LoadResult<String> quitGroup(ProductSummary product, String groupId) {
        return requestCharge(groupApi.quitGroup(product, groupId));
    }

}
