/*
 * Builds and installs a ListView empty view that can carry an image, up to three lines of text and
 * an action label. The builder writes straight into a private ListEmptyView instance. attachTo
 * then inflates the empty-view layout and copies each non-empty value into its view. Finally it
 * adds that view to the ListView's parent and registers it with setEmptyView, so the list and the
 * empty view swap as data changes.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 封装listview的empty view,使其支持图片和文字
 */
public class ListEmptyView {

    private View emptyView;

    //img
    private int    imageResId;
    private Bitmap imageBitmap;

    private String contentText;
    private String descText1;
    private String descText2;
    private String actionText;

    private View.OnClickListener actionListener;

    private ListEmptyView() {}

    public static ListEmptyViewBuilder builder() {
        return new ListEmptyViewBuilder();
    }

    public void attachTo(ListView listView, Context context) {
        attachTo(listView, context, null);
    }

    public void attachTo(ListView listView, Context context, ViewGroup root) {
        // With attachToRoot false, nothing is added to root here; root only supplies layout
        // parameters. Each call inflates and adds a fresh view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_listview_emptyview, root, false);

        ImageView imageView = (ImageView) emptyView.findViewById(R.id.list_emptyview_iv_img);

        //图片只能二选一
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        } else if (imageBitmap != null) {
            imageView.setImageBitmap(imageBitmap);
        }

        // Text views are made visible only when their text is non-empty. Null or empty strings
        // keep the layout's default visibility.
        if (!TextUtils.isEmpty(contentText)) {
            TextView textView = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_content);
            textView.setText(contentText);
            textView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(descText1)) {
            TextView textView = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_desc1);
            textView.setText(descText1);
            textView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(descText2)) {
            TextView textView = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_desc2);
            textView.setText(descText2);
            textView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(actionText)) {
            TextView textView = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_action);
            textView.setText(actionText);
            // The action label is made visible only when a listener is also set.
            if (actionListener != null) {
                textView.setOnClickListener(actionListener);
                textView.setVisibility(View.VISIBLE);
            }
        }

        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public static final class ListEmptyViewBuilder {

        private ListEmptyView target;

        private ListEmptyViewBuilder() {
            target = new ListEmptyView();
        }

        public ListEmptyViewBuilder setContentText(String contentText) {
            target.contentText = contentText;
            return this;
        }

        public ListEmptyView build() {
            return target;
        }

        public ListEmptyViewBuilder setDescText(String desc) {
            target.descText1 = desc;
            return this;
        }
    }
}
