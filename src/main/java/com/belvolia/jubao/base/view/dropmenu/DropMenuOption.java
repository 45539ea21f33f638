/*
 * Holds one menu option: its name, its code, its cell list, and the chosen focus and default
 * cells. When focus or default is unset, it falls back to the first cell, so a new option starts
 * with focus equal to default and its button shows the option name.
 */
package com.belvolia.jubao.base.view.dropmenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DropMenuOption {
    private String optionName;
    private String optionCode;

    private DropMenuCell focusCell;
    private DropMenuCell defaultCell;

    private List<DropMenuCell> cells = new ArrayList<>();

    public DropMenuOption(String optionName) {
        this(optionName, "");
    }

    public DropMenuOption(String optionName, String optionCode) {
        this.optionName = optionName;
        this.optionCode = optionCode;
    }

    public void addCell(DropMenuCell cell) {
        cells.add(cell);
    }

    public void addCells(Collection<DropMenuCell> cells) {
        // Clears the list first, so a loader's result replaces any cells that were set up front
        // instead of adding to them.
        this.cells.clear();
        this.cells.addAll(cells);
    }

    public void addCells(DropMenuCell[] cells) {
        this.cells.clear();
        this.cells.addAll(Arrays.asList(cells));
    }

    public List<DropMenuCell> getCells() {
        return cells;
    }

    public DropMenuCell getDefaultCell() {
        // With no cells, both this and getFocusCell return null; the popup's dismiss handler
        // checks for that case.
        if (cells.isEmpty()) {
            return null;
        }

        return defaultCell == null ? cells.get(0) : defaultCell;
    }

    public DropMenuCell getFocusCell() {
        if (cells.isEmpty()) {
            return null;
        }

        return focusCell == null ? cells.get(0) : focusCell;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setDefaultCell(DropMenuCell defaultCell) {
        this.defaultCell = defaultCell;
    }

    public void setFocusCell(DropMenuCell focusCell) {
        this.focusCell = focusCell;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

}
