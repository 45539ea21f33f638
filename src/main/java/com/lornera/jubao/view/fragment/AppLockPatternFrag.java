/*
 * Wraps a PatternView and reports drawing progress to a SelectionListener. Each cell added reports
 * the current pattern string with true through setItemEnabled. Finishing a pattern reports it with
 * its validity through setItemChecked and then clears the view, with a delay and the wrong display
 * mode when the pattern is invalid. Clearing reports the validity of the view's remaining string
 * through setAllChecked. A pattern is valid when it is non-empty and splits on "&" into more than
 * three parts.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eking.curtain.lockpattern.PatternView;
import com.lornera.jubao.R;
import com.lornera.jubao.view.event.SelectionListener;
import org.aspectj.lang.JoinPoint;

/**
 * 手势界面片段
 */

public class AppLockPatternFrag extends AppBaseFrag {

	/** 手势视图 */
	private PatternView patternView;

	/** 手势事件回调监听器 */
	private SelectionListener listener;

	/** 手势错误延迟时长 */
	private int errorDelay = 200;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_app_lockpattern, container, false);

		patternView = (PatternView) view.findViewById(R.id.patternview_app_lockpatternview);

		return view;
	}

	/**
	 * 设置手势错误延时
	 */
	public void setErrorDelay(int errorDelay) {
		this.errorDelay = errorDelay;
	}

	/**
	 * 设置回调监听器
	 */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 检验当前手势解锁操作值是否有效
	 */
	public boolean isValidPattern(String value) {
		if ((value == null) || (value.length() == 0)) {
			return false;
		} else if (value.split("&").length <= 3) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 返回手势解锁错误延时时长
	 */
	public int getErrorDelay() {
		return this.errorDelay;
	}

	@Override
	public void initComponents() {

	}

	@Override
	public void bindListeners() {
		// 设置手指绘制过程中每经过一个点的事件监听器
		patternView.setOnPatternCellAddedListener(new PatternView.CellAddedListener() {
			@Override
			public void onCellAdded() {
				String docId = patternView.getPatternString();

				// The listener may be unset, so each callback checks for null before reporting.
				if (listener != null) {
					listener.setItemEnabled(docId, true);
				}
			}
		});

		// 设置手势结束事件监听器
		patternView.setOnPatternDetectedListener(new PatternView.PatternDetectedListener() {
			@Override
			public void onPatternDetected() {
				String pattern = patternView.getPatternString();
				boolean valid = isValidPattern(pattern);

				if (listener != null) {
					listener.setItemChecked(pattern, valid);
				}

				if (!valid) {
					// An invalid pattern stays visible in the wrong mode for errorDelay
					// milliseconds, 200 by default, before it is cleared.
					patternView.setDisplayMode(PatternView.DisplayMode.Wrong); // 设置显示模式为错误状态

					patternView.clearPatternDelayed(getErrorDelay());
				} else {
					// A valid pattern is cleared at once, which fires the cleared listener below.
					patternView.clearPattern();
				}
			}
		});

		// 设置手势清空事件监听器
		patternView.setOnPatternClearedListener(new PatternView.PatternClearedListener() {
			@Override
			public void onPatternCleared() {
				String docId = patternView.getPatternString();
				boolean val = isValidPattern(docId);

				if (listener != null) {
					listener.setAllChecked(val);
				}
			}
		});
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View createView(AppLockPatternFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
