/*
 * Child entry of a push setting group; its keys match its four field names.
 */
package com.lornera.jubao.beans;

/**
 * 推送设置 一级关联级别bean
 */
public class PushSettingLevel1Bean {

    public String pid;
    public String status;
    public String id;
    public String title;
}
