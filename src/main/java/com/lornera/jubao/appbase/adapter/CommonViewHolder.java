/*
 * Wraps one row view for a RecyclerView and caches its child lookups by id, so repeated binds skip
 * findViewById. A holder is made either around an existing view or by inflating a layout against
 * the given parent without attaching it. Each setter fetches the child through getView, changes
 * one property and returns the holder, so calls can be chained, e.g. holder.setText(a,
 * s).setVisible(b, false).
 */
package com.lornera.jubao.appbase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * help convert to easily operate some common method of android.view.View.
 * 
 * @see #getView
 * 
 * @see RecyclerView.ViewHolder
 * 
 * 
 */
public class CommonViewHolder extends RecyclerView.ViewHolder
{
    private Context context;

    private View rootView;
    /**
     * Child views keyed by id, filled lazily by getView.
     */
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View rootView)
    {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder createFromView(Context context, View rootView)
    {
        return new CommonViewHolder(context, rootView);
    }

    public static CommonViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId)
    {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row, while parent
        // still supplies the layout params.
        View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, rootView);
    }

    /**
     * rootView
     * 
     * @return rootView
     */
    public View getRootView()
    {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = views.get(viewId);
        // A miss, including an id that was looked up before, found absent and stored as null,
        // falls back to findViewById.
        if (view == null)
        {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T)view;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes)
    {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap)
    {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean isShow)
    {
        View view = getView(viewId);
        // Hidden views use GONE, so they give up their layout space instead of leaving a gap.
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int textColor)
    {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    /**
     * CheckBox 需要实现Checkable接口
     */
    public CommonViewHolder setChecked(int viewId, boolean isChecked)
    {
        Checkable checkBox = getView(viewId);
        checkBox.setChecked(isChecked);
        return this;
    }
}
