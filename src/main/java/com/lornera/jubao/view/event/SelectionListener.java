/*
 * Abstract listener for checking all items, or checking or enabling one item.
 */
package com.lornera.jubao.view.event;

public abstract class SelectionListener {
    public abstract void setAllChecked(boolean selected);

    public abstract void setItemChecked(String item, boolean selected);

    public abstract void setItemEnabled(String item, boolean editable);

}
