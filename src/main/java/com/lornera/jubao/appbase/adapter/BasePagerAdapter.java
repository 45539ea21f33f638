/*
 * Backs a ViewPager with a fixed list of PageView objects, built once in the constructor through
 * the subclass's createPage, one per item. The pager callbacks then add, remove and title each
 * page by its index in that list, and the page's view itself serves as the page key. bindPage and
 * setPageListener forward data and a listener to pages that already exist, so they only reach
 * pages built at construction.
 */
package com.lornera.jubao.appbase.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.beans.InvMyInvestProfileBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter
{
    protected List<T> items;
    /**
     * Runs in step with items, so pages.get(i) was built from items.get(i); later changes to items
     * add or remove no pages.
     */
    protected List<PageView> pages;

    private Context context;

    public interface PageListener
    {
        void onPageDataChanged(Object data);

        void onPageSelected(int position);
    }

    public BasePagerAdapter(Context context, List<T> items)
    {
        this.context = context;
        this.items = items;

        pages = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
        {
            // createPage is called from this superclass constructor, before any subclass field
            // initializer or constructor body has run.
            pages.add(createPage(i, items.get(i)));
        }

    }

    protected Context getContext()
    {
        return context;
    }

    /**
     * 创建指定位置的分页
     * 
     * @param position
     *            分页索引位置
     * @param item
     *            指定分页索引位置上的数据项
     * @return 分页
     */
    public abstract PageView createPage(int position, T item);

    public void bindPage(int position, InvMyInvestProfileBean item)
    {
        pages.get(position).bindData(item);
    }

    public void setPageListener(PageListener listener)
    {
        for (int i = 0; i < pages.size(); i++)
        {
            pages.get(i).setPageListener(listener);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).getView());
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) //设置title
    {
        return pages.get(position).getTitle();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        PageView page = pages.get(position);
        container.addView(page.getView());
        return page.getView(); // must be the view itself, see isViewFromObject
    }
}
