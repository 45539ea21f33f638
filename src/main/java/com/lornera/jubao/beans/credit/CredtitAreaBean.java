/*
 * Holds a list of county-level regions in one RECORDS list. Each RECORDSBean entry carries a CODE,
 * a CITY_CODE, an ID and a NAME, all as strings. The field names keep the upper-case keys of the
 * sample record. The outer class and RECORDSBean both implement Serializable, so an instance can
 * go whole through Java serialization.
 */
package com.lornera.jubao.beans.credit;

import java.io.Serializable;
import java.util.List;

/**
 * 区县信息
 */

public class CredtitAreaBean implements Serializable{


    /**
     * RECORDS : [{"CITY_CODE":"440300","CODE":"440306","ID":"60a7bbca-85cb-49b3-a431-782bea0e3216","NAME":"宝安区"}]
     */

    private List<RECORDSBean> RECORDS;

    /**
     * Returns the stored list itself, not a copy, so changes to it show in this bean. It is null
     * unless setRECORDS has stored one.
     */
    public List<RECORDSBean> getRECORDS() {
        return RECORDS;
    }

    public void setRECORDS(List<RECORDSBean> RECORDS) {
        this.RECORDS = RECORDS;
    }

    /**
     * Each entry stores its own CODE beside a CITY_CODE, as in the sample, where CODE 440306
     * carries CITY_CODE 440300. This class does no lookup between the two.
     */
    public static class RECORDSBean implements Serializable {
        /**
         * CITY_CODE : 440300
         * CODE : 440306
         * ID : 60a7bbca-85cb-49b3-a431-782bea0e3216
         * NAME : 宝安区
         */

        private String CITY_CODE;
        private String CODE;
        private String ID;
        private String NAME;

        public String getCITY_CODE() {
            return CITY_CODE;
        }

        public void setCITY_CODE(String CITY_CODE) {
            this.CITY_CODE = CITY_CODE;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }
    }
}
