/*
 * Draws a horizontal bar with a sliding icon and a grey percentage label. It measures the label's
 * current text each frame so the track ends just before it. Filled length follows progress times
 * the animated value, and the frame is redrawn while the animator runs.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lornera.jubao.util.CommonUtil;

public class LabelLineIconProgress extends LabelProgress {

	public LabelLineIconProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		float animatorValue = (Float) animator.getAnimatedValue();
		String text = String.format(format, (int) (progress * animatorValue * 100));
		paint.setTextSize(CommonUtil.dpToPx(14));

		// 计算文字长度
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Leaves 10 px: the text starts 5 px past the track end, with 5 px after it; the track
		// shortens slightly as the label gains digits.
		int progressWidth = width - bounds.width() - 10;
		int awardWidth = (int) ((progressWidth - iconWidth) * progress);
		float iconOffset = awardWidth * animatorValue;
		// 画底线
		int startLeft = 0;
		int startTop = height / 2 - strokeWidth / 2;
		int startRight = progressWidth;
		int startBottom = height / 2 + strokeWidth / 2;
		paint.setColor(trackColor);
		canvas.drawRect(startLeft, startTop, startRight, startBottom, paint);
		// 画进度条
		paint.setColor(progressColor);
		int overLeft = 0;
		int overTop = height / 2 - strokeWidth / 2;
		// The fill ends at the icon's horizontal centre.
		float overRight = iconOffset + iconWidth / 2;
		int overBottom = height / 2 + strokeWidth / 2;
		canvas.drawRect(overLeft, overTop, overRight, overBottom, paint);
		// 画图标
		canvas.drawBitmap(icon, iconOffset, height / 2 - iconHeight / 2, paint);
		// 文字
		paint.setColor(Color.rgb(163, 163, 163));
		// Baseline is half the text bounds' height below centre, so the glyphs sit roughly centred
		// on the bar.
		canvas.drawText(text, progressWidth + 5, height / 2 + bounds.height() / 2, paint);
		// 重画
		if (animator.isRunning()) {
			invalidate();
		}
	}
}
