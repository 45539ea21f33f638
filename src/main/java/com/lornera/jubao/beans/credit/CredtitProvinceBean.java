/*
 * Holds a list of province-level regions in one RECORDS list. Each RECORDSBean carries a CODE, an
 * ID and a NAME as strings, with no parent-code field, unlike the area and city records. The outer
 * class and RECORDSBean both implement Serializable.
 */
package com.lornera.jubao.beans.credit;

import java.io.Serializable;
import java.util.List;

/**
 * 省级市
 */

public class CredtitProvinceBean implements Serializable{


    /**
     * RECORDS : [{"CODE":"110000","ID":"b7558a4f-4e3a-4a29-b96c-9b5203eacdfe","NAME":"北京市"}]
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

    public static class RECORDSBean implements Serializable {
        /**
         * CODE : 110000
         * ID : b7558a4f-4e3a-4a29-b96c-9b5203eacdfe
         * NAME : 北京市
         */

        private String CODE;
        private String ID;
        private String NAME;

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
