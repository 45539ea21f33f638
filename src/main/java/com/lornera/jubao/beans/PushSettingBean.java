/*
 * One push setting group: its own id, status and title plus a titled list of child entries. The
 * fields have no annotations, so keys match the names exactly, including open_item.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 推送设置
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushSettingBean {
    public String pid;
    public String status;
    public String title;
    public String open_item;
    public String details_title;                        //List标题
    public List<PushSettingLevel1Bean> details;         //一级关联级别bean

}
