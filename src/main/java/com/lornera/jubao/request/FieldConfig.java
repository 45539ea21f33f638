package com.lornera.jubao.request;

import java.io.Serializable;

/**
 * One editable profile field, handed from the profile screen to ActEditActivity: its type (1 name,
 * 2 ID number, 3 email), the title and hint of the edit screen, the current value (content) and
 * the text the profile row shows (the value itself unless a masked form is given).
 */
public class FieldConfig implements Serializable {

    public int type;

    public String title;

    public String hint;

    public String content;

    public String displayText;

    public FieldConfig(int type, String title, String hint, String content) {
        this(type, title, hint, content, content);
    }

    public FieldConfig(int type, String title, String hint, String content, String displayText) {
        this.type = type;
        this.title = title;
        this.hint = hint;
        this.content = content;
        this.displayText = displayText;
    }
}
