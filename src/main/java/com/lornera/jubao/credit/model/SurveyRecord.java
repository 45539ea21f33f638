/*
 * Serializable record holder; reason, remark, extra and memo start as empty strings, not null.
 */
package com.lornera.jubao.credit.model;

import java.io.Serializable;

public class SurveyRecord  implements Serializable {
    public String name;
    public String type;
    public int level;
    public String content;
    public int index;
    public String reason="";
    public String remark="";
    public String extra="";
    public String memo="";
}
