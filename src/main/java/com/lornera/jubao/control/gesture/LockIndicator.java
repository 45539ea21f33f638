/*
 * Draws the gesture grid's 3x3 layout in miniature, filling each dot whose digit occurs in the
 * text given to setPath and outlining the rest.
 */
package com.lornera.jubao.control.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势图案的缩略指示: 九个小点, 已绘制图案 ("1"..."9") 中的点实心显示.
 */
public class LockIndicator extends View {

	private String path = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context) {
		this(context, null);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#FF1E88E5"));
	}

	public void setPath(String path) {
		// Null is stored as empty text, so onDraw can call indexOf without a check; every dot then
		// shows as an outline.
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		for (int i = 0; i < 9; i++) {
			// Only membership counts, not order: "3" fills the top-right dot, index 2, and
			// characters outside 1 to 9 are ignored.
			paint.setStyle(path.indexOf((char) ('1' + i)) >= 0 ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, cell / 4, paint);
		}
	}
}
