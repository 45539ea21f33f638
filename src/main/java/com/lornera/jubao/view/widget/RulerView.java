package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal ruler of values (e.g. reinvest terms in days): one big mark per value, spaced by
 * the partition width, with the given number of small marks between them. The selected value sits
 * under the centre line; dragging moves the ruler and, on release, it settles on the nearest value
 * and tells the listener (value, previous value, index). setmSite tells it too: the caller takes
 * the selected term's rates and the server's default rate from that first call. Written from its caller
 * (InvMyInvestReinvestEditActivity's term ruler).
 */
public class RulerView extends View {

	/** Told when the selected value changes. */
	public interface ValueChangeListener {
		void onValueChanged(int current, int from, int position);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<Integer> values = new ArrayList<Integer>();
	private int originSite;
	private int mSite;
	private int originValueSmall;
	private float partitionWidth;
	private int smallPartitionCount = 1;
	private ValueChangeListener listener;
	private float offset;
	private float downX;

	public RulerView(Context context) {
		super(context);
		setPartitionWidthInDP(40);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPartitionWidthInDP(40);
	}

	public void setValues(List<Integer> values) {
		this.values = values == null ? new ArrayList<Integer>() : values;
		invalidate();
	}

	/** The index the ruler starts on. */
	public void setOriginSite(int site) {
		originSite = site;
	}

	/** Moves the ruler to the index and tells the listener the value now selected. */
	public void setmSite(int site) {
		int from = mSite;
		mSite = site;
		offset = 0;
		invalidate();
		if (listener != null && site >= 0 && site < values.size()) {
			listener.onValueChanged(values.get(site), from >= 0 && from < values.size() ? values.get(from) : values.get(site), site);
		}
	}

	/** The small-mark value at the start of each partition. */
	public void setOriginValueSmall(int value) {
		originValueSmall = value;
	}

	public void setPartitionWidthInDP(int dp) {
		partitionWidth = dp * getResources().getDisplayMetrics().density;
		invalidate();
	}

	public void setSmallPartitionCount(int count) {
		smallPartitionCount = Math.max(1, count);
		invalidate();
	}

	public void setValueChangeListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	/** Selects the index, telling the listener when it changes. */
	private void selectSite(int site) {
		if (values.isEmpty()) {
			return;
		}
		site = Math.max(0, Math.min(site, values.size() - 1));
		if (site != mSite) {
			setmSite(site);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			offset = event.getX() - downX;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int moved = Math.round(-offset / partitionWidth);
			offset = 0;
			selectSite(mSite + moved);
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		float height = getHeight();
		paint.setColor(Color.GRAY);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < values.size(); i++) {
			float x = centre + (i - mSite) * partitionWidth + offset;
			canvas.drawLine(x, 0, x, height / 3, paint);
			canvas.drawText(String.valueOf(values.get(i)), x, height * 2 / 3, paint);
			if (i < values.size() - 1) {
				for (int s = 1; s < smallPartitionCount; s++) {
					float sx = x + s * partitionWidth / smallPartitionCount;
					canvas.drawLine(sx, 0, sx, height / 6, paint);
				}
			}
		}
		paint.setColor(Color.RED);
		canvas.drawLine(centre, 0, centre, height / 2, paint);
	}
}
