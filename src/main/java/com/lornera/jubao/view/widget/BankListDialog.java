/*
 * Shows a full-width list picker that slides up from the bottom of the screen, built on
 * BaseDialog. The constructor only stores the adapter and title. initViews runs from
 * BaseDialog.onCreate when the dialog is first shown; it looks up the title, list and close button
 * in the given layout and binds the adapter. setItemClickListener reaches listView directly, so it
 * needs initViews to have run first, while setItems works on the adapter alone and can be called
 * at any time.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.adapter.ArrayListAdapter;

import java.util.List;

public class BankListDialog<T> extends BaseDialog {

    private ArrayListAdapter<T> adapter;

    private ListView listView;

    private ImageButton closeButton;

    private CharSequence title;

    public BankListDialog(Context context, int layoutId, ArrayListAdapter<T> adapter, String title) {
        super(context, layoutId);
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initViews(View contentView) {

        closeButton = (ImageButton) contentView
                .findViewById(R.id.imgBtn_wallet_charge_banklist_closebar);

        TextView titleText = (TextView) contentView
                .findViewById(R.id.tv_wallet_charge_banklist_title);

        listView = (ListView) contentView
                .findViewById(R.id.listview_wallet_charge_banklist);

        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        listView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BankListDialog.this.dismiss();
            }
        });
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null list leaves the current items untouched; an empty list clears them.
     */
    public void setItems(List<T> list) {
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
