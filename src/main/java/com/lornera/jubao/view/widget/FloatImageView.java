/*
 * An ImageView whose height follows its width: when a nonzero ratio is set, from the fivaRatio
 * attribute or setRatio, onMeasure forces the height to exactly width × ratio, rounded.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lornera.jubao.R;

public class FloatImageView extends ImageView {
	/**
	 * The measured height is the width multiplied by this value.
	 */
	private float ratio; // ImageView的宽度和高度的比

	public FloatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FloatImageView);
		// When the attribute is absent, the ratio defaults to 0, which disables the ratio.
		ratio = ta.getFloat(R.styleable.FloatImageView_fivaRatio, 0.0f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// UNSPECIFIED 原始值，不能做测试，如果图片太大可能会超出。这里没做限制。
		if (width > 0 && ratio != 0) {
			// Adding 0.5 before the int cast rounds to the nearest pixel: width 301 and ratio 0.5
			// give 150.5 + 0.5, which is 151.
			int desiredWidth = (int) (width * ratio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth,
					MeasureSpec.EXACTLY);
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Takes effect at the next measure pass; this setter does not request a new layout.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
