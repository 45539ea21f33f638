package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.view.adapter.ViewListPagerAdapter;

import java.util.ArrayList;

/**
 * First-run guide of the older generation: SplashActivity opens it while the guide code saved in
 * SP_MAIN_LAST_GUIDE_CODE is below the app's version code. The last page's button saves the
 * current version code there and goes on to MainActivity. Written from its caller.
 */
public class GuideActivity extends BaseActivity {

	private ViewPager pager;
	private View startBtn;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_guide);
		pager = (ViewPager) findViewById(R.id.guide_vp);
		startBtn = findViewById(R.id.guide_btn_start);
		startBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		int[] pictures = { R.drawable.pic_guide1, R.drawable.pic_guide2, R.drawable.pic_guide3 };
		ArrayList<View> pages = new ArrayList<View>();
		for (int picture : pictures) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(picture);
			pages.add(iv);
		}
		pager.setAdapter(new ViewListPagerAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				startBtn.setVisibility(position == pictures.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_btn_start) {
			Utility.saveIntToMainSP(this, "SP_MAIN_LAST_GUIDE_CODE", ElementUtil.getCurrentVersionCode(this));
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
