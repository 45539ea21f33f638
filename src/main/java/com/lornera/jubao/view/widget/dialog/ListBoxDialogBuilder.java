/*
 * Builds list dialogs. style picks between a centred box and a full-width sheet that slides up
 * from the bottom. When the builder's adapter is a ListAdapter, an extra view binder puts it into
 * the layout's list_container ListView and passes item clicks on along with the dialog.
 */
package com.lornera.jubao.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * List Dialog DialogBuilder
 */
public class ListBoxDialogBuilder extends DialogBuilder2 {

    protected ListBoxDialogBuilder(Context context) {
        super(context);
    }

    @Override
    BaseDialog createDialog() {

        BaseDialog dialog;
        // 1 selects the bottom slide-up sheet; 0 and any other value give the centred box.
        switch (style) {
            case 0:
                dialog = new ListBoxDialog(context);
                break;
            case 1:
                dialog = new SlideUpListDialog(context);
                break;
            default:
                dialog = new ListBoxDialog(context);
                break;
        }
        // An adapter that is not a ListAdapter is silently left unused.
        if (adapter != null && (adapter instanceof ListAdapter)) {
            final ListAdapter listAdapter = (ListAdapter) adapter;

            final BaseDialog listDialog = dialog;
            // Added inside createDialog, so this binder runs before the one build adds for the
            // title and buttons.
            dialog.addViewBinder(new BaseDialog.ViewBinder2() {
                @Override
                public void bind(View contentView) {
                    ListView listView = (ListView) contentView.findViewById(R.id.list_container);

                    if (listView != null) {
                        listView.setAdapter(listAdapter);
                        // Read when the binder runs, so a listener set after build but before the
                        // first show is still used.
                        final ListItemClickListener itemListener = listItemClickListener;
                        if (itemListener != null) {
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    itemListener.onItemClick(listDialog, view, position);
                                }
                            });
                        }
                    }
                }
            });
        }

        return dialog;
    }

    /**
     * Pinned to the bottom at full screen width, dropping the side margins BaseDialog applies.
     */
    private class SlideUpListDialog extends BaseDialog{

        SlideUpListDialog(Context context) {
            super(context, R.layout.dialog_app_listbox_slideup);
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getAnimationStyle() {
            return R.style.animationSlidePopupWindow;
        }

        @Override
        protected int getWidth() {
            return CommonUtil.getScreenWidth();
        }
    }

    /**
     * Returning 0 for gravity and animation makes BaseDialog use Gravity.CENTER and the platform
     * dialog animation.
     */
    private class ListBoxDialog extends BaseDialog {

        ListBoxDialog(Context context) {
            super(context, R.layout.dialog_app_listbox);
        }

        @Override
        protected int getGravity() {
            return 0;
        }

        @Override
        protected int getAnimationStyle() {
            return 0;
        }

    }
}
