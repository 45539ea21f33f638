/*
 * Feeds a banner pager with one image view per banner, sized from 720 by 432 through
 * ViewUtil.autoLengthBy720. Each page is inflated, tagged with its position, given a click handler
 * that passes its banner to Utility.setJump, and handed to SyncImageLoader for its image. The
 * image views are also kept by position in a map of soft references. When a load finishes, the
 * bitmap is set only if the map still holds a view for that position whose tag equals it, so a
 * collected view is skipped.
 */
package com.lornera.jubao.control.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BannerBean;
import com.lornera.jubao.view.activity.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTopAdapter extends PagerAdapter {
	private String TAG = HomeTopAdapter.class.getSimpleName();
	private SyncImageLoader syncImageLoader;
	private BaseActivity context;
	private List<BannerBean> bannerList;
	// 保存图片视图
	private Map<Integer, SoftReference<ImageView>> map = new HashMap<Integer, SoftReference<ImageView>>();
	private int imgWidth;
	private int imgHeight;

	public HomeTopAdapter(BaseActivity context, List<BannerBean> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
		this.syncImageLoader = new SyncImageLoader(context);
		imgWidth = ViewUtil.autoLengthBy720(context, 720);
		imgHeight = ViewUtil.autoLengthBy720(context, 432);
	}

	@Override
	public int getCount() {
		return bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		try {
			convertView = createItem(position);
			container.addView(convertView);
			// The cast needs the layout's root to be an ImageView. If it is not, the exception is
			// logged and the view, already added to the container, is still returned.
			map.put(position, new SoftReference<ImageView>(
					(ImageView) convertView));
		} catch (Exception e) {
			LogTool.e(this.TAG,e);
		}

		return convertView;
	}

	private View createItem(int position) {
		View convertView = null;
		convertView = View.inflate(this.context, R.layout.top_iv, null);
		convertView.setLayoutParams(new ViewGroup.LayoutParams(this.imgWidth,this.imgHeight));
		// The tag is the banner index. onClick reads it back to pick the bean, and onFileLoad
		// compares it with the loaded position.
		convertView.setTag(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				BannerBean itemBean = bannerList.get(index);
				Utility.setJump(context, itemBean, false);
			}
		});
		// The position given here is passed back to onFileLoad and is how the callback finds the
		// view for this page.
		this.syncImageLoader.loadImage(position, this.bannerList.get(position).getImg_src(), "/jbw/img/",new OnFileLoadListener() {
					@Override
					public void onFileLoad(int position,String next_onPageId_str, Object obj) {
						Bitmap bmp = (Bitmap) obj;
						// 只在视图仍对应该位置时设置图片
						if (map.get(position) != null&& map.get(position).get() != null&& ((Integer) map.get(position).get().getTag()) == position) {
							map.get(position).get().setImageBitmap(bmp);
						}
					}

					@Override
					public void onError(int position, String next_onPageId_str) {
					}

				});
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the container changes. The map entry stays until a later instantiateItem for the
		// same position replaces it.
		if (object != null) {
			container.removeView((View) object);
		}
	}

}
