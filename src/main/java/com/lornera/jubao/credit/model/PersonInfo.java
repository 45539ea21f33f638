/*
 * Serializable holder for a named, coded entry with description, sort order and note.
 */
package com.lornera.jubao.credit.model;

import java.io.Serializable;

public class PersonInfo  implements Serializable {
    public String name;
    public String code;
    public String description;
    public int sortOrder;
    public String note;
}
