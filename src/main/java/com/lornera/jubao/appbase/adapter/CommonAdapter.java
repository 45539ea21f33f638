package com.lornera.jubao.appbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * operate common template for RecyclerView
 * 
 * <dl>
 * <dt>extensions</dt>
 * <dd>1. when a HeaderLayoutId was set, and the data source is empty,show a header layout in RecyclerView such as
 * EmptyView can be easily done.</dd>
 * <dd>2. when a footer LayoutId was set,show a footer layout in RecyclerView such as LoadMoreView can be easily done.</dd>
 * <dd>3. simply onItemClick event</dd>
 * <dd>4. whether each item is enabled</dd>
 * </dl>
 * 
 * @see RecyclerView.Adapter
 * @see CommonViewHolder
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter
{
    protected Context context;
    protected int layoutId;
    protected List<T> data;

    protected LayoutInflater inflater;

    private View headerView; // if it is not null,show the header view
    private int headerLayoutId; // if it is not 0,show the header view when
    // data source empty
    private View footerView;
    private int footerLayoutId;
    private CommonAdapter.OnItemClickListener itemClickListener;
    private boolean loadMoreEnabled;

    /**
     * add item click for RecyclerView. It may be an interface for any Adapter.
     *
     */
    public interface OnItemClickListener<T>
    {
        /**
         * check click position.
         * 
         * @param view
         *            click view
         * @param holder
         *            convert view
         * @param data
         *            may be null
         */
        void onItemClick(View view, CommonViewHolder holder, T data);

        /**
         * check click position.
         * 
         * @param view
         *            click view
         * @param holder
         *            convert view
         * @param data
         *            may be null
         * @return if true,eat this event.
         * 
         */
        boolean onItemLongClick(View view, CommonViewHolder holder, T data);
    }

    /**
     * 
     * @param context
     *            general context: this
     * @param layoutId
     *            layout file
     * @param data
     *            data source
     */
    public CommonAdapter (Context context, int layoutId, List<T> data)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * can a EmptyView be shown.
     * 
     * @see CommonAdapter#setHeaderView(View)
     * 
     * @return true if setHeaderView or setHeaderLayoutId was called,and no data existed,show it.
     */
    private boolean isEmptyViewShown()
    {
        // The empty view needs both a header source and an empty list; data must not be null,
        // since its size is read here. With a header layout set and 0 items, getItemCount is 1.
        return (headerView != null || headerLayoutId != 0) && data.size() <= 0;
    }

    /**
     * is a FootView be shown.
     * 
     * @see CommonAdapter#setFooterLayoutId(int)
     * 
     * @return true if a footer is set, a EmptyView is not shown and load more is enabled.
     */
    private boolean isFooterShown()
    {
        // The footer row appears only after setLoadMoreEnabled(true), because loadMoreEnabled
        // starts false. It never appears together with the empty view.
        return hasFooter() && !isEmptyViewShown() && loadMoreEnabled;
    }

    private boolean hasFooter()
    {
        return footerView != null || footerLayoutId != 0;
    }

    private boolean isFooterPosition(int position)
    {
        // This does not check loadMoreEnabled. That holds only because getItemCount never yields a
        // position at or past data.size() while the footer is hidden.
        return hasFooter() && position >= data.size();
    }

    /**
     * return different views based on different ItemViewType
     * 
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    public CommonViewHolder createCommonViewHolder(ViewGroup parent, int viewType)
    {
        CommonViewHolder holder = null;
        // While the empty view is shown, viewType is ignored and every holder is the header.
        // getItemCount is 1 then, so only one is needed.
        if (isEmptyViewShown())
        {
            if (headerView != null)
            {
                holder = CommonViewHolder.createFromView(parent.getContext(), headerView);
            }
            else
            {
                holder = CommonViewHolder.createFromLayout(parent.getContext(), parent, headerLayoutId);
            }
        }
        else
        {
            // -2 must match the value getItemViewType returns for the footer position.
            if (viewType == -2) // footer view type, see getItemViewType
            {
                if (footerView != null)
                    holder = CommonViewHolder.createFromView(parent.getContext(), footerView);
                else
                    holder = CommonViewHolder.createFromLayout(parent.getContext(), parent, footerLayoutId);
            }
            else
            {
                // Only item rows get click listeners; header and footer rows never do.
                holder = CommonViewHolder.createFromLayout(context, parent, layoutId);
                setupItemListeners(parent, holder, viewType);
            }
        }
        return holder;
    }

    public List<T> getData()
    {
        return data;
    }

    /**
     * if data source is empty, show header layout.
     * 
     * @see RecyclerView.Adapter#getItemCount()
     * 
     * @param id
     *            usually an empty-state layout
     */
    public void setHeaderLayoutId(int id)
    {
        // This does not notify the RecyclerView. Set it before data is shown, or call
        // notifyDataSetChanged afterwards.
        this.headerLayoutId = id;
    }

    /**
     * if data source is empty, show header layout.
     * 
     * @see RecyclerView
     * 
     * @param view
     *            usually an inflated empty-state layout
     */
    public void setHeaderView(View view)
    {
        // This does not notify the RecyclerView either.
        this.headerView = view;
    }

    protected void setupItemListeners(ViewGroup parent, final CommonViewHolder holder, int viewType)
    {
        // This is decided once per holder at creation time. Recycled holders keep their listeners
        // for the same view type.
        if (isItemEnabled(viewType))
        {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // The listener is read at click time, so setting it after holders exist still
                    // takes effect.
                    if (itemClickListener != null)
                    {
                        // getAdapterPosition can be -1 while a layout is pending. The listener
                        // then gets null data, as it does for the footer row.
                        int position = holder.getAdapterPosition();
                        T t = null;

                        if (position >= 0 && position < data.size()) // footer position has no data
                        {
                            t = data.get(position);
                        }
                        itemClickListener.onItemClick(v, holder, t);
                    }
                }
            });

            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v)
                {
                    boolean consumed = false;
                    if (itemClickListener != null)
                    {
                        int position = holder.getAdapterPosition();
                        T t = null;

                        if (position >= 0 && position < data.size())
                        {
                            t = data.get(position);
                        }
                        consumed = itemClickListener.onItemLongClick(v, holder, t);
                    }
                    // This returns false when no listener is set, so the long click is not
                    // consumed.
                    return consumed;
                }
            });
        }
    }

    public void setOnItemClickListener(CommonAdapter.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    /**
     * when data source is empty or a special case(eg:loading failed)
     * 
     * @see CommonAdapter#setHeaderView(View)
     * 
     * @param holder
     *            contains a root view(usually an empty-state layout)
     */
    protected void onBindEmptyView(CommonViewHolder holder)
    {

    }

    public void bindViewHolder(CommonViewHolder holder, int position)
    {
        // In the empty state only onBindEmptyView runs; convert is never called.
        if (isEmptyViewShown())
        {
            onBindEmptyView(holder);
        }
        else
        {
            // The footer position equals data.size(), so it is skipped and its layout is left as
            // inflated.
            if (position < data.size()) // save convert
            {
                convert(holder, data.get(position));
            }
        }
    }

    /**
     * update UI with data source,more easily to use CommonViewHolder's overload methods.
     * 
     * @param holder
     *            a empty CommonViewHolder
     * @param item
     *            data source of position
     */
    public abstract void convert(CommonViewHolder holder, T item);

    /**
     * when data changed.Call this method to update RecyclerView.
     * 
     * @param data
     *            new data source
     */
    public void setData(List<T> data)
    {
        // The given list is held by reference, and later addData calls add to it.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled)
    {
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData)
    {
        // Null or empty input changes nothing and triggers no redraw. The held list must support
        // addAll, or it throws UnsupportedOperationException.
        if (newData == null || newData.isEmpty()) return;
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 
     * @param viewType
     *            item view type
     * @return whether can be clicked, default value is true.
     */
    protected boolean isItemEnabled(int viewType)
    {
        // Override this to return false for view types that should get no click or long-click
        // listeners.
        return true;
    }

    public void setFooterLayoutId(int footerLayoutId)
    {
        // This does not notify; the footer also stays hidden until load more is enabled.
        this.footerLayoutId = footerLayoutId;
    }

    /**
     * the number to show data.
     * 
     * @see RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount()
    {
        // Example: 10 items with the footer shown gives 11, with the footer at position 10. With 0
        // items and a header set it gives 1.
        return isEmptyViewShown() ? 1 : data.size() + (isFooterShown() ? 1 : 0);
    }

    /**
     * 
     * @see #onCreateViewHolder
     * @see android.support.v7.widget.RecyclerView.Adapter#getItemViewType(int)
     *
     * @return 3种情况修改返回值 1 设置emptyView 时 2 带footView 时 3 普通数据
     */
    @Override
    public int getItemViewType(int position)
    {
        // There are three types: INVALID_TYPE for the empty view, -2 for the footer, and the base
        // default (0) for every data row. Subclasses that need more row types must keep -2 and
        // INVALID_TYPE free.
        return isEmptyViewShown() ? RecyclerView.INVALID_TYPE : (isFooterPosition(position) ? -2
            : super.getItemViewType(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever returns CommonViewHolder.
        bindViewHolder((CommonViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createCommonViewHolder(parent, viewType);
    }
}
