/*
 * Groups a named list of items, each nested item holding only an id, name and code.
 */
package com.lornera.jubao.insurance.model;

import java.util.List;

public class InsuranceList {
    public String listName;
    public List<InsuranceItem> items;

    public static class InsuranceItem {
        public String id;
        public String name;
        public String code;
    }
}
