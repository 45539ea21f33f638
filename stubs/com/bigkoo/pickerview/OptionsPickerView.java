/*
 * Stand-in for Android-PickerView 2.x's OptionsPickerView (com.bigkoo.pickerview.OptionsPickerView),
 * written from the app's calls. In place of the wheels it shows a plain list dialog: the first-level
 * options (each item's toString), then, where second-level options were given, the chosen item's
 * second-level list. The listener gets the chosen indices (the third is always 0).
 * Cyclic scrolling belongs to the wheels and has no effect here.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private int selected1;
    private int selected2;
    private String title;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    /**
     * The linkage flag is ignored here: the second list offered is always options2Items.get(i) for
     * the first index i chosen. In the library, false stops the second wheel from following the
     * first.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setCyclic(boolean cyclic) {
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        final int previous1 = selected1;
        choose(options1Items, selected1, index1 -> {
            selected1 = index1;
            List<T> second = options2Items != null && index1 < options2Items.size()
                    ? options2Items.get(index1) : null;
            if (second == null || second.isEmpty()) {
                deliver(index1, 0);
            } else {
                choose(second, index1 == previous1 ? selected2 : 0, index2 -> {
                    selected2 = index2;
                    deliver(index1, index2);
                });
            }
        });
    }

    private interface Choice {
        void chosen(int index);
    }

    private void choose(List<T> items, int checked, final Choice choice) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        int checkedItem = checked >= 0 && checked < labels.length ? checked : -1;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checkedItem, (dialog, which) -> {
                    dialog.dismiss();
                    choice.chosen(which);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void deliver(int option1, int option2) {
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, 0);
        }
    }
}
