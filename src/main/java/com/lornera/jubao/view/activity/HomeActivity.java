/*
 * Builds the home screen: a top banner pager that advances every four seconds, a second pager of
 * home project items, shortcut tiles, and a three-step guide overlay. Banner and home data are
 * first shown from strings cached in the main shared preferences and then refreshed from the
 * server. Each response is compared with its cache, and the UI is rebuilt only when the data
 * differs. The project list is held in a field of MainActivity's instance, so it is reused before
 * falling back to the cache. A single Handler message with what 0 drives the banner rotation; it
 * is scheduled on resume, on idle scroll and on each tick, and removed on pause, stop, destroy and
 * drag.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnRefreshListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.HomePagerAdapter;
import com.lornera.jubao.control.adapter.HomeTopAdapter;
import com.lornera.jubao.domain.BannerBean;
import com.lornera.jubao.domain.BannerParserBean;
import com.lornera.jubao.domain.FundListParserBean;
import com.lornera.jubao.domain.HomeParserBean;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.view.custom.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

	
	private WindowManager wm = null;

	/**
	 * Pull-to-refresh container; its refresh reloads banners and home data, and setSYUI passes it
	 * the project count through setVPControl.
	 */
	private PullToRefreshView prv;
	
	/** 顶部ViewPager */
	private ViewPager topVP;
	
	/**
	 * Adapter of the top banner pager; null when there are no banners, which also makes the
	 * Handler skip rotation.
	 */
	private HomeTopAdapter adapter;
	
	/** 轮换的ViewPager */
	private ViewPager viewPager;

	/**
	 * Root content view, used as the anchor the guide popup is shown over.
	 */
	private LinearLayout contentLayout;
	
	/** 轮换图片适配器 */
	private HomePagerAdapter pagerAdapter;
	
	/** 顶部滚动图片宽度 */
	private int galleryWidth;
	
	/** 顶部滚动图片高度 */
	private int galleryHeight;
	
	/**
	 * Arrows that step viewPager one item back or forward; they are hidden unless the project list
	 * has more than one entry.
	 */
	private ImageView leftIV;
	private ImageView rightIV;
	
	/** 当前轮换图片位置 */
	private int currentPosition = -1;
	
	/**
	 * Holds one dot ImageView per banner; the dot whose index matches the selected banner page
	 * gets the selected icon.
	 */
	private LinearLayout topPointLayout;
	
	/**
	 * Shortcut tiles; each opens its screen only for a logged-in account and otherwise sends the
	 * user to login.
	 */
	private LinearLayout inviteLayout;
	private LinearLayout noteLayout;
	private LinearLayout eventLayout;
	private LinearLayout orderLayout;
	
	private ImageView eventIV;
	
	/**
	 * Tapping this area loads the fund list, which then opens either a single fund or the list.
	 */
	private LinearLayout bottomLayout;
	
	private LinearLayout fourLayout;
	
	private SyncImageLoader syncImageLoader;
	
	/**
	 * Binds every view from activity_home and routes taps on the arrows, shortcut tiles and bottom
	 * area to this activity's onClick.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_home);
		contentLayout = (LinearLayout) findViewById(R.id.home_content);
		prv = (PullToRefreshView) findViewById(R.id.home_prv);
		topVP = (ViewPager) findViewById(R.id.home_top_vp);
		topPointLayout = (LinearLayout) findViewById(R.id.home_top_point_layout);
		
		inviteLayout = (LinearLayout) findViewById(R.id.home_invite);
		noteLayout = (LinearLayout) findViewById(R.id.home_note);
		eventLayout = (LinearLayout) findViewById(R.id.home_event);
		orderLayout = (LinearLayout) findViewById(R.id.home_order);
		
		leftIV = (ImageView) findViewById(R.id.left_iv);
		rightIV = (ImageView) findViewById(R.id.right_iv);
		
		eventIV = (ImageView) findViewById(R.id.img_event_iv);
		
		viewPager = (ViewPager) findViewById(R.id.home_vp);
		
		bottomLayout = (LinearLayout) findViewById(R.id.home_bottom_layout);
		fourLayout = (LinearLayout) findViewById(R.id.home_four_lay);
		
		rightIV.setOnClickListener(this);
		leftIV.setOnClickListener(this);
		
		inviteLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		eventLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		
		bottomLayout.setOnClickListener(this);
	}

	/**
	 * Wires the refresh and pager listeners, sizes the banner, then fills the screen from cached
	 * data before any network result arrives.
	 */
	@Override
	protected void initData() {
		try {
			syncImageLoader = new SyncImageLoader(this);
			
			prv.setData(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The banner reload here is silent; the header spinner is closed by
					// getHomeData's callback.
					getBanners(true);
					getHomeData();
				}
			});
			
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				// currentPosition starts at -1, so the first selection resets nothing; after that,
				// the page being left has its progress set to 0 before the new page's progress is
				// started.
				@Override
				public void onPageSelected(int position) {
					// 上一次
					if (currentPosition >= 0 && currentPosition != position)
						pagerAdapter.setProgress(currentPosition, 0);
					// 现在
					currentPosition = position;
					pagerAdapter.setProgress(currentPosition);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			
			/** 按720设计宽度换算顶部滚动图片宽度，高度 */
			galleryWidth = ViewUtil.autoLengthBy720(this, 720);
			// Both values scale a 720-wide design to the screen, so the banner keeps the 720:238
			// ratio; if the scaling is proportional, a 1080-pixel-wide screen gives 1080 by 357.
			galleryHeight = ViewUtil.autoLengthBy720(this, 238);
			
			topVP.setLayoutParams(new FrameLayout.LayoutParams(galleryWidth, galleryHeight));
			
			// Keeps the dots in step with the banner page and pauses auto-rotation while the user
			// drags.
			topVP.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < topPointLayout.getChildCount(); i++) { 
		                ImageView im = (ImageView) topPointLayout.getChildAt(i);
						im.setImageResource(i == position ? R.drawable.icon_point_sel : R.drawable.icon_point);
		            }
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					// Idle restarts the four-second countdown from now, dragging cancels it so the
					// pager does not jump under the finger, and settling leaves any pending tick
					// in place.
					switch (arg0) {
					case ViewPager.SCROLL_STATE_IDLE:
						handler.removeMessages(0);
						handler.sendEmptyMessageDelayed(0, 4000);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						handler.removeMessages(0);
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						break;
					}
				}
			});
			
			// Scales the bottom tile to 667 by 169 in the same 720-wide design units.
			ViewUtil.autoLayoutParamsBy720(this, bottomLayout, 667, 169);
			
			// With cached banners, they are shown at once and refreshed silently; with none, the
			// request runs non-silently.
			String bannerJson = Utility.getStringFromMainSP(this, "SP_MAIN_BANNER_JSON");
			if(Utility.isNotNull(bannerJson)) {
				BannerParserBean parserBean = new Gson().fromJson(bannerJson, BannerParserBean.class);
				setTop(parserBean.getContent());
				getBanners(true);
			} else {
				getBanners(false);
			}
			
			// 如果内存还存在，直接取内存数据
			if(getSYList() == null) {
				// Reached only when MainActivity holds no list yet; the cached home JSON is parsed
				// and stored there before drawing.
				String oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_HOME_DATA");
				if(Utility.isNotNull(oldCache)) {
					HomeParserBean bean = new Gson().fromJson(oldCache, HomeParserBean.class);
					setSYList(bean.getInvmProjs().getData());
					setSYUI();
				}
			} else {
				// An existing in-memory list is drawn directly, skipping the cache parse.
				setSYUI();
			}
			
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Guide overlay state; popupWindow is null until the guide is first shown, and it is set back
	 * to null when the last step is tapped.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout popRLayout;
	private View contentView;
	
	private ImageView yingyinIV;
	private RelativeLayout guideInviteRLayout;
	private LinearLayout guideInviteLayout;
	private RelativeLayout guideActiveRLayout;
	private LinearLayout guideActiveLayout;
	private RelativeLayout guidePercentRLayout;
	private ImageView wordIV;
	private ImageView percentThreeIV;
	
	private ImageView firstIV;
	private ImageView threeWordIV;
	
	/**
	 * Shows the three-step guide over the screen, placing each highlight from the 50dp top bar,
	 * the scaled banner height and the status bar height.
	 */
	private void initPopuWindow(){
		try {
			// Views are inflated and looked up only once per popup instance; after dismissal the
			// field is null, so a later call builds a new one.
			if(popupWindow == null){
				contentView = LayoutInflater.from(this).inflate(R.layout.guide_page_popuwindow, null);
				// 设置PopupWindow的View
				popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				
				popRLayout = (RelativeLayout) contentView.findViewById(R.id.guide_page_popuwindow_rlay);
				guideInviteRLayout = (RelativeLayout) contentView.findViewById(R.id.guide_page_invite_rlay);
				guideInviteLayout = (LinearLayout) contentView.findViewById(R.id.guide_page_invite_lay);
				guideActiveRLayout = (RelativeLayout) contentView.findViewById(R.id.guide_page_active_rlay);
				guideActiveLayout = (LinearLayout) contentView.findViewById(R.id.guide_page_active_lay);
				guidePercentRLayout = (RelativeLayout) contentView.findViewById(R.id.guide_page_percent_three_rlay);
				
				yingyinIV = (ImageView) contentView.findViewById(R.id.img_yindao_percent_bg_yiny_iv);
				wordIV = (ImageView) contentView.findViewById(R.id.img_yindao_first_word_iv);
				percentThreeIV = (ImageView) contentView.findViewById(R.id.img_yindao_bg_iv);
				firstIV = (ImageView) contentView.findViewById(R.id.img_yindao_first_iv);
				threeWordIV = (ImageView) contentView.findViewById(R.id.img_yindao_active_iv);
			}
			
			// A zero colour value is fully transparent.
			ColorDrawable cd = new ColorDrawable(0x0000);
			popupWindow.setBackgroundDrawable(cd);
			popupWindow.showAtLocation(contentLayout, Gravity.FILL, 0, 0);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(true);
			popupWindow.update();
			
			// First step: only the percent overlay is visible.
			popRLayout.setVisibility(View.VISIBLE);
			guidePercentRLayout.setVisibility(View.VISIBLE);
			
			LayoutParams threeIV = (LayoutParams)percentThreeIV.getLayoutParams();
			int topBarHeight = Utility.dip2px(this, 50);
			int toMiddleHeight = Utility.dip2px(this, 115);
			int menuBarHeight = Utility.getStatusBarHeight(this);
			// The overlay height adds the status bar, the 50dp top bar, the banner and 115dp; if
			// 1dp is 2px, the status bar is 50px and the banner 238px, the height is 100 + 230 +
			// 238 + 50 = 618.
			threeIV.height = topBarHeight + toMiddleHeight + galleryHeight + menuBarHeight;
			
			int wordheight = Utility.dip2px(this, 153);
			int wordh = Utility.dip2px(this, 20);
			int wordX = Utility.dip2px(this, 34);
			// The caption top is placed at the overlay's bottom edge plus 20dp minus 153dp; with
			// the figures above that is 618 + 40 - 306 = 352px.
			int wordY = threeIV.height + wordh - wordheight;
			
			LayoutParams worPparams = (LayoutParams) wordIV.getLayoutParams();
			worPparams.setMargins(wordX, wordY, 0, 0);
			
			// Second step: tapping the shaded image switches to the invite overlay, placed just
			// below the banner.
			yingyinIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guideInviteRLayout.setVisibility(View.VISIBLE);
					guideActiveRLayout.setVisibility(View.GONE);
					guidePercentRLayout.setVisibility(View.GONE);
					
					// Centres a 76dp box in the first quarter of the screen width; on a 1080px
					// screen with 1dp = 2px this is (270 - 152) / 2 = 59px.
					int twoX = (Utility.getScreenWidth(HomeActivity.this)/4 - Utility.dip2px(HomeActivity.this, 76))/2;
					int wordIvX = Utility.dip2px(HomeActivity.this, 38);
					int twobh = Utility.dip2px(HomeActivity.this, 89);
					// Unlike step one, the 115dp offset is left out, so this target sits directly
					// under the banner.
					int twoY = topBarHeight + galleryHeight + menuBarHeight;
					
					System.out.println("twoY=="+twoY);
					
					LayoutParams params = (LayoutParams) guideInviteLayout.getLayoutParams();
					params.setMargins(twoX, twoY, 0, 0);
					
					// The caption sits 89dp above the highlighted box.
					int wordIvY = twoY - twobh;
					
					LayoutParams worPparams = (LayoutParams) firstIV.getLayoutParams();
					worPparams.setMargins(wordIvX, wordIvY, 0, 0);
				}
			});
			
			// Third step: the active overlay, offset by one more quarter of the width and measured
			// from the right edge.
			guideInviteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guideInviteRLayout.setVisibility(View.GONE);
					guideActiveRLayout.setVisibility(View.VISIBLE);
					guidePercentRLayout.setVisibility(View.GONE);
					
					// The same centring gap plus one quarter of the width, applied as a right
					// margin; with the numbers above, 59 + 270 = 329px.
					int x = (Utility.getScreenWidth(HomeActivity.this)/4 - Utility.dip2px(HomeActivity.this, 76))/2 + Utility.getScreenWidth(HomeActivity.this)/4;
					int threeY = topBarHeight + galleryHeight + menuBarHeight;
					
					LayoutParams params = (LayoutParams) guideActiveLayout.getLayoutParams();
					params.setMargins(0, threeY, x, 0);
					
					int wordThreeIV = Utility.dip2px(HomeActivity.this, 76);
					
					// The caption goes 76dp below the top of the highlighted box, inset 7dp from
					// the right.
					int wordThreeY = threeY + wordThreeIV;
					int wordThreeX = Utility.dip2px(HomeActivity.this, 7);
					
					LayoutParams worPparams = (LayoutParams) threeWordIV.getLayoutParams();
					worPparams.setMargins(0, wordThreeY, wordThreeX, 0);
				}
			});
			
			guideActiveLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The last step closes the guide; nulling the field lets initPopuWindow
					// rebuild it if it is called again.
					popupWindow.dismiss();
					popupWindow = null;
				}
			});
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Dispatches taps by view id; the entries that need an account check Utility.getCurrentAccount
	 * and otherwise show a not-logged-on toast and open LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.home_invite:
				if(Utility.getCurrentAccount(this) != null) {
					startActivity(new Intent(this, ImmediatelyInvitedActivity.class));
				} else {
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.home_note:
				if(Utility.getCurrentAccount(this) != null) {
					startActivity(new Intent(this, NoteActivity.class));
				} else {
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.home_event:
				if(Utility.getCurrentAccount(this) != null) {
					Intent intent = new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", "活动列表");
					// The event page URL is the host_url_yj string resource with a fixed path
					// appended, opened in WebPageActivity with KEY_AUTO_LOG set.
					String url = new StringBuilder().append(getResources().getString(R.string.host_url_yj)).append("fenxiang/activity/index.php").toString();
					intent.putExtra("KEY_URL", url);
					intent.putExtra("KEY_AUTO_LOG", true);
					startActivity(intent);
				} else {
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.home_order:
				if(Utility.getCurrentAccount(this) != null) {
					startActivity(new Intent(this, MyOrderActivity.class));
				} else {
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_iv:
				// The arrows move one item with animation and stop at index 0 or at the adapter's
				// last index rather than wrapping.
				if(viewPager.getCurrentItem() > 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
				}
				break;
			case R.id.right_iv:
				if(viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				}
				break;
			case R.id.home_bottom_layout:
				if(Utility.getCurrentAccount(this) != null) {
					// Whether the fund list or a single fund opens is decided in getFundList's
					// callback.
					getFundList();
				} else {
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 初始化顶部ViewPager和指示器
	 */
	private void setTop(List<BannerBean> bannerList) {
		try {
			// Dots are rebuilt from scratch, so their count always equals the banner count; the
			// first dot starts selected to match page 0.
			topPointLayout.removeAllViews();
			
			if(bannerList != null && bannerList.size() > 0) {
				for (int i = 0; i < bannerList.size(); i++) {
					ImageView iv = new ImageView(this);
					if(i == 0) iv.setImageResource(R.drawable.icon_point_sel);
					else iv.setImageResource(R.drawable.icon_point);
					topPointLayout.addView(iv, new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				adapter = new HomeTopAdapter(this, bannerList);
			} else {
				// A null or empty list clears the pager and leaves no dots, and the Handler then
				// skips rotation.
				adapter = null;
			}
			
			topVP.setAdapter(adapter);
			
			// Restarts the four-second timer so the new set gets a full interval on its first
			// page.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 4000);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * The shared project list lives in a field of MainActivity's instance and is read and written
	 * here only through these two helpers.
	 */
	private List<SYContentParserBean> getSYList() {
		return MainActivity.getInstance_2().syList;
	}
	
	private void setSYList(List<SYContentParserBean> l) {
		MainActivity.getInstance_2().syList = l;
	}
	
	/**
	 * Redraws the project pager from the shared list; the arrows stay invisible unless there are
	 * at least two items.
	 */
	private void setSYUI() {
		try {
			viewPager.removeAllViews();
			
			leftIV.setVisibility(View.INVISIBLE);
			rightIV.setVisibility(View.INVISIBLE);
			
			if(getSYList() != null && getSYList().size() > 0) {
				pagerAdapter = new HomePagerAdapter(this, getSYList());
				viewPager.setAdapter(pagerAdapter);
				if(getSYList().size() > 1) {
					// Starts at the list size times 5000, a large multiple of the size; for 3
					// items that is item 15000.
					viewPager.setCurrentItem(getSYList().size() * 5000);
					leftIV.setVisibility(View.VISIBLE);
					rightIV.setVisibility(View.VISIBLE);
				}
				// Passes the item count to the refresh view, or 0 when the list is null or empty.
				prv.setVPControl(getSYList().size());
			} else {
				prv.setVPControl(0);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 将金额转换为带单位的文字
	 */
	private String getFromStr(Double d) {
		String s = null;
		try {
			if(d < 0.1) { // 分
				s = ((int)(d * 100)) + "分";
			} else if(d < 1) { // 角
				s = ((int)(d * 10)) + "角";
			} else if(d < 100) { // 元
				s = ((int)(d * 1)) + "元";
			} else if(d < 1000) { // 百元
				s = ((int)(d / 100)) + "百";
			} else if(d < 10000) { // 千元
				s = ((int)(d / 1000)) + "千";
			} else { // 万元
				s = ((int)(d / 10000)) + "万";
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return s;
	}

	/**
	 * 获取顶部广告数据
	 * @param inSilence 是否静默请求
	 */
	private void getBanners(boolean inSilence) {
		// Requests banners under the totalTotalappinfo key with an encoded typeId of "1"; the
		// callback parses the decoded reply as a JSON array of BannerBean and touches storage and
		// the pager only when the result differs.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("typeId", Des2.encode("1"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappinfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if(Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							JSONArray ja = new JSONArray(s);
							List<BannerBean> bannerList = new ArrayList<BannerBean>();
							// An empty array still produces an empty list, which is saved and
							// clears the banner area if it differs from the cache.
							if(ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									BannerBean bean = new Gson().fromJson(ja.getJSONObject(i).toString(), BannerBean.class);
									bannerList.add(bean);
								}
							}
							String oldJson = Utility.getStringFromMainSP(HomeActivity.this, "SP_MAIN_BANNER_JSON");
							BannerParserBean parserBean = new BannerParserBean();
							parserBean.setContent(bannerList);
							// The comparison uses the re-serialized wrapper, the same form
							// initData reads back, so identical content neither rebuilds the pager
							// nor resets the dots.
							String newJson = new Gson().toJson(parserBean);
							if(Utility.isNull(oldJson) || !newJson.equals(oldJson)) {
								Utility.saveStringToMainSP(HomeActivity.this, "SP_MAIN_BANNER_JSON", newJson);
								setTop(bannerList);
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取首页数据
	 */
	private void getHomeData() {
		// Requests home data under totalTotalappMainHome, adding the encoded customer id only when
		// an account is logged in; anonymous requests send no map.
		try {
			RequestBean bean = new RequestBean();
			if(Utility.getCurrentAccount(this) != null) {
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
				bean.setRequestDataMap(map);
			}
			bean.setContext(this);
			bean.setKey("totalTotalappMainHome");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if(Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							HomeParserBean bean = new Gson().fromJson(s, HomeParserBean.class);
							if(bean != null && bean.getInvmProjs() != null) {
								// Code 1 is treated as success; any other code shows the server's
								// message if there is one and leaves the screen as it was.
								if(bean.getInvmProjs().getCode() == 1) {
									if(bean.getInvmProjs().getData() != null) {
										String oldCache = Utility.getStringFromMainSP(HomeActivity.this, "SP_MAIN_CACHE_HOME_DATA");
										// The cache is compared as the decoded string, so the
										// shared list is replaced and the UI rebuilt only when the
										// response text changes.
										if(Utility.isNull(oldCache) || !oldCache.equals(s)) {
											Utility.saveStringToMainSP(HomeActivity.this, "SP_MAIN_CACHE_HOME_DATA", s);
											setSYList(bean.getInvmProjs().getData());
											setSYUI();
										}
									}
								} else if(Utility.isNotNull(bean.getInvmProjs().getMsg())) {
									showToastShort(bean.getInvmProjs().getMsg());
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					} finally {
						// Runs after every response, including failures, so the pull-to-refresh
						// header always closes.
						prv.onHeaderRefreshComplete();
						
						// 首次进入显示引导页
						if(Utility.getIntFromMainSP(HomeActivity.this, "SP_MAIN_HOME_GUIDE", 0) <= 0) {
							// The flag is saved before the popup opens, so while it stays stored
							// the guide is not shown again, even though this callback runs after
							// every resume.
							Utility.saveIntToMainSP(HomeActivity.this, "SP_MAIN_HOME_GUIDE", 1);
							initPopuWindow();
						}
					}
				}
			}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 判断是否可领取流量
	 */
	private void judgeGet(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("tel", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			map.put("device_id", Des2.encode(Utility.getImei(this)));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("flowFlowappjudgeget");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if(Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							if(s.equals("102")){
								showToastShort("传入值不存在");
							}else if(s.equals("101")){
								showToastShort("session参数不存在");
							}else if(s.equals("104")){
								showToastShort("暂无活动");
							}else{
								// 去领流量页面
								startActivity(new Intent(HomeActivity.this, GetTrafficActivity.class));
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取基金信息
	 */
	public void getFundList(){
		// Loads the fund list for the logged-in customer; the caller must ensure an account
		// exists, because its customer id is read here without a null check.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappjijin");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						// Only a 200 status with a non-empty body is parsed; a missing body or any
						// other status shows a failure toast and calls back().
						if(statusCode == 200) {
							if(Utility.isNotNull(json)) {
								String s = Des2.decodeValue(json);
								FundListParserBean bean = new Gson().fromJson(s, FundListParserBean.class);
								if(bean != null && bean.getContent() != null && bean.getContent().size() > 0) {
									// 缓存基金列表
									Utility.saveStringToMainSP(HomeActivity.this, "SP_MAIN_CACHE_FUND_LIST", s);
									
									// The decoded list is cached before navigating; exactly one
									// fund opens JubaoGoldActivity with its product id and fund
									// type, and more than one opens FundListActivity.
									if(bean.getContent().size() == 1) {
										Intent intent = new Intent(HomeActivity.this, JubaoGoldActivity.class);
										intent.putExtra("KEY_PRODUCT_ID", bean.getContent().get(0).getProduct_id());
										intent.putExtra("KEY_FUND_TYPE", bean.getContent().get(0).getFundtype());
										startActivity(intent);
									} else {
										startActivity(new Intent(HomeActivity.this, FundListActivity.class));
									}
								} else {
									// A parsed but empty list only shows the toast and stays on
									// this screen.
									showToastShort("获取基金信息失败");
								}
							} else {
								showToastShort("获取基金信息失败");
								back();
							}
						} else {
							showToastShort("获取基金信息失败");
							back();
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						showToastShort("获取基金信息失败");
						back();
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 轮换广告
	 */
	Handler handler = new Handler() {
		// Each tick advances the banner one page, wrapping from the last page to 0 (with 3
		// banners: 0, 1, 2, 0), and queues the next tick 4000 ms later; with fewer than two
		// banners no tick is queued, so rotation stops until something reschedules it.
		@Override
		public void handleMessage(Message msg) {
			if(adapter != null && adapter.getCount() > 1) {
				
				int position = topVP.getCurrentItem();
				
				if (position < adapter.getCount() - 1) {
					topVP.setCurrentItem(position + 1, true);
				} else {
					topVP.setCurrentItem(0, true);
				}
				
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 4000);
			}
		}
	};
	
	@Override
	public void onResume() {
		// Restarts rotation and refreshes home data each time the screen returns; that response
		// then closes the refresh header and may open the guide.
		super.onResume();
		
		Utility.getIntFromMainSP(this, "SP_MAIN_FROM", -1);
		Utility.removeValueFromMainSP(this, "SP_MAIN_FROM");
		
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 4000);
		
		getHomeData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels pending ticks so the banner does not advance while the screen is not in the
		// foreground.
		handler.removeMessages(0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

	@Override
	protected void back() {
		// Back navigation is delegated to MainActivity's instance, which getFundList also uses on
		// failure.
		MainActivity.getInstance_2().back();
	}

}
