/*
 * Base adapter with no items of its own (zero count, null holders) that keeps footer state;
 * bindFooter shows a warning under the last row when showFooter, canLoadMore and a non-empty
 * warning all allow it.
 */
package com.lornera.jubao.ui.footer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * 加载底部数据的父类
 */
public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	// 是否显示页码
	protected boolean showFooter = false;

	protected boolean canLoadMore;

	protected String warning;

	@Override
	public int getItemCount()
	{
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return null;
	}

	public void bindFooter(final View view, int totalItemCount, int position)
	{
		// Hidden first, so a reused view that fails any check below is not left visible.
		view.setVisibility(View.GONE);

		// only the last item of an incomplete page shows the warning footer
		if (position != (totalItemCount - 1) || !showFooter || !canLoadMore
				|| totalItemCount % 10 <= 0 || CommonUtil.isEmpty(warning))
		{
			return;
		}

		// For example, 23 items at position 22 pass (23 % 10 = 3), while 20 items give remainder 0
		// and stay hidden.
		view.setVisibility(View.VISIBLE);
		final TextView warmingText = ((TextView)view.findViewById(R.id.tv_warning));

		warmingText.setText(CommonUtil.parseHtml(warning));
		warmingText.setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.tv_app_warming_foot_nomore)).setVisibility(View.VISIBLE);
	}

	public void setWarning(String warning)
	{
		this.warning = warning;
	}

	public void setCanLoadMore(boolean canLoadMore)
	{
		this.canLoadMore = canLoadMore;
	}
}
