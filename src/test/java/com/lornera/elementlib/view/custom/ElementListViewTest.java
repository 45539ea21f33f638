/*
 * Checks the pull-to-refresh cycle of ElementListView under Robolectric. A subclass builds the
 * header views in code, the test feeds touch sequences straight into onTouchEvent, and it reads
 * the header label and progress-bar visibility after each step. A short drag must not refresh. A
 * long drag shows the release label and refreshes once on release. A drag during a refresh is
 * ignored. onRefreshComplete restores the pull label and hides the progress bar.
 */
package com.lornera.elementlib.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.elementlib.control.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElementListViewTest {

	/** Plays the app's PullToRefreshListView: builds the header in code. */
	static class TestListView extends ElementListView {
		/**
		 * Null attributes, so nothing comes from XML; the header exists only through setHeaderView
		 * below.
		 */
		TestListView(Context context) {
			super(context, null);
		}

		@Override
		protected void setHeaderView() {
			// Every header field the assertions read is given a real view here, so getText and
			// getVisibility work on plain views.
			mRefreshViewContainer = new LinearLayout(getContext());
			mRefreshView = new LinearLayout(getContext());
			mRefreshViewText = new TextView(getContext());
			mArrow = new ImageView(getContext());
			mRefreshViewProgress = new ProgressBar(getContext());
			mRefreshView.addView(mArrow);
			mRefreshView.addView(mRefreshViewProgress);
			mRefreshView.addView(mRefreshViewText);
			mRefreshViewContainer.addView(mRefreshView);
		}
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, x is fixed at 10 and meta state is 0; only the
		// action and y vary between calls.
		MotionEvent ev = MotionEvent.obtain(now, now, action, 10, y, 0);
		// Calls onTouchEvent directly, so the parent's interception and dispatch are skipped.
		view.onTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void pullPastHeaderRefreshesAndCompleteResets() {
		Context context = RuntimeEnvironment.getApplication();
		TestListView list = new TestListView(context);
		// The assertions show how the three labels are used: ok is the pull text, yes the release
		// text and no the refreshing text.
		list.init(0, android.R.string.ok, android.R.string.yes, android.R.string.no);
		// A one-element array lets the anonymous listener increment a counter that the test reads
		// afterwards.
		final int[] refreshes = { 0 };
		list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		String pull = context.getString(android.R.string.ok);
		assertEquals(pull, list.mRefreshViewText.getText().toString());

		// a short pull snaps back without refreshing
		touch(list, MotionEvent.ACTION_DOWN, 0);
		// A 1-pixel move is too small to arm a refresh, so the following UP must leave the counter
		// at 0.
		touch(list, MotionEvent.ACTION_MOVE, 1);
		touch(list, MotionEvent.ACTION_UP, 1);
		assertEquals(0, refreshes[0]);

		// a long pull shows the release label, then refreshes on release
		touch(list, MotionEvent.ACTION_DOWN, 0);
		// A 2000-pixel drag is far past any header height, so the label switches to the release
		// text before the finger lifts.
		touch(list, MotionEvent.ACTION_MOVE, 2000);
		assertEquals(context.getString(android.R.string.yes), list.mRefreshViewText.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 2000);
		assertEquals(1, refreshes[0]);
		assertEquals(context.getString(android.R.string.no), list.mRefreshViewText.getText().toString());
		assertEquals(View.VISIBLE, list.mRefreshViewProgress.getVisibility());

		// while refreshing, further pulls do not start another refresh
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, 2000);
		touch(list, MotionEvent.ACTION_UP, 2000);
		assertEquals(1, refreshes[0]);

		list.onRefreshComplete();
		assertEquals(pull, list.mRefreshViewText.getText().toString());
		assertEquals(View.GONE, list.mRefreshViewProgress.getVisibility());
	}
}
