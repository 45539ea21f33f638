/*
 * Draws a line chart on a fixed-size grid. The horizontal and vertical grid lines are stretched
 * drawable bitmaps, the X labels come from the caller, and four Y labels are derived from the
 * data. setData must be called first: it stores the X labels and point values, computes Ystr, and
 * sets row and col, which size onDraw's loops. onDraw measures the widest Y label to place the
 * grid's left edge STARTX, places one point per X column, and maps each value to a height with
 * calcatePoint_XY. It then draws a dot per point and strokes a red path through them.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import java.text.DecimalFormat;

/**
 * 自定义走势图折线图表类，必须评估好Y轴的数量，在引用之前要调用setData()发送数据
 * 
 * 
 */
public class LineView extends View {

	private final String TAG = LineView.class.getSimpleName();

	/**
	 * The arrays start empty, so onDraw can run before setData without drawing any grid line,
	 * label or point.
	 */
	private String[] Xstr = new String[0], Ystr = new String[0], point = new String[0];
	private int gridWidth = 60, gridHeight = 40;
	/** 格子行数,格子列数 */
	private int row, col;
	private int screenWidth;
	Paint mPaint = new Paint();

	private float STARTY = 15;
	private float STARTX = 0;
	private int screenHeight;
	private float tablewidth;
	private float tableheight;

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = ElementUtil.getScreenWidth(context);
		STARTY = Utility.dip2px(context, 15);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = ElementUtil.getScreenWidth(context);
		STARTY = Utility.dip2px(context, 15);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = Utility.getScreenWidth(getContext());
		// The height is the scaled 194-unit grid height plus 48dp, and the width is the full
		// screen width.
		int height = ViewUtil.autoLengthBy720(getContext(), 194)+Utility.dip2px(getContext(), 48);
		super.onMeasure(width, height);
		setMeasuredDimension(width,height);
	}

	/**
	 * 传递数据,自动生成上下界和中间两个Y坐标
	 * 
	 * @param Xstr
	 * @param point
	 */
	public void setData(String[] Xstr, String[] point) {
		this.Xstr = Xstr;
		this.point = point;
		if (point != null && point.length > 0) {
			double max = -1;
			double min = -1;
			for (int i = 0; i < point.length; i++) {
				double temp = Double.parseDouble(point[i]);
				// -1 marks an unset min or max, so the first point sets both.
				if (min < 0 || temp < min) {
					min = temp;
				}
				if (max < 0 || temp > max) {
					max = temp;
				}
			}
			// The 0.05 padding on each side keeps the extreme points strictly inside the outer
			// labels. For example, points 1.20, 1.50 and 1.35 give the labels 1.5500, 1.4167,
			// 1.2833 and 1.1500.
			max = max + 0.05;
			min = min - 0.05;
			double weight_num = (max - min) / 3;
			double max1 = max - weight_num;
			double max2 = max1 - weight_num;
			
			DecimalFormat df = new DecimalFormat("##0.0000");  
			Ystr = new String[] { df.format(max), df.format(max1), df.format(max2),
					df.format(min) };
		}

		// row follows Ystr and col follows Xstr. With a null or empty point array, the previous
		// Ystr is kept.
		row = Ystr.length;
		col = Xstr.length;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			Paint paintRect = new Paint();
			paintRect.setColor(Color.rgb(204, 204, 204));
			paintRect.setStrokeWidth(2);
			paintRect.setStyle(Paint.Style.STROKE);
			paintRect.setAntiAlias(true);
			paintRect.setTextSize(Utility.dip2px(getContext(), 10));
			
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.row_line);
			Bitmap bitmapheight = BitmapFactory.decodeResource(getResources(),
					R.drawable.colum);
			int hLength = ViewUtil.autoLengthBy720(getContext(), 520);
			int vLength = ViewUtil.autoLengthBy720(getContext(), 194);
			// The row and column bitmaps are resized to 520 and 194 units on the 720-based scale,
			// so the screen fixes the grid's size, not the view's measured size.
			if (bitmap.getWidth() != hLength) {
				bitmap = Utility.changeBitmapSize(bitmap, hLength, 1);
			}
			if (bitmapheight.getHeight() != vLength) {
				bitmapheight = Utility.changeBitmapSize(bitmapheight, 1, vLength);
			}
		
			String maxYStr="";
			for (int i = 0; i < Ystr.length; i++) {
				if(Ystr[i].length()>maxYStr.length()){
					maxYStr=Ystr[i];
				}
			}
			float yWidth = paintRect.measureText(maxYStr)+Utility.dip2px(getContext(), 6);
			// STARTX leaves room for the widest Y label, a 6dp gap and a 13dp margin.
			STARTX=yWidth+Utility.dip2px(getContext(), 13);
			
			// Three vertical gaps match the four Y labels. Seven horizontal gaps fix the X
			// spacing, whatever col is.
			gridHeight=bitmapheight.getHeight()/3;
			gridWidth=bitmap.getWidth()/7;
			
			// 画横线
			for (int i = 0; i < row; i++) {
				canvas.drawBitmap(bitmap, STARTX, STARTY + gridHeight * i,
						paintRect);
			}
			// 画竖线
			for (int j = 0; j < col; j++) {
				canvas.drawBitmap(bitmapheight, STARTX + gridWidth * j, STARTY,
						paintRect);
			}
			
			// 画坐标轴文字
			paintRect.setColor(Color.rgb(102, 102, 102));
			paintRect.setStrokeWidth(0);
			// 计算X轴坐标
			float[] Xpoint = new float[col];
			for (int j = 0; j < col; j++) {
				Xpoint[j] = STARTX + gridWidth * j;
				// Each X label is centred on its vertical line, 16dp below the bottom row.
				canvas.drawText(Xstr[j], STARTX + gridWidth * j
						- paintRect.measureText(Xstr[j]) / 2,
						STARTY + (row - 1) * gridHeight
								+ Utility.dip2px(getContext(), 16), paintRect);
			}
			// 画Y轴坐标
			for (int j = 0; j < Ystr.length; j++) {
				canvas.drawText(Ystr[j], STARTX - paintRect.measureText(Ystr[0])
						- Utility.dip2px(getContext(), 6), STARTY + gridHeight
						* j + 5, paintRect);
			}
			
			// 描点
			paintRect.setColor(Color.rgb(153, 153, 153));
			// Xpoint has one entry per X label, so point j is placed on column j.
			float[] Ypoint = new float[point.length];
			for (int j = 0; j < point.length; j++) {
				Ypoint[j] = calcatePoint_XY(point[j]);
			}
			Path path = new Path();
			paintRect.setStrokeWidth(ViewUtil.autoLengthBy720(getContext(), 4));
			for (int j = 0; j < point.length; j++) {
				if (j == 0) {
					path.moveTo(Xpoint[j], Ypoint[j]);
				} else {
					path.lineTo(Xpoint[j], Ypoint[j]);
				}
				paintRect.setColor(Color.rgb(153, 153, 153));
				paintRect.setStyle(Paint.Style.FILL);
				canvas.drawCircle(Xpoint[j], Ypoint[j], ViewUtil
						.autoLengthBy720(getContext(), 8), paintRect);
			}
			paintRect.setStyle(Paint.Style.STROKE);
			paintRect.setColor(Color.rgb(221, 40, 39));
			// The path is stroked after the loop, so the red line lies over the grey dots.
			canvas.drawPath(path, paintRect);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 计算数据点的Y坐标：STARTY + gridHeight*i + (Ystr[i]-原始值)/(Ystr[i]-Ystr[i+1])*gridHeight，
	 * 不在任何区间内时返回0
	 * 
	 * 
	 * @param point_xy
	 * 
	 * @return
	 */
	private float calcatePoint_XY(String point_xy) {
		float result = 0;
		try {
			// Values are scaled by 1000 before comparing. With the labels above, 1.50 falls
			// between 1.5500 and 1.4167, which places it 50/133.3 = 0.375 of a grid cell below
			// STARTY.
			for (int i = 0; i < Ystr.length - 1; i++) {
				float temp = Float.valueOf(point_xy) * 1000;
				float leftpoint = Float.valueOf(Ystr[i]) * 1000;
				float rightpoint = Float.valueOf(Ystr[i + 1]) * 1000;
				if (temp < leftpoint && temp > rightpoint) {
					float minus = leftpoint - temp;
					float minus_temp = leftpoint - rightpoint;
					float Ypx = minus / minus_temp * gridHeight;
					float offset = gridHeight * (i) + Ypx;
					return STARTY + offset;
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return result;
	}
}
