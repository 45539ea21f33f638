package com.lornera.jubao.insurance.model;

import java.util.List;

/**
 * One product group of the stable index (a category title, its product type and its products),
 * as the server's product group list gives it.
 */
public class ProductItem {

    public String title;

    public Integer type;

    public List<StableProduct> products;

    /**
     * One product row of a group.
     */
    public static class StableProduct {

        public String code;

        public String name;

        /** Annual rate as the server formats it. */
        public String rate;

        /** Investment period text. */
        public String date;

        public String amount;

        /** Hot-key label. */
        public String tag;

        public boolean transferable;

        /** The group's product type. */
        public Integer type;

        /** Total price as text (InvestDataRepository writes it). */
        public String allPrice;
    }
}
