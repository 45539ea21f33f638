/*
 * Draws a ring-shaped progress indicator: a full background circle in roundColor, then a progress
 * arc or pie wedge in roundProgressColor starting at the top. The constructor reads style, colors,
 * ring width, text size and max from RoundProgressBar attributes, with defaults. setProgress
 * clamps the value, resets the animation counter start and posts a redraw. In STROKE style, onDraw
 * then grows start step by step and invalidates itself until the arc reaches progress. FILL style
 * draws the final wedge at once.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;

/**
 * 自定义带百分比的圆形进度条类
 * 
 * 
 */
public class CircleProgress extends View {
	private final String TAG=CircleProgress.class.getSimpleName();
	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private float textSize;
	private float roundWidth;
	private boolean textIsDisplayable;// 是否显示中间的进度
	private int style;
	private int max;
	private float start;
	private float progress;
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Takes a color resource id and resolves it. setCricleProgressColor, by contrast, takes a
	 * color value directly.
	 */
	public void setRoundProgressColor(int currentcolor_id) {
		roundProgressColor = getResources().getColor(currentcolor_id);
	}

	/**
	 * The one- and two-argument constructors both end here. Unset attributes fall back to max 100
	 * and style 0, which is STROKE.
	 */
	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

		// The rpdTextColor attribute is not read. The defaults 15 and 6 are used as pixels.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpaRoundColor, getResources().getColor(R.color.circle_color));
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpbRoundProgressColor, getResources().getColor(R.color.light_green));
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpeTextSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpcRoundWidth, 6);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpfMax, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpgTextIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_rphStyle, 0);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// The centre comes from the width for both axes, so the ring is drawn in a square the
			// size of the view's width.
			int centre = getWidth() / 2; // 获取圆心的x坐标

			// Subtracting half the stroke keeps the ring's outer edge inside the view. For
			// example, width 100 and roundWidth 6 give centre 50 and radius 47, so the outer edge
			// sits at 50.
			int radius = (int) (centre - roundWidth / 2); // 圆环的半径

			paint.setColor(roundColor); // 设置圆环的颜色
			paint.setStyle(Paint.Style.STROKE); // 设置空心
			paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
			paint.setAntiAlias(true); // 消除锯齿

			canvas.drawCircle(centre, centre, radius, paint); // 画出圆环


			// 百分比的大小
			paint.setStrokeWidth(0);
			paint.setTextSize(textSize); // 设置文本的大小
			paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

			// 计算进度百分比
			float percent = progress / (float) max * 100;

			paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
			paint.setColor(roundProgressColor); // 设置进度的颜色

			RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

			switch (style) {
				case STROKE: {
					paint.setStyle(Paint.Style.STROKE);
					// start trails progress after each setProgress, and the step per frame grows
					// with the target. For example, progress 50 adds 2 per frame and reaches 50
					// after 25 frames.
					if (start < progress) {
						if (progress >= 80) {
							start += 3;
						} else if (progress >= 60) {
							start += 2.5;
						} else if (progress >= 40) {
							start += 2;
						} else if (progress >= 20) {
							start += 1.5;
						} else {
							start += 1;
						}
						if (start > progress) {
							start = progress;
						}
						// The sweep is 360*start/max degrees, clockwise from -90 (the top). With
						// max 100 and start 25, that is a quarter circle.
						canvas.drawArc(oval, -90, 360 * start / max, false, paint); // 根据进度画圆弧
						if (start < progress) {
							// Keeps requesting frames until the clamp above makes start equal to
							// progress.
							invalidate();
						}
					} else {
						canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
					}

					break;
				}
				case FILL: {
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					// Zero progress draws no wedge. With useCenter set to true, the arc is joined
					// to the centre to form a wedge.
					if (progress != 0) {
						canvas.drawArc(oval, -90, 360 * progress / max, true, paint); // 根据进度画圆弧
					}
					break;
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized float getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(float progress) {
		try {
			// Resetting start replays the growth animation from empty on every new value.
			start = 0;
			// The exception for a negative value is caught below and only logged. A negative value
			// therefore leaves progress unchanged, although start has already been reset.
			if (progress < 0) {
				throw new IllegalArgumentException("progress not less than 0");
			}
			// Values above max are clamped, for example 120 with max 100 becomes 100.
			// postInvalidate lets callers set progress from a thread other than the UI thread.
			if (progress > max) {
				progress = max;
			}
			if (progress <= max) {
				this.progress = progress;
				postInvalidate();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
