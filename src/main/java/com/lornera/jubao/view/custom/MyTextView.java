/*
 * Draws its text one character at a time instead of using TextView's own layout. It wraps on '\n'
 * or when a glyph would overflow the available width. A run that begins with either of two
 * resource headings is drawn with the bold paint. After drawing, it resizes its height to the
 * lines used.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

public class MyTextView extends TextView {

	private final String TAG = MyTextView.class.getSimpleName();
	private float textSize;
	private int textColor;
	
	private float paddingLeft;
	private float paddingRight;
	private float textShowWidth;

	private Paint normalPaint = new Paint(); // 常规画笔
	private Paint boldPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG); // 粗体画笔

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			textSize = Utility.dip2px(context, 17);
			textColor = 0xff434343;
			
			paddingLeft = Utility.dip2px(context, 19);
			paddingRight = Utility.dip2px(context, 19);
			
			normalPaint.setTextSize(textSize);
			normalPaint.setColor(textColor);
			normalPaint.setAntiAlias(true);

			boldPaint.setTextSize(textSize);
			boldPaint.setColor(textColor);
			boldPaint.setAntiAlias(true);
			
			// Available width is taken from the screen, not from the view's measured width, so
			// wrapping fits the view only when it spans the screen width minus both paddings.
			textShowWidth = Utility.getScreenWidth(context) - paddingLeft - paddingRight;
			
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		try {
			// j counts completed lines, and row j's baseline is (textSize + 8dp) * (j + 1); with
			// 2px per dp that is 34 + 16 = 50px per row, so the third row (j = 2) sits at 150px.
			int j = 0;
			float currswidth = 0f;
			float dx = 0f;
			boolean bld = false;
			String content = getText().toString();
			
			if(content != null){
				char[] chr = content.toCharArray();
				for (int i = 0; i < chr.length; i++) {
					// 粗体
					if (chr[i] == '活' && i + 4 < chr.length) {
						String ret = chr[i] + "" + chr[i + 1] + "" + chr[i + 2]
								+ "" + chr[i + 3];
						if (ret.equals(getResources().getString(
								R.string.event_description))
								|| ret.equals(getResources().getString(
										R.string.event_awards))) {
							bld = true;
						}
					}
	
					Paint curr = normalPaint;
					if (bld)
						curr = boldPaint;
	
					dx = curr.measureText(chr, i, 1);
	
					// 换行
					if (chr[i] == '\n') {
						j += 1;
						currswidth = 0f;
					} else {
	
						// Wrapping happens before drawing when the remaining width is smaller than
						// this glyph's width, so no glyph crosses the right edge.
						boolean rn = textShowWidth - currswidth < dx;
						if (rn) { // 换行
							j += 1;
							currswidth = 0f;
						}
	
						// 输出
						canvas.drawText(chr, i, 1, paddingLeft + currswidth, (textSize + Utility.dip2px(getContext(), 8)) * (j + 1),
								curr);
						currswidth += dx;
	
						// Bold continues across lines until one of these characters has been
						// drawn, so the closing character itself is still bold.
						if (( chr[i] == '明' || chr[i] == '品') && bld)
							bld = false;
					}
				}
	
				// 剔除跟文本无关的部分
				setHeight((j + 1) * (int) (textSize + Utility.dip2px(getContext(), 8)) + Utility.dip2px(getContext(), 2));
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
