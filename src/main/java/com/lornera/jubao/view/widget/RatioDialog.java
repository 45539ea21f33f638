/*
 * Shows a pre-inflated layout in an AlertDialog whose window is sized as a fraction of the screen.
 * The constructor inflates the content, so getContentView works before the dialog is shown.
 * onCreate then sets the content and applies animation, center gravity and the width and height
 * ratios.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

public class RatioDialog extends AlertDialog {

    private final    Context context;
    private final    int     layoutId;
    private final double widthRatio;
    private final double heightRatio;

    private View contentView;

    public RatioDialog(Context context, int layoutId, double widthRatio, double heightRatio) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;

        // Inflating here rather than in onCreate lets callers find and set up child views before
        // the dialog is first shown.
        contentView = LayoutInflater.from(context)
                                    .inflate(layoutId, null);
    }

    private void setup() {
        setContentView(contentView);
        applyWindowSizing();
    }

    /**
     * 设置宽高比例
     */
    private void applyWindowSizing() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // A ratio of 0 keeps the window's current size in that dimension. If getScreenWidth
        // returns 1080, a width ratio of 0.8 gives 864 pixels.
        if (widthRatio != 0) {
            params.width = (int) (CommonUtil.getScreenWidth() * widthRatio);
        }

        if (heightRatio != 0) {
            params.height = (int) (CommonUtil.getScreenHeight() * heightRatio);
        }

        // Attributes are written back only when at least one dimension changed.
        if (widthRatio != 0 || heightRatio != 0) {
            window.setAttributes(params);
        }
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }
}
