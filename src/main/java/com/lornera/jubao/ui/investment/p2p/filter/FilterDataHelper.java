/*
 * Turns server filter beans into option types with the first option preselected, and keeps a saved
 * filter that holds only the chosen options. saveSelection fills that filter from a given type
 * list, and flattenOptions reads it, so a choice appears in the flattened pairs only after
 * saveSelection has run.
 */
package com.lornera.jubao.ui.investment.p2p.filter;

import com.lornera.jubao.beans.P2PFilterBean;
import com.lornera.jubao.request.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class FilterDataHelper {

    private FilterData filter ;

    private List<FilterData.FilterType> types ;

    public FilterDataHelper(){
        filter = new FilterData();
        types = new ArrayList<>();
    }

    /**
     * Resets every type that has options so its first option is selected and the rest are cleared;
     * types with null or empty options are left alone.
     */
    public static void selectDefaults(List<FilterData.FilterType> types){
        for(FilterData.FilterType type : types){
            if(type.options != null && !type.options.isEmpty()){
                type.options.get(0).isSelected = true;
                for(int i = 1; i < type.options.size(); i++){
                    type.options.get(i).isSelected = false;
                }
            }
        }
    }

    public FilterData getFilter(){
        return filter;
    }

    public void setFilterRange(int min,int max,String label){
        filter.minValue = min;
        filter.maxValue = max;
        filter.rangeLabel = label;
    }

    /**
     * Types accumulate across calls, since this list is not cleared here; a bean with null or
     * empty options produces no type.
     */
    public void loadFilterTypes(List<P2PFilterBean> typeBeanList){
        FilterData.FilterType type;
        for(P2PFilterBean typeBean : typeBeanList){
            type = new FilterData.FilterType();
            type.typeName = typeBean.typeName;
            type.typeId = typeBean.typeId;
            if(typeBean.options != null && !typeBean.options.isEmpty()){
                type.options = new ArrayList<>();
                for(P2PFilterBean.Option option : typeBean.options){
                    OptionItem item = new OptionItem();
                    item.name = option.optionName;
                    item.value = String.valueOf(option.optionId);
                    type.options.add(item);
                }
            } else {
                // Skips only this bean; later beans are still loaded.
                continue;
            }
            if(!type.options.isEmpty()){
                type.options.get(0).isSelected = true;
            }
            types.add(type);
        }
    }

    public List<FilterData.FilterType> getTypes(){
        return types;
    }

    /**
     * flat select options to List
     */
    public List<OptionItem> flattenOptions(){
        // Reads the saved filter, not the loaded types: a type with typeId 3 and saved values "1"
        // and "4" yields two items, both named "3", with values "1" and "4".
        List<OptionItem> selectItems = new ArrayList<>();
        OptionItem selectItem;
        for (FilterData.FilterType type : filter.types) {
            for (OptionItem item : type.options) {
                selectItem = new OptionItem();
                selectItem.name = String.valueOf(type.typeId);
                selectItem.value = item.value;
                selectItems.add(selectItem);
            }
        }
        return selectItems;
    }

    /**
     * save select options into filter
     */
    public void saveSelection(List<FilterData.FilterType> types) {
        // Clearing first replaces the old selection; each given type is kept, even one with
        // nothing selected, which then has an empty option list.
        filter.types.clear();
        FilterData.FilterType type;
        for(FilterData.FilterType t : types){
            type = new FilterData.FilterType();
            type.typeId = t.typeId;
            type.typeName = t.typeName;
            for(OptionItem item : t.options){
                // The selected items themselves are added, so later changes to their flags show in
                // the filter too.
                if(item.isSelected)
                    type.options.add(item);
            }
            filter.types.add(type);
        }
    }

}
