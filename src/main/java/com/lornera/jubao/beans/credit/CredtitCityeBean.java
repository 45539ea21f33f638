/*
 * Holds a list of city-level regions in one RECORDS list. Each RECORDSBean carries a CODE, a NAME,
 * a PROVINCE_CODE and a lower-case id, all as strings with plain getters and setters. Unlike the
 * area and province beans, neither this class nor RECORDSBean implements Serializable.
 */
package com.lornera.jubao.beans.credit;

import java.util.List;

/**
 * 地级市/区
 */

public class CredtitCityeBean {

    /**
     * RECORDS : [{"CODE":"610100","NAME":"西安市","PROVINCE_CODE":"610000","id":"e62d3adb-7cf5-434d-babe-f54e4f06a8c3"},{"shengji":[{"CODE":"610100","NAME":"西安市","PROVINCE_CODE":"610000","id":"e62d3adb-7cf5-434d-babe-f54e4f06a8c3"}]}]
     */

    private List<RECORDSBean> RECORDS;

    /**
     * Returns the stored list reference, not a copy. It is null unless setRECORDS has stored one.
     */
    public List<RECORDSBean> getRECORDS() {
        return RECORDS;
    }

    public void setRECORDS(List<RECORDSBean> RECORDS) {
        this.RECORDS = RECORDS;
    }

    /**
     * Only the four fields below exist, so a record holds CODE, NAME, PROVINCE_CODE and id and
     * nothing else, such as the nested shengji list seen in the sample.
     */
    public static class RECORDSBean {
        /**
         * CODE : 610100
         * NAME : 西安市
         * PROVINCE_CODE : 610000
         * id : e62d3adb-7cf5-434d-babe-f54e4f06a8c3
         */

        private String CODE;
        private String NAME;
        private String PROVINCE_CODE;
        private String id;

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getPROVINCE_CODE() {
            return PROVINCE_CODE;
        }

        public void setPROVINCE_CODE(String PROVINCE_CODE) {
            this.PROVINCE_CODE = PROVINCE_CODE;
        }

        /**
         * The id accessors are getId and setId, matching the lower-case field, while every other
         * accessor keeps its upper-case field name.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
