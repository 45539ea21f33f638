/*
 * Pairs a query parameter name with the DeliverDataType that RoadMap.Builder uses to convert its
 * string value into a typed Intent extra.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;

/**
 * Description：Uri中的数据类型
 */

public class ParamType {
    private final String paramName;
    private final DeliverDataType dataType;

    public ParamType(String name,DeliverDataType type){
        this.paramName = name;
        this.dataType = type;
    }

    public DeliverDataType getDataType() {
        return dataType;
    }

    public String getParamName() {
        return paramName;
    }
}
