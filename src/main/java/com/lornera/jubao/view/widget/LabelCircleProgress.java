/*
 * Draws a ring-shaped progress indicator with a centred percentage label, using the colours,
 * stroke width, animator and format prepared by the base class. While progress lies strictly
 * between 0 and 1, it draws the track, an arc growing from the top and a counting label. It keeps
 * invalidating while the animator runs; otherwise it draws only the track and the label.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lornera.jubao.util.CommonUtil;

public class LabelCircleProgress extends LabelProgress {
	private RectF arcBounds;
	private Paint textPaint;
	private float textSize;
	private float textOffset;

	public LabelCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置画笔
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// Overrides the base class's white text colour before textPaint is built from it.
		textColor = Color.rgb(200, 200, 200);

		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textSize = CommonUtil.dpToPx(15);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Align.CENTER);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		// top is negative and bottom positive, so their sum measures how far the glyph box sits
		// off centre; subtracting half of it from the middle centres the text vertically.
		textOffset = fontMetrics.top + fontMetrics.bottom;
	}

	private void drawProgressCircle(Canvas canvas, int width, int height) {
		// 画弧
		if (arcBounds == null) {
			// 创建圆形范围
			float halfStrokeWidth = strokeWidth / 2.0f;
			// Inset by half the stroke so the stroked ring stays inside the view; computed on the
			// first draw and reused afterwards.
			arcBounds = new RectF(0.0f + halfStrokeWidth, 0.0f
					+ halfStrokeWidth, width - halfStrokeWidth, height
					- halfStrokeWidth);
		}
		float progressAngle = 360 * progress;// 角度
		float animatorValue = (Float) animator.getAnimatedValue();

		// 画底圈
		paint.setColor(trackColor);
		canvas.drawArc(arcBounds, 0, 360, false, paint);

		// 画进度
		paint.setColor(progressColor);
		// Starts at 270 degrees, the top of the circle; with progress 0.4 and animated value 0.5
		// the sweep is 72 degrees and the label gets 20.
		canvas.drawArc(arcBounds, 270, progressAngle * animatorValue, false,
				paint);

		// 画文字
		canvas.drawText(String.format(format, (int) (progress * animatorValue * 100)),
				width / 2, height / 2 - textOffset / 2, textPaint);

		// 重画
		if (animator.isRunning()) {
			// This schedules the next frame while animator.isRunning() holds.
			invalidate();
		}
	}

	private void drawStaticCircle(Canvas canvas, int width, int height) {
		// 画弧
		if (arcBounds == null) {
			// 创建圆形范围
			float halfStrokeWidth = strokeWidth / 2.0f;
			arcBounds = new RectF(0.0f + halfStrokeWidth, 0.0f
					+ halfStrokeWidth, width - halfStrokeWidth, height
					- halfStrokeWidth);
		}

		// 画底圈
		paint.setColor(trackColor);
		canvas.drawArc(arcBounds, 0, 360, false, paint);

		// 画文字
		canvas.drawText(String.format(format, (int) (progress * 100)),
				width / 2, height / 2 - textOffset / 2, textPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Values of exactly 0 or 1, or outside that range, take the static path with no arc.
		if (progress < 1 && progress > 0) {
			drawProgressCircle(canvas, width, height);
		} else {
			drawStaticCircle(canvas, width, height);
		}
	}
}
