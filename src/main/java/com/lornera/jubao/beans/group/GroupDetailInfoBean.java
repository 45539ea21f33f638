/*
 * Group detail response: flat group fields plus nested lists of GroupAward, a rank_dist map, and
 * an AwardList that sorts awards under level keys v0 to v5. Jackson fills every nested type from
 * the same JSON tree and skips unknown keys at each level.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetailInfoBean {

    @JsonProperty("group_expire_date")
    public String group_expire_date;

    @JsonProperty("group_start_date")
    public String group_start_date;

    @JsonProperty("group_name")
    public String groupName;

    @JsonProperty("member_award")
    public List<GroupAward> memberAward;

    @JsonProperty("group_image")
    public String groupLogo;

    @JsonProperty("group_exploit")
    public Integer groupExploit;

    @JsonProperty("group_notice")
    public String groupNotice;

    @JsonProperty("next_exploit")
    public Integer nextExploit;

    @JsonProperty("next_rank")
    public Integer nextRank;

    /**
     * The concrete LinkedHashMap keeps rank entries in the order their keys appear in the JSON
     * when iterated; Jackson binds by the rank_dist key, whatever the field is called.
     */
    @JsonProperty("rank_dist")
    public LinkedHashMap<String,Integer> rankDisk;

    @JsonProperty("award_list")
    public AwardList awardList;

    @JsonProperty("group_member")
    public List<String> memberLogos;

    @JsonProperty("num")
    public Integer memberCount;

    /**
     * Primitive int, unlike the boxed fields around it, so a missing user_role reads as 0 instead
     * of null.
     */
    @JsonProperty("user_role")
    public int user_role;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupAward{
        @JsonProperty("award_type")
        public Integer awardType;

        @JsonProperty("grant_type")
        public Integer grantType;

        @JsonProperty("award_name")
        public String awardName;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AwardList{

        /**
         * Each level key binds to its own list; a level whose key is absent from the JSON stays
         * null rather than an empty list.
         */
        @JsonProperty("v0")
        public List<GroupAward> level0Award;

        @JsonProperty("v1")
        public List<GroupAward> level1Award;

        @JsonProperty("v2")
        public List<GroupAward> level2Award;

        @JsonProperty("v3")
        public List<GroupAward> level3Award;

        @JsonProperty("v4")
        public List<GroupAward> level4Award;

        @JsonProperty("v5")
        public List<GroupAward> level5Award;
    }
}
