/*
 * Holds a filter's state: a list of types, each with a name, an id and its options, plus a min–max
 * range with a label. Both constructors start with empty lists.
 */
package com.lornera.jubao.ui.investment.p2p.filter;

import com.lornera.jubao.request.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class FilterData {

    public List<FilterType> types;

    public int minValue;

    public int maxValue;

    public String rangeLabel;

    public int sortIndex;

    public FilterData(){
        types = new ArrayList<>();
    }

    public static class FilterType {

        public String typeName;

        public List<OptionItem> options;

        public Integer typeId;

        public FilterType(){
            options = new ArrayList<>();
        }

    }
}
