/*
 * Holds a payment result: a status code and a list of title, detail and time entries.
 */
package com.lornera.jubao.ui.investment.p2p.collective.pay.bean;

import java.util.List;

public class CollectivePayResultBean {
    public Integer status;
    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public String detail;
        public String time;
    }
}
