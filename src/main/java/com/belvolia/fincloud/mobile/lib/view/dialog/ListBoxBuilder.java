/*
 * Builder for list dialogs whose style field picks a centered ListBox or a bottom-anchored
 * SlideUpBox. When the adapter is a ListAdapter, it queues an initializer that binds the adapter
 * and the item click listener to the layout's list. That initializer is added in createDialog,
 * which build calls before adding its own initializer. The list is therefore bound before the
 * title, content and buttons are applied.
 */
package com.belvolia.fincloud.mobile.lib.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvolia.fincloud.mobile.lib.R;
import com.belvolia.fincloud.mobile.lib.app.DeviceTool;

public class ListBoxBuilder extends DialogBuilder {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_SLIDE_UP = 1;

    protected ListBoxBuilder(Context context) {
        super(context);
    }

    @Override
    DialogBox createDialog() {

        final DialogBox base;

        // Any unrecognised style falls back to the centered ListBox.
        switch (style) {
            case STYLE_DEFAULT:
                base = new ListBox(context);
                break;
            case STYLE_SLIDE_UP:
                base = new SlideUpBox(context);
                break;
            default:
                base = new ListBox(context);
        }

        // An adapter that is not a ListAdapter is ignored, so no list is bound.
        if (adapter != null && adapter instanceof ListAdapter) {

            final ListAdapter listAdapter = (ListAdapter) adapter;
            final DialogBox listBox = base;

            base.addInitializer(new DialogBox.DialogInitializer() {

                @Override
                public void onInit(View view) {
                    ListView list = (ListView) view.findViewById(R.id.list_container);
                    if (list != null) {
                        list.setAdapter(listAdapter);

                        // Read when the dialog is created, not when build runs, so a listener set
                        // after build still applies.
                        final DialogBuilder.OnDialogItemClickListener listener = ListBoxBuilder.this.listItemClickListener;
                        if (listener != null) {
                            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Passes the dialog, not the AdapterView, together with the
                                    // tapped row's position.
                                    listener.onItemClick(listBox, view, position);
                                }
                            });
                        }
                    }
                }
            });
        }

        return base;
    }

    private class ListBox extends DialogBox {

        ListBox(Context context) {
            super(context, R.layout.dialog_listbox);
        }

        @Override
        protected int getWindowAnimationStyle() {
            // 0 selects DialogBox's fallback, the platform dialog animation.
            return 0;
        }

        @Override
        protected int getWindowGravity() {
            // 0 selects DialogBox's fallback, centered gravity.
            return 0;
        }
    }

    private class SlideUpBox extends DialogBox {

        SlideUpBox(Context context) {
            super(context, R.layout.dialog_listbox_slideup);
        }

        @Override
        protected int getWindowAnimationStyle() {
            return R.style.animationSlidePopupWindow;
        }

        @Override
        protected int getWindowGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWindowWidth() {
            // Spans the full screen width, with no side padding.
            return DeviceTool.getScreenWidth();
        }
    }
}
