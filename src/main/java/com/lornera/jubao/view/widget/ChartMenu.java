/*
 * A legend row beside a pie chart, made of a colored marker, a title and a value, with an optional
 * bottom divider. The constructor inflates the row, finds its children and reads the initial
 * title, value, color and divider flag from XML attributes. It applies them once, and the setters
 * then update single parts.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

import me.grantland.widget.AutofitTextView;

/**
 *  饼状图旁的菜单条目
 *  可以自定义颜色, title, value. 以及是否显示下划线
 */
public class ChartMenu extends LinearLayout {
    private View rootView;
    private AutofitTextView titleView;//每个菜单条目的右边里面的title
    private AutofitTextView valueView;//每个菜单条目的右边里面的数字
    //每个菜单条目的左边的小色块
    private ShapeView colorView;
    private View lineView;//分割线：有一些菜单条目的底部有横线,有一些没有
    private String title;
    private String value;
    private int color;
    private boolean showLine;//用来决定是否显示分割线

    public ChartMenu(Context context) {
        // Passing null attrs leaves every attribute at its default: no title or value, the blue
        // marker and no divider.
        this(context, null);
    }

    public ChartMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chart_menu, this, true);
        //*************************************************** view初始化 *******************************************************
        titleView = (AutofitTextView) rootView.findViewById(R.id.tv_chart_menu_title);
        valueView = (AutofitTextView) rootView.findViewById(R.id.tv_chart_menu_value);
        colorView = (ShapeView) rootView.findViewById(R.id.shapeview_chart_menu_color);
        lineView = rootView.findViewById(R.id.view_chart_menu_line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartMenu);
        try {
            title = typedArray.getString(R.styleable.ChartMenu_cmcTitle);
            value = typedArray.getString(R.styleable.ChartMenu_cmdValue);
            color = typedArray.getColor(R.styleable.ChartMenu_cmaColor, 0xff0000ff);//blue

            showLine = typedArray.getBoolean(R.styleable.ChartMenu_cmbShowLine, false);
        } finally {
            typedArray.recycle();
        }

        // These are the only places the stored title, value, color and showLine fields are used;
        // the setters below write to the views directly.
        titleView.setText(title);
        valueView.setText(value);
        colorView.setColor(color);
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }

    public void setMenuTitle(String title){
        titleView.setText(title);
    }

    /**
     * The number is shown as CommonUtil.formatAmount renders it, not as raw Double text.
     */
    public void setMenuValue(Double value){
        valueView.setText(CommonUtil.formatAmount(value));
    }

    public void setShapeColor(int colorInt){
        colorView.setColor(colorInt);
    }
}
