/*
 * Base view for the progress widgets. It reads colours, stroke width, icon, animation length and
 * label format from XML, then decodes the icon and builds a float animator once. Subclasses draw
 * in onDraw, multiplying progress by the animator's current value and invalidating while it runs,
 * so each setProgress call replays the fill from zero.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.jubao.R;

public class LabelProgress extends View {

	protected Paint paint;// 画笔
	protected int strokeWidth;
	protected Bitmap icon;
	protected int iconRes;

	/**
	 * End value of the animator; with the default 1, the animated value is a plain fraction
	 * applied to progress.
	 */
	protected float maxValue;

	protected int progressColor;// 进度条颜色
	protected int gradientStart;// 渐变开始
	protected int gradientEnd;// 渐变结束
	
	protected int trackColor;// 背景颜色
	protected int textColor;// 文字颜色

	protected long duration;// 动画时长，毫秒
	protected com.nineoldandroids.animation.ValueAnimator animator;
	/**
	 * Receives one int argument, the percentage, in every subclass.
	 */
	protected String format;

	/**
	 * Subclasses treat this as a fraction, scaling it by 100 for the label and 360 for the ring.
	 */
	protected float progress;// 进度值

	public LabelProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取声明参数
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LabelProgress);
		try {
			progressColor = typedArray.getColor(R.styleable.LabelProgress_lpbProgressColor,
					Color.RED);
			gradientStart = typedArray.getColor(R.styleable.LabelProgress_lpiGradientStart,
					Color.WHITE);
			gradientEnd = typedArray.getColor(R.styleable.LabelProgress_lpdGradientEnd,
					Color.WHITE);
			
			trackColor = typedArray.getColor(R.styleable.LabelProgress_lpaTrackColor, Color.GRAY);

			strokeWidth = typedArray.getDimensionPixelSize(R.styleable.LabelProgress_lpeStrokeWidth, 2);

			maxValue = typedArray.getInt(R.styleable.LabelProgress_lphMaxValue, 1);

			duration = typedArray.getInt(R.styleable.LabelProgress_lpcDuration, 2000);

			iconRes = typedArray.getResourceId(R.styleable.LabelProgress_lpfIcon,
					R.drawable.icon_app_ellipse_red);
			format = typedArray
					.getString(R.styleable.LabelProgress_lpgFormat);
		} finally {
			typedArray.recycle();
		}

		init();
	}

	private void init() {
		icon = BitmapFactory.decodeResource(getResources(), iconRes);// 获取图片
		// Built after the attributes are read because it needs maxValue and duration.
		animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0, maxValue);
		animator.setDuration(duration);
		// Set to white regardless of attributes; a subclass constructor may overwrite it
		// afterwards.
		textColor = Color.WHITE;

		// 设置画笔
		paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
	}

	public void setProgress(Float progress) {
		this.progress = progress;
		// Restarts the animation from 0, so the next frames draw the fill growing up to the new
		// value.
		animator.start();
		invalidate();
	}
}
