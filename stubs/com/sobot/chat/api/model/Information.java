/*
 * Stand-in for the Sobot customer-chat SDK's visitor information (com.sobot.chat.api.model.Information):
 * a holder of the values the app sets before starting a chat.
 */
package com.sobot.chat.api.model;

/**
 * This stub has no getters, so the values set here are stored but never read back.
 */
public class Information {

    private String appkey;
    private String uid;
    private String realname;
    private String tel;
    private String email;
    private String sex;
    private String birthday;
    private boolean showSatisfaction;
    private int initModeType;
    private String color;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
