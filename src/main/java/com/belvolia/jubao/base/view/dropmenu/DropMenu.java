/*
 * Pairs menu views with options by position and opens one shared cell popup when a view is
 * clicked. Instances come only from Builder: views, options and loaders are added in matching
 * order, then build binds the pairs that share an index and starts every loader. Loaders later
 * call bindOptionByCode on the main thread to replace an option's cells and rebind its view, which
 * also covers options that had no cells at build time. The popup reads the change listener each
 * time a different cell is chosen.
 */
package com.belvolia.jubao.base.view.dropmenu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DropMenu {

    private List<DropMenuOption> options = new ArrayList<>();
    private List<SelectableView> menus = new ArrayList<>();
    private List<OptionLoader> loaders = new ArrayList<>();

    private OnMenuChangedListner onMenuChangedListner;

    private DropCellWindow cellWindow;

    private DropMenu(Context context) {
        // A single popup serves every option of this menu.
        cellWindow = new DropCellWindow(context, this);
    }

    public static class Builder {
        private DropMenu dropMenu;

        private Builder(DropMenu dropMenu) {
            this.dropMenu = dropMenu;
        }

        public static Builder from(Context context) {
            return new Builder(new DropMenu(context));
        }

        public Builder addOption(DropMenuOption option) {
            dropMenu.options.add(option);
            return this;
        }

        public Builder addOptionButton(SelectableView view) {
            dropMenu.menus.add(view);
            return this;
        }

        public Builder addOptionLoader(OptionLoader loader) {
            dropMenu.loaders.add(loader);
            return this;
        }

        public DropMenu build() {
            List<SelectableView> localMenus = dropMenu.menus;
            List<DropMenuOption> localOptions = dropMenu.options;

            // When the counts differ, no view is bound and no loader starts; the menu is returned
            // with nothing wired.
            if (localMenus.size() != localOptions.size()) {
                return dropMenu;
            }

            for (int i = 0; i < localMenus.size(); i++) {
                SelectableView menu = localMenus.get(i);
                DropMenuOption option = localOptions.get(i);
                dropMenu.bindOptionAction(menu, option);
            }

            // Loaders start after binding, so an option with preset cells is already clickable
            // while its loader runs.
            for (OptionLoader loader : dropMenu.loaders) {
                loader.syncOption(dropMenu);
            }
            return dropMenu;
        }

        /**
         * The popup reads the listener from the DropMenu at click time, so it is not copied during
         * build.
         */
        public Builder setMenuChangedListner(OnMenuChangedListner onMenuChangedListner) {
            dropMenu.onMenuChangedListner = onMenuChangedListner;
            return this;
        }
    }

    private void bindOptionAction(final SelectableView view, final DropMenuOption option) {
        // An option with no cells keeps the view's own text and gets no click handler until a
        // loader supplies cells.
        if (view == null || option == null || option.getCells().isEmpty()) {
            return;
        }
        view.setMenuText(option.getOptionName());
        view.setOnMenuClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cellWindow.show(view, option);
            }
        });
    }

    /**
     * Uses the matching option's index i to pick its view from menus, relying on the pairing by
     * position made in build. Every option with this code is updated, a null code matches none,
     * and the new cells replace the old ones.
     */
    public void bindOptionByCode(String optionCode, List<DropMenuCell> cells) {
        for (int i = 0; i < options.size(); i++) {
            DropMenuOption option = options.get(i);
            if (optionCode != null && optionCode.equals(option.getOptionCode())) {
                option.addCells(cells);
                bindOptionAction(menus.get(i), option);
            }
        }
    }

    public static interface OnMenuChangedListner {
        public void onMenuChanged();
    }

    public OnMenuChangedListner getOnMenuChangedListner() {
        return onMenuChangedListner;
    }

    /**
     * Unlike bindOptionByCode, optionCode must not be null here. Returns the first match, or null.
     */
    public DropMenuOption getOptionByCode(String optionCode) {
        for (DropMenuOption option : options) {
            if (optionCode.equals(option.getOptionCode())) {
                return option;
            }
        }
        return null;
    }

    public List<DropMenuOption> getOptions() {
        return options;
    }
}
