/*
 * Touch events feed addPoint, which hit-tests the finger against a 3x3 grid sized from the view's
 * shorter side and appends each newly caught index to path. onDraw reads path to fill the caught
 * dots, join them in order, and trail a line to the finger while drawing is true. ACTION_UP runs
 * finishGesture, which turns path into a digit string and sends it to one callback chosen by
 * isVerify. clear() resets path and drawing so the next attempt starts empty.
 */
package com.lornera.jubao.control.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势图案的九个点与连线: 手指划过的点依次连起, 抬起时把经过的点 ("1"..."9", 从左上起逐行) 交给回调.
 * 校验模式下与给定密码比较, 结果由 checkedSuccess / checkedFail 通知.
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** 绘制完成, inputCode 为经过的点 */
		void onGestureCodeInput(String inputCode);

		/** 校验通过 */
		void checkedSuccess();

		/** 校验失败 */
		void checkedFail();
	}

	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;
	/**
	 * Grid indices 0..8 in the order first caught; each index appears at most once.
	 */
	private final List<Integer> path = new ArrayList<Integer>();
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX;
	private float touchY;
	private boolean drawing;

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		pointPaint.setColor(Color.parseColor("#FF1E88E5"));
		linePaint.setColor(Color.parseColor("#FF1E88E5"));
		linePaint.setStrokeWidth(6f);
	}

	/**
	 * Side of one grid square: a 300x450 view gives 100, so the grid fills the top-left 300x300
	 * area.
	 */
	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return cell() * (index % 3) + cell() / 2;
	}

	private float centerY(int index) {
		return cell() * (index / 3) + cell() / 2;
	}

	/**
	 * Returns the first index whose centre lies within a third of a cell of (x, y), or -1 when
	 * none does.
	 */
	private int hit(float x, float y) {
		float c = cell();
		// Before layout the size is 0, so no touch can match.
		if (c <= 0) {
			return -1;
		}
		for (int i = 0; i < 9; i++) {
			// With a cell of 100 the catch radius is about 33, twice the drawn dot radius of about
			// 16.7, so a touch need not land on the dot itself.
			if (Math.hypot(x - centerX(i), y - centerY(i)) < c / 3) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = cell() / 6;
		for (int i = 0; i < 9; i++) {
			pointPaint.setStyle(path.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(centerX(i), centerY(i), r, pointPaint);
		}
		for (int i = 1; i < path.size(); i++) {
			canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), linePaint);
		}
		// The segment from the last caught dot to the finger is drawn only during a gesture and
		// only once a dot has been caught.
		if (drawing && !path.isEmpty()) {
			int last = path.get(path.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts a fresh pattern, discarding whatever a delayed clear has not
			// yet wiped.
			path.clear();
			drawing = true;
			addPoint();
			break;
		case MotionEvent.ACTION_MOVE:
			addPoint();
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			finishGesture();
			break;
		default:
			break;
		}
		invalidate();
		// Returning true for every event keeps MOVE and UP coming after DOWN.
		return true;
	}

	private void addPoint() {
		int index = hit(touchX, touchY);
		// Sliding back over a caught dot adds nothing; dots passed between two caught ones are not
		// added either.
		if (index >= 0 && !path.contains(index)) {
			path.add(index);
		}
	}

	/** 经过的点 */
	String getCode() {
		StringBuilder sb = new StringBuilder();
		for (int index : path) {
			// Index 0 becomes digit 1, so path [0, 4, 8] yields "159".
			sb.append(index + 1);
		}
		return sb.toString();
	}

	private void finishGesture() {
		// A lift with no caught dot, or with no callback, ends without any callback.
		if (path.isEmpty() || callBack == null) {
			return;
		}
		String code = getCode();
		if (isVerify) {
			// A null passWord never equals the code, so that case always reports a failure.
			if (code.equals(passWord)) {
				callBack.checkedSuccess();
			} else {
				callBack.checkedFail();
			}
		} else {
			callBack.onGestureCodeInput(code);
		}
	}

	/** 清除连线 */
	void clear() {
		path.clear();
		drawing = false;
		invalidate();
	}
}
