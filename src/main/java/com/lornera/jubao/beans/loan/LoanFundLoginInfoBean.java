package com.lornera.jubao.beans.loan;

import java.io.Serializable;
import java.util.List;

/**
 * Login conditions of a fund / social-security site (loan middle office, parsed with Gson): the
 * page url and the login types, each with its label, value and input fields.
 */
public class LoanFundLoginInfoBean implements Serializable {

    private String url;
    private List<DataBean> data;

    public String getUrl() {
        return url;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String label;
        private String value;
        private List<FieldsBean> fields;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public List<FieldsBean> getFields() {
            return fields;
        }
    }

    public static class FieldsBean implements Serializable {
        private String label;

        public String getLabel() {
            return label;
        }
    }
}
