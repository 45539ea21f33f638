/*
 * Draws a horizontal progress bar with an icon sliding along it and a percentage label to its
 * right, optionally filling the bar with a two-colour gradient. Sizes are recomputed on every draw
 * from the view size, the icon bitmap and the width of the widest label. The frame is redrawn
 * while the base animator runs.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.lornera.jubao.util.CommonUtil;

public class LabelLineGradientProgress extends LabelProgress {

	public LabelLineGradientProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	// 获取文本宽度
	private int measureTextWidth(Paint paint, String str) {
		int width = 0;
		width = (int) paint.measureText(str);
		return width;
	}

	// 获取文本高度
	private int measureTextHeight(Paint paint, String str) {
		int height = 0;
		FontMetrics fontMetrics = paint.getFontMetrics();
		float fontLineHeight = fontMetrics.descent - fontMetrics.ascent;
		// Line height from ascent to descent, rounded up, plus two pixels; the string argument is
		// not used.
		height = (int) Math.ceil(fontLineHeight) + 2;

		return height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(CommonUtil.dpToPx(12));
		// Sized for the 100 label so the track length does not change as the number grows.
		int textWidth = measureTextWidth(paint, String.format(format, 100));
		int textHeight = measureTextHeight(paint, String.format(format, 100));
		int progressWidth = width - textWidth - CommonUtil.dpToPx(2);
		// The icon's left edge travels at most progressWidth minus iconWidth, keeping it on the
		// track; e.g. a 300 px track, a 40 px icon and progress 0.5 give 130 px.
		int awardWidth = (int) ((progressWidth - iconWidth) * progress);
		float animatorValue = (Float) animator.getAnimatedValue();
		float iconOffset = awardWidth * animatorValue;
		// 画底线
		paint.setColor(trackColor);
		canvas.drawRect(0, height / 2 - strokeWidth / 2, progressWidth, height
				/ 2 + strokeWidth / 2, paint);

		// 画进度条
		if (gradientStart != -1 && gradientEnd != -1) {
			Paint gradientPaint = new Paint();
			// The gradient spans only the filled part, ending at the icon's centre.
			gradientPaint.setShader(new LinearGradient(0, 0,
					iconWidth / 2 + iconOffset, 0, gradientStart,
					gradientEnd, Shader.TileMode.MIRROR));
			canvas.drawRect(0, height / 2 - strokeWidth / 2, iconOffset
					+ iconWidth / 2, height / 2 + strokeWidth / 2, gradientPaint);
		} else {
			paint.setColor(progressColor);
			canvas.drawRect(0, height / 2 - strokeWidth / 2, iconOffset
					+ iconWidth / 2, height / 2 + strokeWidth / 2, paint);
		}

		// 画图标
		canvas.drawBitmap(icon, iconOffset, height / 2 - iconHeight / 2, paint);
		// 文字
		canvas.drawText(String.format(format, (int) (progress * animatorValue * 100)),
				progressWidth + CommonUtil.dpToPx(1), height / 2 + textHeight
						/ 4, paint);
		// 重画
		if (animator.isRunning()) {
			invalidate();
		}
	}
}
