/*
 * Fragment showing two tabbed record lists, due-in and received, with summary amounts above them.
 * onCreateView hands its body to the FragmentAspectj aspect through an
 * InvRepayCalendarListFragCall closure, which calls inflateView to inflate the layout and bind the
 * widgets. initComponents then creates the message handler and the pager, whose two
 * InvRepayCalendarListView pages get the record lists and the activity. Tab highlighting follows
 * page changes, tab reselection and taps on the two summary blocks, all through selectTab. Summary
 * amounts come from showAllSummary or from a what-2 handler message carrying an
 * InvRepayCalendarBean.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.beans.InvRepayCalendarBean;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexPageAdapter;
import com.lornera.jubao.view.event.SimplePageListener;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class InvRepayCalendarListFrag extends AppBaseFrag implements BaseView {

	/**
	 * Static descriptor of onCreateView's execution join point. It is built once in the static
	 * block, before any instance exists, and onCreateView uses it to make its join point.
	 */
	private static JoinPoint.StaticPart onCreateViewStaticPart = null;

	static {
		initJoinPoints();
	}

	private LinearLayout dueInLayout;

	private TextView dueInLabel;

	private TextView dueInAmount;

	private ImageView dueInArrow;

	private LinearLayout receivedLayout;

	private TextView receivedLabel;

	private TextView receivedAmount;

	private ImageView receivedArrow;

	private PagerSlidingTabStrip tabStrip;

	private ViewPager pager;

	private ActivityHandler messageHandler;

	private InvestApi repository;

	/**
	 * Both are null until setupPager runs, and refreshLists depends on them.
	 */
	InvRepayCalendarListView dueInList;
	InvRepayCalendarListView receivedList;

	private List<CouponPage> tabFragments;

	private PagerAdapter pagerAdapter;

	// 页面tab
	private int selectedTab = 0;

	/**
	 * These are created in initComponents and handed to the two pages in setupPager. This class
	 * never fills them itself.
	 */
	private List<InvRepayCalendarRecordBean> dueInRecords;
	private List<InvRepayCalendarRecordBean> receivedRecords;

	/**
	 * Host activity, set in initComponents. Both summary methods send their warm prompt to it.
	 */
	private InvRepayCalendarActivity activity;

	/**
	 * 创建视图并绑定控件
	 */
	static final View inflateView(InvRepayCalendarListFrag frag, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		// This method is static and fed from the closure's state, so it writes every widget
		// through the frag parameter. The joinPoint argument is not used here.
		View view = inflater.inflate(R.layout.frag_invest_repaycalendarlist, container, false);
		frag.dueInLayout = (LinearLayout) view.findViewById(R.id.ll_invest_repaycalendarlist_duein);
		frag.dueInLabel = (TextView) view.findViewById(R.id.tv_invest_repaycalendarlist_dueinlable);
		frag.dueInAmount = (TextView) view.findViewById(R.id.tv_invest_repaycalendarlist_duein);
		frag.dueInArrow = (ImageView) view.findViewById(R.id.iv_invest_repaycalendarlist_duein);
		frag.receivedLayout = (LinearLayout) view.findViewById(R.id.ll_invest_repaycalendarlist_received);
		frag.receivedLabel = (TextView) view.findViewById(R.id.tv_invest_repaycalendarlist_receivedlable);
		frag.receivedAmount = (TextView) view.findViewById(R.id.tv_invest_repaycalendarlist_received);
		frag.receivedArrow = (ImageView) view.findViewById(R.id.iv_invest_repaycalendarlist_received);
		frag.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_invest_repaycalendarlist);
		frag.pager = (ViewPager) view.findViewById(R.id.vp_invest_repaycalendarlist);
		return view;
	}

	/**
	 * 选中tab
	 *
	 * @param index
	 */
	private void selectTab(int index) {
		// This only recolours the two summary blocks and toggles their arrows: index 0 highlights
		// due-in, 1 highlights received, and any other value greys both. It does not move the
		// pager.
		this.selectedTab = index;
		int mainColor = ContextCompat.getColor(getContext(), R.color.primary_bg_gray_light);
		int normalColor = ContextCompat.getColor(getContext(), R.color.primary_txt_gray_mid_group);
		dueInLabel.setTextColor(index==0? mainColor: normalColor);
		dueInAmount.setTextColor(index==0? mainColor: normalColor);
		dueInArrow.setVisibility(index==0? View.VISIBLE: View.INVISIBLE);
		receivedLabel.setTextColor(index==1? mainColor: normalColor);
		receivedAmount.setTextColor(index==1? mainColor: normalColor);
		receivedArrow.setVisibility(index==1? View.VISIBLE: View.INVISIBLE);
	}

	/**
	 * 初始化切面连接点
	 */
	private static void initJoinPoints() {
		// Modifier "1" means public. The parameter types and names describe onCreateView to the
		// AspectJ runtime and must stay in step with its signature.
		Factory factory = new Factory("InvRepayCalendarListFrag.java", InvRepayCalendarListFrag.class);
		onCreateViewStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.investment.calendar.InvRepayCalendarListFrag",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 84);
	}

	/**
	 * Null messages or payloads are ignored, and only a successful result with data updates the
	 * summary. The data is cast to InvRepayCalendarBean, so a what-2 message must carry that type.
	 */
	public void handleDataMessage(Message msg) {
		if(msg == null || msg.obj == null) {
			return;
		}
		LoadResult result = (LoadResult) msg.obj;
		if(result != null && result.success && result.data != null) {
			showSummary((InvRepayCalendarBean) result.data);
		}
	}

	/**
	 * 绑定表单数据
	 *
	 * @param all
	 * @param fast
	 */
	public void showAllSummary(InvRepayCalendarAllBean all, boolean fast) {
		// Both amounts pass through CommonUtil.formatAmount. With fast set to true only the two
		// amounts change; with false, warmPrompt is also forwarded to the activity.
		dueInAmount.setText(CommonUtil.formatAmount(all.unreceivedAmount));

		receivedAmount.setText(CommonUtil.formatAmount(all.receivedAmount));

		if (!fast) {
			activity.showWarmPrompt(all.warmPrompt);
		}
	}

	/**
	 * 绑定表单数据
	 *
	 * @param data
	 */
	public void showSummary(InvRepayCalendarBean data) {

		dueInAmount.setText(CommonUtil.formatAmount(data.waitCash));

		receivedAmount.setText(CommonUtil.formatAmount(data.alreadyCash));

		// This requires activity, which is set in initComponents.
		activity.showWarmPrompt(data.warmPrompt);
	}

	/**
	 * 刷新列表数据
	 */
	public void refreshLists() {
		// Reloads both pages with loadData(false).
		dueInList.loadData(false);
		receivedList.loadData(false);
	}

	/**
	 * 加载页面数据
	 */
	private void setupPager() {

		// Title order must match tabFragments: index 0 is due-in and 1 is received, the same
		// indexes that selectTab highlights.
		List<String> titles = new ArrayList<String>();
		titles.add("待收款");
		titles.add("已收款");

		// 创建page
		tabFragments = new ArrayList<>();
		// 创建view
		dueInList = new InvRepayCalendarListView(getContext(), 2, dueInRecords, activity);
		// The pages get type codes 2 and 3 and their own record lists. setFragment links each page
		// back to this fragment.
		receivedList = new InvRepayCalendarListView(getContext(), 3, receivedRecords, activity);
		dueInList.setFragment(this);
		receivedList.setFragment(this);
		// 传值
		tabFragments.add(dueInList);
		tabFragments.add(receivedList);

		/** 委托父类初始化 **/
		pagerAdapter = new IndexPageAdapter(getContext(), tabFragments, titles) {
			@Override
			public CharSequence getPageTitle(int position) {
				// Out-of-range positions get an empty title instead of an index error.
				if (position >= titles.size()) {
					return "";
				}
				return titles.get(position);
			}
		};

		// tab初始化
		pager.setAdapter(pagerAdapter);
		// 设置viewpager初始化
		tabStrip.setViewPager(pager);
		// Side padding is a quarter of the screen width minus 10, so a width of 1080 gives 260 on
		// each side.
		tabStrip.setTabPaddingLeftRight(CommonUtil.getScreenWidth() / 4 - 10);
		// 设置tab样式
		tabStrip.setClickable(true);
		// Tapping the tab that is already selected fires no page change, so the highlight is
		// re-applied here.
		tabStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
			@Override
			public void onTabReselected(int tabIndex) {
				selectTab(tabIndex);
			}
		});
		// 绑定页面切换时事件
		pager.addOnPageChangeListener(new SimplePageListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the summary highlight in step with swipes.
				selectTab(position);
			}
		});
		// 初始选中页
		pager.setCurrentItem(0);
	}

	/*******************************************************************************
	 * 1.初始页面参数
	 * *****************************************************************************
	 */

	@Override
	public void initComponents() {

		// 初始化服务
		repository = ServiceFactory.getProductService();
		// The cast requires the host to be InvRepayCalendarActivity, which the warm-prompt calls
		// depend on.
		activity = (InvRepayCalendarActivity)getActivity();

		// These are created before setupPager, which passes them to the two pages.
		dueInRecords = new ArrayList<>();
		receivedRecords = new ArrayList<>();

		/** 处理发送来的消息 **/
		messageHandler = new ActivityHandler(getActivity()) {

			@Override
			public void handleMessage(Message msg) {
				// Loading is hidden for every message, whatever its what code, and only code 2 is
				// handled further.
				hideLoading();

				switch(msg.what) {
					case 2:
						handleDataMessage(msg);
						break;

					default:
						break;
				}
			}

		};
		// This must run after activity and the record lists are set, because setupPager passes
		// them to the pages.
		setupPager();// 页面数据

	}

	/**
	 * 添加行为事件
	 */
	@Override
	public void bindListeners() {

		// Each click listener builds its own AspectJ click join point so that
		// ViewOnClickListenerAspectj can report the tap.
		dueInLayout.setOnClickListener(new View.OnClickListener() {
			private JoinPoint.StaticPart onClickStaticPart = null;

			{
				initJoinPoint();
			}

			private void initJoinPoint() {
				// The signature names this anonymous class InvRepayCalendarListFrag$2; the
				// receivedLayout listener uses $3.
				Factory factory = new Factory("InvRepayCalendarListFrag.java", getClass());
				onClickStaticPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.calendar.InvRepayCalendarListFrag$2",
						"android.view.View", "v", "", "void"), 133);
			}

			@Override
			public void onClick(View v) {
				try {
					// The join point is made before the body runs, and the finally block reports
					// the click even if selectTab or setCurrentItem throws.
					JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
					try {
						selectTab(0);
						pager.setCurrentItem(0);
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					// The generic cast in rethrow lets any Throwable leave onClick without a
					// throws clause; the call never returns normally.
					throw rethrow(throwable);
				}
			}

			// 不经声明地重新抛出异常
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});

		receivedLayout.setOnClickListener(new View.OnClickListener() {
			private JoinPoint.StaticPart onClickStaticPart = null;

			{
				initJoinPoint();
			}

			private void initJoinPoint() {
				Factory factory = new Factory("InvRepayCalendarListFrag.java", getClass());
				onClickStaticPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.calendar.InvRepayCalendarListFrag$3",
						"android.view.View", "v", "", "void"), 142);
			}

			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
					try {
						// If the page actually changes, setCurrentItem also fires onPageSelected,
						// which calls selectTab again with the same index.
						selectTab(1);
						pager.setCurrentItem(1);
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}

			// 不经声明地重新抛出异常
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The three arguments are packed into the join point, matching the signature built in
			// initJoinPoints.
			JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
					new Object[]{inflater, container, savedInstanceState});
			FragmentAspectj aspectj = FragmentAspectj.aspectOf();
			// The slot order must match InvRepayCalendarListFragCall. The aspect runs the closure,
			// which calls inflateView and returns its View.
			Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
			// 交由切面执行原方法体
			return (View) aspectj.fragmentOnCreateViewMethod(
					new InvRepayCalendarListFragCall(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the aspect, checked or not, propagates unchanged.
			throw rethrow(throwable);
		}
	}

	// 不经声明地重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets the compiler accept throwing any Throwable. The
		// RuntimeException return type exists only so that callers can write throw rethrow(...).
		throw (T) thrown;
	}
}
