/*
 * Ranking response: a time value and a list of RankItem entries, each with a group's name, image
 * and highly_value. Unknown keys are skipped at both levels.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRankingBean {

    /**
     * The time key binds as an Integer into this field.
     */
    @JsonProperty("time")
    public Integer month;

    @JsonProperty("list")
    public List<RankItem> rankList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RankItem{

        @JsonProperty("group_name")
        public String groupName;

        @JsonProperty("group_image")
        public String groupImage;

        @JsonProperty("highly_value")
        public Integer highlyValue;
    }
}
