/*
 * Three-step progress bar inflated from a layout into this LinearLayout. The constructor reads
 * three titles and a starting step from XML attributes and finds the number and title views;
 * updateTitles then applies the titles and the step. setMenuStep accepts steps 1 to 3 and restyles
 * every step each time, marking earlier steps done, the given step current and later steps
 * pending.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.apache.commons.lang3.StringUtils;

public class StepMenuItem extends LinearLayout {
    /**
     * Package-private views found once in the constructor and restyled by updateStepViews.
     */
    TextView stepOneNumber, stepOneTitle, stepTwoNumber, stepTwoTitle, stepThreeNumber, stepThreeTitle;
    /**
     * Starts from the smaStep attribute, defaulting to 1. setMenuStep changes it only for values 1
     * to 3, but an out-of-range attribute value is stored here as it is.
     */
    private int step;
    private final String titleOne;
    private final String titleTwo;
    private final String titleThree;

    public StepMenuItem(final Context context,
                        final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.window_app_stepmenuitem,
                this, true);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StepMenuItem);
        // recycle in finally returns the TypedArray to its pool even if one of the reads throws.
        try {
            titleOne = typedArray.getString(R.styleable.StepMenuItem_smbTitleOne);
            titleTwo = typedArray.getString(R.styleable.StepMenuItem_smdTitleTwo);
            titleThree = typedArray.getString(R.styleable.StepMenuItem_smcTitleThree);
            step = typedArray.getInt(R.styleable.StepMenuItem_smaStep, 1);
        } finally {
            typedArray.recycle();
        }

        stepOneNumber = (TextView) view.findViewById(R.id.tv_stepone);
        stepOneTitle = (TextView) view.findViewById(R.id.tv_stepone_title);
        stepTwoNumber = (TextView) view.findViewById(R.id.tv_steptwo);
        stepTwoTitle = (TextView) view.findViewById(R.id.tv_steptwo_title);
        stepThreeNumber = (TextView) view.findViewById(R.id.tv_stepthree);
        stepThreeTitle = (TextView) view.findViewById(R.id.tv_stepthree_title);
        updateTitles();

    }

    private void updateTitles() {
        // A missing or empty title attribute keeps the title text from the layout.
        if (StringUtils.isNotEmpty(titleOne)) {
            stepOneTitle.setText(titleOne);
        }
        if (StringUtils.isNotEmpty(titleTwo)) {
            stepTwoTitle.setText(titleTwo);
        }
        if (StringUtils.isNotEmpty(titleThree)) {
            stepThreeTitle.setText(titleThree);
        }
        // Routed through setMenuStep, so an out-of-range attribute value leaves all step views as
        // they were inflated.
        setMenuStep(step);
    }

    /**
     * Each case sets all six views, so moving back from a later step fully restores the earlier
     * styles. For example, step 2 clears step one's number and gives it the done background, shows
     * "2" on the current background, and leaves step three pending in gray. Values outside 1 to 3
     * match no case and change nothing.
     */
    private void updateStepViews(int step) {
        switch (step) {
            case 1:
                //step = 1
                stepOneNumber.setText("1");
                stepOneNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_doing_bg);
                stepOneTitle.setTextAppearance(getContext(), R.style.primaryRedTextViewStyle);

                //stateTodo
                stepTwoNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_undo_bg);
                stepTwoNumber.setText("2");
                stepTwoTitle.setTextAppearance(getContext(), R.style.primaryGrayTextViewStyle);

                stepThreeNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_undo_bg);
                stepThreeNumber.setText("3");
                stepThreeTitle.setTextAppearance(getContext(), R.style.primaryGrayTextViewStyle);
                break;
            case 2:
                //step = 2
                stepOneNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_done_bg);
                stepOneNumber.setText("");
                stepOneTitle.setTextAppearance(getContext(), R.style.primaryRedTextViewStyle);

                stepTwoNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_doing_bg);
                stepTwoNumber.setText("2");
                stepTwoTitle.setTextAppearance(getContext(), R.style.primaryRedTextViewStyle);

                stepThreeNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_undo_bg);
                stepThreeNumber.setText("3");
                stepThreeTitle.setTextAppearance(getContext(), R.style.primaryGrayTextViewStyle);
                break;
            case 3:
                //step = 3
                stepOneNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_done_bg);
                stepOneNumber.setText("");
                stepOneTitle.setTextAppearance(getContext(), R.style.primaryRedTextViewStyle);

                stepTwoNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_done_bg);
                stepTwoNumber.setText("");
                stepTwoTitle.setTextAppearance(getContext(), R.style.primaryRedTextViewStyle);

                stepThreeNumber.setBackgroundResource(R.drawable.ic_stepmenuitem_doing_bg);
                stepThreeNumber.setText("3");
                stepThreeTitle.setTextAppearance(getContext(), R.style.primaryGrayTextViewStyle);
                break;
        }
    }

    /**
     * <br>Description:设置状态，只传入数字1，2,3
     */
    public void setMenuStep(int step) {
        // For example, setMenuStep(0) or setMenuStep(4) is ignored and the view keeps its current
        // step.
        if (step > 0 && step < 4) {
            this.step = step;
            updateStepViews(this.step);
        }
    }
}
