/*
 * Abstract base for full-width list dialogs that slide up from the bottom. It holds the adapter
 * and title but leaves initViews to subclasses, which are expected to look up listView there and
 * bind the adapter.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.adapter.ArrayListAdapter;

import java.util.List;

public abstract class ListDialog<T> extends BaseDialog {

    protected ArrayListAdapter<T> adapter;

    protected ListView listView;

    protected CharSequence title;

    public ListDialog(Context context, int layoutId, ArrayListAdapter<T> adapter, String title) {
        super(context, layoutId);
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // listView stays null until a subclass's initViews sets it, so a listener passed before
        // then is dropped, not queued.
        if (listView != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setItems(List<T> list) {
        // A null list leaves the items as they are; an empty list clears them.
        if (list != null) {
            adapter.clear();
            adapter.addAll(list);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.animationSlidePopupWindow;
    }
}
