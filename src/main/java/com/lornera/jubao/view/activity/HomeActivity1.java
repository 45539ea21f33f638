/*
 * Builds a home screen from several server responses: a paged banner strip with indicator dots
 * that auto-advances every 4000 ms, a notice line, a two-column grid of image tiles and a
 * recommended project list. Banner and list data are drawn first from cached JSON in the main
 * shared preferences and then refetched. Each fetch callback rewrites the cache and redraws only
 * when the response differs from the cached copy. The project list is stored on
 * MainActivity.getInstance_2() rather than on this activity. One Handler message (what 0) drives
 * paging, and drag events and lifecycle callbacks cancel and reschedule it.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.control.listener.OnRefreshListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.HomeListAdapter;
import com.lornera.jubao.control.adapter.HomePagerAdapter;
import com.lornera.jubao.control.adapter.HomeTopAdapter;
import com.lornera.jubao.domain.BannerBean;
import com.lornera.jubao.domain.BannerParserBean;
import com.lornera.jubao.domain.ExperienceInfoParserBean;
import com.lornera.jubao.domain.HFContentParserBean;
import com.lornera.jubao.domain.HomeParserBean;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.view.custom.PullToRefreshView;
import com.lornera.jubao.view.custom.UnScrollListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 主页
 */
public class HomeActivity1 extends BaseActivity
{
	private PullToRefreshView prv;
	private ViewPager topVP;
	private LinearLayout topPointLayout;
	private LinearLayout noticeLayout;
	private TextView noticeTV;
	private LinearLayout lay_dqtz, lay_jjtz, lay_xsty;
	private UnScrollListView listView;
	
	private LinearLayout hdLayout;

	private HomeListAdapter listAdapter;
	private int currentPosition = -1;
	
	private int galleryWidth, galleryHeight;
	
	/**
	 * Banner pager adapter. It is null when there are no banners, and the Handler checks for that
	 * before paging.
	 */
	private HomeTopAdapter adapter;
	
	private HomePagerAdapter pagerAdapter;
	
	private SyncImageLoader syncImageLoader;
	
	/**
	 * Parsed tiles in server order. Each tile view's tag is its index in this list, so setHD
	 * rebuilds the list together with hdLayout.
	 */
	private List<BannerBean> hdList = new ArrayList<BannerBean>();

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_home_1);
		
		prv = (PullToRefreshView) findViewById(R.id.home_prv);
		
		topVP = (ViewPager) findViewById(R.id.home_top_vp);
		topPointLayout = (LinearLayout) findViewById(R.id.home_top_point_layout);
		noticeLayout = (LinearLayout) findViewById(R.id.homepage_notice_layout);
		noticeTV = (TextView) findViewById(R.id.homepage_notice);
		lay_dqtz = (LinearLayout) findViewById(R.id.home_dqtz);
		lay_jjtz = (LinearLayout) findViewById(R.id.home_jjtz);
		lay_xsty = (LinearLayout) findViewById(R.id.home_xsty);
		listView = (UnScrollListView) findViewById(R.id.homepage_recommend_list);
		hdLayout = (LinearLayout) findViewById(R.id.home_hd_layout);

		listView.setFocusable(false);
		
		lay_dqtz.setOnClickListener(this);
		lay_jjtz.setOnClickListener(this);
		lay_xsty.setOnClickListener(this);
		
		ViewUtil.autoLayoutParamsBy720(this, topVP, 720, 432);
	}

	@Override
	protected void initData()
	{
		try
		{
			syncImageLoader = new SyncImageLoader(this);
			
			// Pull-to-refresh reloads all four sources. Banners are fetched with the silent flag
			// because something is already on screen.
			prv.setData(new OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					getBanners(true);
					getHF();
					getHomeData();
					getHD();
				}
			});

			topVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					System.out.println("position : " + position);
					// Only the dot whose index equals the selected page is highlighted. setTop
					// adds dots in banner order, so child i matches page i.
					for (int i = 0; i < topPointLayout.getChildCount(); i++)
					{
						ImageView iv = (ImageView) topPointLayout.getChildAt(i);
						iv.setImageResource(i == position ? R.drawable.icon_point_sel : R.drawable.icon_point);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				@Override
				public void onPageScrollStateChanged(int arg0)
				{
					// Dragging cancels the pending auto-advance, and returning to idle restarts
					// the 4000 ms countdown, so a manual swipe always gets a full interval before
					// the next automatic one. Settling leaves the schedule alone.
					switch (arg0)
					{
					case ViewPager.SCROLL_STATE_DRAGGING:
						handler.removeMessages(0);
						break;
					case ViewPager.SCROLL_STATE_IDLE:
						handler.removeMessages(0);
						handler.sendEmptyMessageDelayed(0, 4000);
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						break;
					}
				}
			});
			
			// Cached banners are drawn at once and the fetch runs with the silent flag. With no
			// cache, false is passed instead.
			String bannerJson = Utility.getStringFromMainSP(this, "SP_MAIN_BANNER_JSON");
			if(Utility.isNotNull(bannerJson))
			{
				BannerParserBean parserBean = new Gson().fromJson(bannerJson, BannerParserBean.class);
				setTop(parserBean.getContent());
				getBanners(true);
			}
			else
			{
				getBanners(false);
			}
			
			// A list already on the shared MainActivity instance is reused. Otherwise the cached
			// home response fills it. With neither, the list stays empty until getHomeData
			// returns; that call is not made here but from onResume.
			if(getSYList() == null)
			{
				String oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_HOME_DATA");
				if(Utility.isNotNull(oldCache))
				{
					HomeParserBean bean = new Gson().fromJson(oldCache, HomeParserBean.class);
					setSYList(bean.getInvmProjs().getData());
					setSYUI();
				}
			}
			else
			{
				setSYUI();
			}
			
			getHF();
			getHD();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Items with status 2 show the sold-out toast instead of opening
				// ProjectDetailActivity. The id and name are passed as KEY_ID and KEY_NAME extras.
				if(listAdapter.getItem(position).getStatus() == 2)
				{
					showToastShort(getResources().getString(R.string.sold_out));
				}
				else
				{
					startActivity(new Intent(HomeActivity1.this, 
							ProjectDetailActivity.class)
						.putExtra("KEY_ID", listAdapter.getItem(position).getId())
						.putExtra("KEY_NAME", listAdapter.getItem(position).getInvm_proj_name()));
			    }
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			// The first two tiles switch tabs through getParent() cast to MainActivity, so they
			// rely on that parent type. The third needs a logged-in account and otherwise sends
			// the user to LoginActivity.
			switch (v.getId())
			{
			case R.id.home_dqtz:
				((MainActivity) getParent()).toInvestmentActivity(R.id.main_tab_income, 
						InvestmentActivity.enum_from.from_dqtz.toString());
				break;
			case R.id.home_jjtz:
				((MainActivity) getParent()).toInvestmentActivity(R.id.main_tab_income, 
						InvestmentActivity.enum_from.from_jjtz.toString());
				break;
			case R.id.home_xsty:
				if(Utility.getCurrentAccount(this) == null)
				{
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				else
				{
					getTasteInfo();
				}
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The list lives on MainActivity.getInstance_2(), so a recreated home screen finds the list
	 * left by the previous one.
	 */
	private List<SYContentParserBean> getSYList()
	{
		return MainActivity.getInstance_2().syList;
	}
	
	private void setSYList(List<SYContentParserBean> l)
	{
		MainActivity.getInstance_2().syList = l;
	}
	
	/**
	 * Rebuilds the indicator dots, with the first one selected, and the pager adapter from
	 * bannerList. A null or empty list clears the pager by setting a null adapter. It then
	 * restarts the 4000 ms countdown, which the Handler ignores when there are fewer than two
	 * pages.
	 */
	private void setTop(List<BannerBean> bannerList)
	{
		try
		{
			topPointLayout.removeAllViews();
			if (bannerList!= null && bannerList.size() > 0)
			{
				for (int i = 0; i < bannerList.size(); i++)
				{
					ImageView iv = new ImageView(this);
					if(i == 0)
						iv.setImageResource(R.drawable.icon_point_sel);
					else
						iv.setImageResource(R.drawable.icon_point);
					topPointLayout.addView(iv, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				
				adapter = new HomeTopAdapter(this, bannerList);
			}
			else
			{
				adapter = null;
			}
			
			topVP.setAdapter(adapter);
			
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 4000);
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Requests banners under the key totalTotalappinfo and forwards inSilence unchanged to
	 * getDataFromServerSoapMagento.
	 */
	private void getBanners(final boolean inSilence)
	{
		try
		{
			RequestBean bean = new RequestBean();
			
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("typeId", Des2.encode("1"));
			bean.setRequestDataMap(map);
			
			bean.setContext(this);
			bean.setKey("totalTotalappinfo");
			
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
			{
				@Override
				public void processData(int statusCode, Object paramObject, String paramString)
				{
					try
					{
						// Ends the refresh header before any parsing, so a malformed response
						// still stops it.
						prv.onHeaderRefreshComplete();
						if(Utility.isNotNull(paramString))
						{
							// The decoded payload must be a JSON array. Each element is parsed
							// into a BannerBean.
							String s = Des2.decodeValue(paramString);
							JSONArray ja = new JSONArray(s);
							List<BannerBean> bannerList = new ArrayList<BannerBean>();
							if(ja != null && ja.length() > 0)
							{
								for(int i=0; i<ja.length(); i++)
								{
									BannerBean bean = new Gson().fromJson(ja.getJSONObject(i).toString(), BannerBean.class);
									bannerList.add(bean);
								}
							}
							
							// The new list is wrapped in BannerParserBean and serialized, the same
							// shape initData reads back. The pager is redrawn only when this JSON
							// differs from the cached copy, so an unchanged response keeps the
							// current page. An empty array still differs from a non-empty cache
							// and so clears the pager.
							String oldJson = Utility.getStringFromMainSP(HomeActivity1.this, "SP_MAIN_BANNER_JSON");
							BannerParserBean parserBean = new BannerParserBean();
							parserBean.setContent(bannerList);
							String newJson = new Gson().toJson(parserBean);
							if(Utility.isNull(oldJson) || !newJson.equals(oldJson))
							{
								Utility.saveStringToMainSP(HomeActivity1.this, "SP_MAIN_BANNER_JSON", newJson);
								setTop(bannerList);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}, inSilence);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void getHF()
	{
		try
		{
			RequestBean bean = new RequestBean();
			
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("helpid", Des2.encode("sygg"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalapphelpNews");
			
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
			{
				@Override
				public void processData(int statusCode, Object paramObject, String paramString)
				{
					try
					{
						// The notice row is hidden first. It is shown again only when the decoded
						// text starts with "[" and its first entry has non-blank full_content.
						// Only that first entry is rendered, as HTML.
						noticeLayout.setVisibility(View.GONE);
						if(Utility.isNotNull(paramString))
						{
							String s = Des2.decodeValue(paramString);
							if(Utility.isNotNull(s) && s.startsWith("["))
							{
								List<HFContentParserBean> list = new Gson().fromJson(s, new TypeToken<ArrayList<HFContentParserBean>>(){}.getType());
								if(list != null && list.size() > 0 && Utility.isNotNull(list.get(0)
										.getFull_content().trim()))
								{
									noticeTV.setText(Html.fromHtml(list.get(0).getFull_content()));
									noticeLayout.setVisibility(View.VISIBLE);
									noticeLayout.requestFocus();
									noticeTV.requestFocus();
								}
							}
						}
					}
					catch(Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, true);
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	private void getHomeData()
	{
		try
		{
			RequestBean bean = new RequestBean();
			
			// The uid parameter is sent only when an account is logged in. Anonymous requests
			// carry no request map.
			if(Utility.getCurrentAccount(this) != null)
			{
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
				bean.setRequestDataMap(map);
			}
			
			bean.setContext(this);
			bean.setKey("totalTotalappMainHome");
			
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() 
			{
				@Override
				public void processData(int statusCode, Object paramObject, String paramString)
				{
					try
					{
						if(Utility.isNotNull(paramString))
						{
							String s = Des2.decodeValue(paramString);
							HomeParserBean bean = new Gson().fromJson(s, HomeParserBean.class);
							if(bean != null && bean.getInvmProjs() != null)
							{
								if(bean.getInvmProjs().getCode() == 1)
								{
									if(bean.getInvmProjs().getData() != null)
									{
										String oldCache = Utility.getStringFromMainSP(HomeActivity1.this, "SP_MAIN_CACHE_HOME_DATA");
										// The comparison uses the decoded string, which is the
										// same text stored under SP_MAIN_CACHE_HOME_DATA. The list
										// and adapter are replaced only when it changed, so
										// resuming with an identical response leaves the list and
										// its scroll state untouched.
										if(Utility.isNull(oldCache) || !oldCache.equals(s))
										{
											Utility.saveStringToMainSP(HomeActivity1.this, "SP_MAIN_CACHE_HOME_DATA", s);
											setSYList(bean.getInvmProjs().getData());
											
											setSYUI();
										}
									}
								}
								else if(Utility.isNotNull(bean.getInvmProjs().getMsg()))
								{
									showToastShort(bean.getInvmProjs().getMsg());
								}
							}
						}
					}
					catch (Exception e)
					{
						LogTool.e(TAG, e);
					}
					finally
					{
						// Runs whether or not parsing succeeded. It stops the refresh header and
						// sets SP_MAIN_HOME_GUIDE to 1 when the value is absent or 0.
						prv.onHeaderRefreshComplete();
						if(Utility.getIntFromMainSP(HomeActivity1.this, "SP_MAIN_HOME_GUIDE", 0) <= 0)
						{
							Utility.saveIntToMainSP(HomeActivity1.this, "SP_MAIN_HOME_GUIDE", 1);
						}
					}
				}
			}, true);
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Fetches the tile grid under the key customerCustomergetbanner. If the decoded payload does
	 * not parse as a JSON array, the exception is logged and the grid keeps its previous content.
	 */
	private void getHD()
	{
		try
		{
			RequestBean bean = new RequestBean();
			
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("id", Des2.encode("12"));
			bean.setRequestDataMap(map);
			
			bean.setContext(this);
			bean.setKey("customerCustomergetbanner");
			
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() 
			{
				@Override
				public void processData(int statusCode, Object paramObject, String paramString)
				{
					try
					{
						if(Utility.isNotNull(paramString))
						{
							String s = Des2.decodeValue(paramString);
							JSONArray ja = new JSONArray(s);
							setHD(ja);
						}
					}
					catch (Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, true);
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Lays the tiles out two per row. Each even index inflates a new home_hd_item row, and the
	 * following odd index fills that row's second child. With five tiles, rows hold 0-1, 2-3 and 4
	 * alone. Only the ImageViews that are used are made visible, so an unused slot keeps the
	 * visibility set in the layout.
	 */
	private void setHD(JSONArray ja) throws Exception
	{
		
		hdList.clear();
		hdLayout.removeAllViews();

		if(ja != null && ja.length() > 0)
		{
			LinearLayout rowLayout = null;
			// Width is half the screen width minus 30 dp, and height keeps a 335:200 ratio. For a
			// 1080 px screen where dip2px(30) is 90: (1080 - 90) / 2 = 495 wide, and 495 * 200 /
			// 335 = 295 tall after integer division.
			int width = (Utility.getScreenWidth(this) - Utility.dip2px(this, 30)) / 2;
			int height = width * 200 / 335;
			for (int i = 0; i < ja.length(); i++)
			{
				BannerBean bean = new Gson().fromJson(ja.getJSONObject(i).toString(), BannerBean.class);
				hdList.add(bean);
				
				if(i%2 == 0)
				{
					rowLayout = (LinearLayout) View.inflate(this, R.layout.home_hd_item, null);
					hdLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				
				ImageView iv = (ImageView) rowLayout.getChildAt(i % 2);
				// The tag holds the tile index so the click handler can look it up in hdList. The
				// Integer tag is read back through String.valueOf and parseInt.
				iv.setTag(i);
				ViewUtil.autoLayoutParamsDirectly(iv, width, height);
				iv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int index = Integer.parseInt(String.valueOf(v.getTag()));
						BannerBean bean = hdList.get(index);
						Utility.setJump(HomeActivity1.this, bean, false);
					}
				});
				// The load index is the tile index. The callback finds the view at row index/2 and
				// column index%2. It skips the load when that row no longer exists, for example
				// after a later setHD left fewer rows.
				syncImageLoader.loadImage(i, bean.getImg_src(), "/jbw/img/", new OnFileLoadListener()
				{
					@Override
					public void onFileLoad(int index, String tag, Object data)
					{
						if(hdLayout.getChildCount() > index/2)
						{
							LinearLayout rowLayout = (LinearLayout) hdLayout.getChildAt(index/2);
							ImageView iv = (ImageView) rowLayout.getChildAt(index%2);
							iv.setImageBitmap((Bitmap) data);
						}
					}
					
					@Override
					public void onError(int index, String tag)
					{
					}
				});
				iv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Reached from onClick only when an account is logged in. The whole decoded JSON is handed to
	 * ExperienceActivity as KEY_JSON when its data list is non-empty; otherwise a toast is shown.
	 * It passes false where the background fetches pass true.
	 */
	private void getTasteInfo()
	{
		try
		{
			RequestBean bean = new RequestBean();
			bean.setContext(this);
			bean.setKey("expMoneygetProInfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>()
			{
				@Override
				public void processData(int statusCode, Object paramObject, String paramString)
				{
					try
					{
						if (Utility.isNotNull(paramString))
						{
							String s = Des2.decodeValue(paramString);
							ExperienceInfoParserBean bean = new Gson().fromJson(s, ExperienceInfoParserBean.class);
							if(bean.getData() != null && bean.getData().size() > 0)
							{
								startActivity(new Intent(HomeActivity1.this, 
										ExperienceActivity.class).putExtra("KEY_JSON", s));
							}
							else
							{
								showToastShort("暂无体验标信息");
							}
						}
					}
					catch(Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Builds a new adapter on every call and substitutes an empty list for null, so the list view
	 * always gets a non-null list.
	 */
	private void setSYUI()
	{
		listAdapter = new HomeListAdapter(this, getSYList() == null ? new ArrayList<SYContentParserBean>() : getSYList());
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * Moves the banner pager forward one page per message and wraps from the last page to 0. It
	 * reschedules itself only while there are at least two pages. With fewer, the chain stops
	 * until setTop, onResume or an idle scroll restarts it. Every send is preceded by
	 * removeMessages(0), so at most one page message is pending.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (adapter != null && adapter.getCount() > 1)
			{
				int position = topVP.getCurrentItem();
				if (position < adapter.getCount() - 1)
					topVP.setCurrentItem(position + 1, true);
				else
					topVP.setCurrentItem(0, true);

				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 4000);
			}
		};
	};
	
	/**
	 * Each return to the screen clears SP_MAIN_FROM, restarts auto-paging and refetches the home
	 * list. onPause, onStop and onDestroy each cancel the pending page message.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		Utility.removeValueFromMainSP(this, "SP_MAIN_FROM");
		
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 4000);
		getHomeData();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		handler.removeMessages(0);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		handler.removeMessages(0);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handler.removeMessages(0);
	}
	
	@Override
	protected void back()
	{
		// Back is handled by the MainActivity instance from getInstance_2() rather than by this
		// activity.
		MainActivity.getInstance_2().back();
	}
}
