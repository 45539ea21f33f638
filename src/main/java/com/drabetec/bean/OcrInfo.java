/*
 * Holds the fields read from an ID card by OCR, together with a return code and a message;
 * clearAll resets everything, while clearData clears only the card fields.
 */
package com.drabetec.bean;

public class OcrInfo {
    private String idNum;
    private String idName;
    private String birthday;
    private String fork;
    private String sex;
    private String address;
    private String issueAuth;
    private String vaildPriod;
    private String strInfo;
    /**
     * -123 marks that no result has been set, both at construction and after clearAll.
     */
    private int iReturn = -123;

    /**
     * Delegates the card fields to clearData, so a new card field only needs adding there.
     */
    public void clearAll() {
        this.iReturn = -123;
        this.strInfo = null;
        clearData();
    }
    /**
     * Leaves iReturn and strInfo as they are, so a code and message stay readable after the card
     * fields are dropped.
     */
    public void clearData() {
        this.idNum = null;
        this.idName = null;
        this.birthday = null;
        this.fork = null;
        this.sex = null;
        this.address = null;
        this.issueAuth = null;
        this.vaildPriod = null;
    }
    public String getAddress() {
        return address;
    }
    public String getBirthday() {
        return birthday;
    }
    public String getFork() {
        return fork;
    }
    public String getIdName() {
        return idName;
    }
    public String getIdNum() {
        return idNum;
    }
    public String getIssueAuth() {
        return issueAuth;
    }
    public String getSex() {
        return sex;
    }
    public String getStrInfo() {
        return strInfo;
    }
    public String getVaildPriod() {
        return vaildPriod;
    }
    public int getiReturn() {
        return iReturn;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public void setFork(String fork) {
        this.fork = fork;
    }
    public void setIdName(String idName) {
        this.idName = idName;
    }
    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }
    public void setIssueAuth(String issueAuth) {
        this.issueAuth = issueAuth;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }
    public void setVaildPriod(String vaildPriod) {
        this.vaildPriod = vaildPriod;
    }
    /**
     * Only clearAll writes -123 back here.
     */
    public void setiReturn(int iReturn) {
        this.iReturn = iReturn;
    }
}
