/*
 * Supplies the header for the inherited list by inflating a custom layout and binding its
 * container, inner layout, label, arrow and progress bar to fields declared in ElementListView.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.elementlib.view.custom.ElementListView;
import com.lornera.jubao.R;

public class PullToRefreshListView extends ElementListView 
{
	private String TAG = PullToRefreshListView.class.getSimpleName();
	
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void setHeaderView() 
	{
		try
		{
			// 加载布局
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The list is passed as parent only for layout parameters, and attachToRoot is false,
			// so the header is not added to the list here.
			mRefreshViewContainer = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, this, false);
			mRefreshView = (LinearLayout)mRefreshViewContainer.findViewById(R.id.pull_to_refresh_layout);
			mRefreshViewText = (TextView)mRefreshViewContainer.findViewById(R.id.pull_to_refresh_text);
			mArrow = (ImageView)mRefreshViewContainer.findViewById(R.id.pull_to_refresh_image);
			mRefreshViewProgress = (ProgressBar) mRefreshViewContainer.findViewById(R.id.pull_to_refresh_progress);
		}
		catch (Exception e) 
		{
			// A failure is only printed, so any fields not yet assigned keep their previous
			// values.
			e.printStackTrace();
		}
	}
}
