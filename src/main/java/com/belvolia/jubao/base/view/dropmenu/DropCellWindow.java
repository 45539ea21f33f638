/*
 * Shows a popup list of one option's cells below its menu view and writes the user's choice back
 * into that option. One popup and one ListView are built once and reused; each show call installs
 * a new adapter, item click listener and dismiss listener bound to the given view and option.
 * Clicking a cell other than the focused one makes it the focus cell and notifies the DropMenu's
 * change listener, and any click closes the popup. On dismiss, the view's label becomes the option
 * name when focus equals the default cell, or else the focused cell's name, and the view returns
 * to its normal look.
 */
package com.belvolia.jubao.base.view.dropmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvolia.jubao.base.R;
import com.belvolia.jubao.base.view.NormalPopupWindow;

import java.util.List;

public class DropCellWindow {
    private NormalPopupWindow cellListWindow;
    private DropMenu          dropMenu;

    private Context  context;
    private ListView cellListView;

    public DropCellWindow(Context context, DropMenu dropMenu) {
        this.context = context;
        this.dropMenu = dropMenu;

        // Inflated once with no parent; the same content view is reused by the popup on every
        // show.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_menu_list, null, false);
        cellListWindow = new NormalPopupWindow(view);
        cellListView = (ListView) view.findViewById(R.id.listview_app_menu_list);
    }

    public void show(final SelectableView view, final DropMenuOption option) {
        // A new adapter on each show reads the option's current cell list, so cells replaced by a
        // loader appear the next time the popup opens.
        final CellListAdapter adapter = new CellListAdapter(context, R.layout.base_item_invest_income_menulist, option.getCells());
        adapter.setOption(option);
        cellListView.setAdapter(adapter);
        // Anchored directly under the menu view, shifted down by 1 pixel.
        cellListWindow.showAsDropDown((View) view, 0, 1);

        cellListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropMenuCell focus = option.getFocusCell();
                DropMenuCell clicked = option.getCells().get(position);
                // Cells are compared by id, not by identity. Picking the cell that is already
                // focused changes nothing and fires no listener. focus is not null here because a
                // row exists only when the option has cells.
                if (!focus.getCellId().equals(clicked.getCellId())) {
                    option.setFocusCell(clicked);
                    if (dropMenu.getOnMenuChangedListner() != null) {
                        dropMenu.getOnMenuChangedListner().onMenuChanged();
                    }
                }
                cellListWindow.dismiss();
            }
        });

        // Forces the focused look while the list is open, even if the view's own click handling
        // has just toggled it back to normal.
        view.setMenuFocus();

        // Runs after every dismissal, including the one that follows a cell click, so the label
        // and icon are restored in both cases.
        cellListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DropMenuCell defaultCell = option.getDefaultCell();
                DropMenuCell focusCell = option.getFocusCell();
                // Both are null only when the option has no cells.
                if (defaultCell == null || focusCell == null) {
                    return;
                }

                // Example: the default is the first cell "All" and focus moves to "Week", so the
                // label shows "Week"; choosing "All" again puts back the option name.
                if (defaultCell.getCellId().equals(focusCell.getCellId())) {
                    view.setMenuText(option.getOptionName());
                } else {
                    view.setMenuText(focusCell.getCellName());
                }

                view.setMenuNormal();
            }
        });
    }

    /**
     * Draws each cell name with a check image and highlights the row whose id matches the option's
     * focus cell. setOption must be called before the list draws, because getView reads mOption.
     */
    private class CellListAdapter extends ArrayAdapter<DropMenuCell> {

        private int                 mResId;
        private List<DropMenuCell>  mListData;
        private Context             mContext;
        private DropMenuOption      mOption;

        public CellListAdapter(Context context, int resource, List<DropMenuCell> listData) {
            super(context, resource, listData);
            mResId = resource;
            mContext = context;
            mListData = listData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so both branches below reset the style and the image to
            // keep an old check mark from carrying over.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mResId, null);
            }

            DropMenuCell cell = mListData.get(position);

            TextView nameView = (TextView) convertView.findViewById(R.id.tv_invest_income_menulist_item);
            ImageView imgView = (ImageView) convertView.findViewById(R.id.img_invest_income_menulist_check);
            nameView.setText(cell.getCellName());

            if (cell.getCellId().equals(mOption.getFocusCell().getCellId())) {
                nameView.setTextAppearance(mContext, R.style.primaryRedTextViewStyle);
                imgView.setBackgroundResource(R.drawable.icon_base_check_red);
            } else {
                nameView.setTextAppearance(mContext, R.style.primaryTextViewStyle);
                imgView.setBackgroundDrawable(null);
            }

            return convertView;
        }

        public void setOption(DropMenuOption option) {
            mOption = option;
        }
    }
}
