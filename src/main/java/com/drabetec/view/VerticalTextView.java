/*
 * A TextView drawn a quarter turn rotated. Measurement and frame swap width and height so the text
 * is laid out as if horizontal. draw then rotates the canvas so the text reads top to bottom, or
 * bottom to top when the declared vertical gravity is bottom.
 */
package com.drabetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {

	final boolean topDown;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int gravity = getGravity();
		// Bottom gravity selects bottom-up reading. It is replaced by top gravity, and the
		// horizontal gravity bits are kept.
		if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
			topDown = false;
		} else
			topDown = true;
	}

	@Override
	public void draw(Canvas canvas) {
		if (topDown) {
			// Rotating 90 degrees turns the text's x axis downward; translating by the height
			// first keeps the rotated text inside the view.
			canvas.translate(getHeight(), 0);
			canvas.rotate(90);
		} else {
			// Rotating -90 degrees turns the text's x axis upward, starting at the bottom edge
			// given by getWidth.
			canvas.translate(0, getWidth());
			canvas.rotate(-90);
		}
		// The clip is applied in rotated coordinates, so it bounds the text's unrotated layout
		// area.
		canvas.clipRect(0, 0, getWidth(), getHeight());
		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are passed swapped so the text measures its length against the available
		// height, then the results are swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Keeps the top-left corner and swaps width and height, e.g. l=0,t=0,r=40,b=200 becomes
		// 0,0,200,40.
		return super.setFrame(l, t, l + (b - t), t + (r - l));
	}

}
