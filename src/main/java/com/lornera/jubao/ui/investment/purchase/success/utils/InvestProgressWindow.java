/*
 * A centred dialog as wide as the screen that shows how far the user is toward the next investment
 * level. initViews looks up the child views, sizes the background image and wires the close
 * button. bindProgress then fills text, background and button label for a progress fraction and
 * remaining amount, and starts the rising percentage and the progress bar together over two
 * seconds. bindProgress and setSubmitListener return the dialog for chaining, and both use fields
 * that initViews assigns, so initViews must have run first.
 */
package com.lornera.jubao.ui.investment.purchase.success.utils;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

/**
 * 投资进度窗口
 */
public class InvestProgressWindow extends BaseDialog {

    private LinearLayout bodyLayout;
    private TextView titleView;
    private TextView contentText;
    private TextView submitButton;
    private ImageButton closeButton;

    private ImageView backgroundView;

    private RiseNumberTextView riseNumberView;

    private InvestProgressBar progressBar;

    public InvestProgressWindow(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getDialogWidth() {
        return CommonUtil.getScreenWidth();
    }

    public InvestProgressWindow bindProgress(float progress, int left) {
        // Only a progress exactly equal to 1.0 picks the reward background and texts; every other
        // value, including ones above 1, shows the remaining amount in yuan and the keep-investing
        // label.
        if (BigDecimalUtil.compareDoubles(progress, 1.0) == 0) {
            bodyLayout.setBackgroundResource(R.drawable.inv_progress_window_reward);
            contentText.setText("恭喜您投资成就升级!");
            submitButton.setText("领取奖励");
        } else {
            bodyLayout.setBackgroundResource(R.drawable.inv_progress_window_invest);
            contentText.setText("距您下次升级还差" + String.valueOf(left) + "元～");
            submitButton.setText("继续投资");
        }

        // Overrides the size of 12 that RiseNumberTextView's XML constructor sets.
        riseNumberView.setTextSize(9);
        // The percentage target is progress × 100 truncated to an int, e.g. 0.456 gives 45;
        // setTargetNumber also switches the view to integer mode.
        riseNumberView.setTargetNumber(new Float(BigDecimalUtil.multiply(progress, 100.0)).intValue());
        riseNumberView.setDuration(2 * 1000);
        riseNumberView.startRise();

        // The duration must be set before setColorsAndProgress, because that call starts the
        // animation at once with the duration current at that moment.
        progressBar.setDuration(2 * 1000);
        progressBar.setColorsAndProgress(
                ActivityCompat.getColor(getContext(), R.color.inv_progress_bar_yellow_deep),
                ActivityCompat.getColor(getContext(), R.color.inv_progress_bar_yellow_light),
                R.drawable.inv_progress_window_progress_bar,
                progress
        );
        return this;
    }

    public InvestProgressWindow setSubmitListener(View.OnClickListener listener) {
        this.submitButton.setOnClickListener(listener);
        return this;
    }

    @Override
    public void initViews(View view) {
        // Touches outside do not dismiss the dialog; the close button wired below calls dismiss.
        this.setCanceledOnTouchOutside(false);

        bodyLayout = (LinearLayout) view.findViewById(R.id.body);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        submitButton = (TextView) view.findViewById(R.id.btn_submit);
        closeButton = (ImageButton) view.findViewById(R.id.ibtn_close);

        progressBar = (InvestProgressBar) view.findViewById(R.id.bar_progress_invest);

        riseNumberView = (RiseNumberTextView) view.findViewById(R.id.tv_progress_invest);

        backgroundView = (ImageView) view.findViewById(R.id.iv_back_ground);
        ViewGroup.LayoutParams params8 = backgroundView.getLayoutParams();
        // The background image is made square at 8/9 of the screen width, e.g. 960 px on a 1080 px
        // screen.
        params8.width =  CommonUtil.getScreenWidth() * 8 / 9;
        params8.height =  CommonUtil.getScreenWidth() * 8 / 9;
        backgroundView.setLayoutParams(params8);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }
}
