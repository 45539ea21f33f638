/*
 * Holds a cell's id and display name; the popup calls equals on the id of each shown cell, so that
 * id must not be null.
 */
package com.belvolia.jubao.base.view.dropmenu;

public class DropMenuCell {
    private String cellId;
    private String cellName;

    public DropMenuCell() {

    }

    public DropMenuCell(String cellId, String cellName) {
        this.cellId = cellId;
        this.cellName = cellName;
    }

    public String getCellId() {
        return cellId;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }
}
