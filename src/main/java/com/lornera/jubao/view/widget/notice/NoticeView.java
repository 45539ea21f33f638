/*
 * Cycles through a list of text notices in a ViewFlipper, one line at a time, and reports the
 * tapped item's index to a callback. Attributes read in the constructor set the interval, the
 * animation pair and its duration, and the text size, color, line mode and gravity. relaunch posts
 * restart, which clears the children, shows the first notice and starts flipping when there are
 * two or more notices. After that, each time an enter animation ends, the next item view is built
 * or recycled, so at most three children exist. A single notice is shown as a marquee that does
 * not flip.
 */
package com.lornera.jubao.view.widget.notice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class NoticeView extends ViewFlipper {

    /**
     * Item position (marked as View tag) for ItemClickListener.
     */
    private int index;
    /**
     * Content item per flip interval.
     */
    private int flipInterval = 3000;

    /**
     * If true, you need to set animation duration. Otherwise, default system animation duration will be used.
     */
    private boolean useCustomDuration = false;

    /**
     * The duration of newly created enter/exit animations in milliseconds.
     */
    private int animationDuration = 1000;
    /**
     * Content item text size in sp.
     */
    private int textSize = 14;

    /**
     * Content item text color.
     */
    private int textColor = Color.WHITE;

    private boolean singleLine = true;

    /**
     * Item gravity: left, center, right.
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    /**
     * Records whether mvAnimType was set. Without it, animType is ignored and the
     * bottom-in/top-out pair is used.
     */
    private boolean hasFlipAnimation = false;
    private int animType = 0;
    /**
     * The resource pair that relaunch passes to restart; readAttributes may replace it.
     */
    private int inAnimRes = R.anim.anim_bottom_in;
    private int outAnimRes = R.anim.anim_top_out;

    /**
     * Starts empty so getNotices returns a list before setNotices is called. restart reads get(0),
     * so a non-empty list must be set before relaunch.
     */
    private List<? extends CharSequence> notices = new ArrayList<>();

    private ItemClickListener itemClickListener;

    /**
     * Divides by scaledDensity with rounding. For example, 42 at scaledDensity 3 gives 14 + 0.5,
     * which truncates to 14.
     */
    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue / scale + 0.5f);
    }


    public NoticeView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor reads attributes. The one-argument form reaches it with null attrs, so
     * every default applies.
     */
    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    private TextView obtainEllipsizeView(CharSequence text) {
        // Reuses the child one past the displayed one, modulo 3, and makes a new TextView only
        // when that slot is empty. This keeps the flipper at three children at most; for example,
        // while child 2 is shown, child 0 is reused.
        TextView mu = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (mu == null) {
            mu = new TextView(getContext());
        }
        if (singleLine) {
            // valueOf("END") resolves to TruncateAt.END, so long single-line text ends with an
            // ellipsis.
            mu.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        return setupTextView(text, mu);
    }

    /**
     * Applies the current style fields to a new or recycled view. That is why setTxtColor,
     * setTxtSize and setTxtSingleline reach the screen only for views set up afterwards. The tag
     * stores index, which getPosition reads when an item is clicked.
     */
    private TextView setupTextView(CharSequence text, TextView tv) {
        tv.setGravity(gravity);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setSingleLine(this.singleLine);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });
        tv.setText(text);
        tv.setTag(index);
        return tv;
    }

    /**
     * Posting delays restart through the view's message queue, so it runs on the UI thread after
     * the current work, such as the caller setting notices and a listener.
     */
    private void postRestart(final int inAnimRes, final int outAnimRes) {
        post(new Runnable() {
            @Override
            public void run() {
                restart(inAnimRes, outAnimRes);
            }
        });
    }

    /**
     * Any missing attribute keeps its field default: a 3000 ms interval, a 1000 ms duration, 14 sp
     * text, white, and left gravity.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        flipInterval = ta.getInteger(R.styleable.MarqueeViewStyle_mvInterval, flipInterval);
        // True only when the attribute is present. A layout that leaves it out keeps each
        // animation resource's own duration.
        useCustomDuration = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animationDuration = ta.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animationDuration);

        singleLine = ta.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, true);
        if (ta.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            textSize = (int) ta.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = spToPx(context, textSize);
        }
        textColor = ta.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        int gravityVal = ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        // Values outside 0 to 2 leave gravity at left|center_vertical.
        switch (gravityVal) {
            case 0:// left|center_vertical
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:// center
                gravity = Gravity.CENTER;
                break;
            case 2:// right|center_vertical
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        hasFlipAnimation = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimType);
        animType = ta.getInt(R.styleable.MarqueeViewStyle_mvAnimType, animType);

        // Select anim type
        if (hasFlipAnimation) {
            // Values outside 0 to 3 keep the bottom-in/top-out pair already held in the fields.
            switch (animType) {
                case 0:// bottom_to_top
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:// top_to_bottom
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:// right_to_left
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:// left_to_right
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }

        ta.recycle();

        // Applied once here; this class does not read flipInterval again after construction.
        setFlipInterval(flipInterval);
    }

    private TextView obtainMarqueeView(CharSequence text) {
        // Uses the same slot reuse as obtainEllipsizeView. Because restart has just cleared the
        // children, the slot is empty and a new ScrollTextView is made. A repeat limit of -1 makes
        // the marquee loop without end.
        ScrollTextView mu = (ScrollTextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (mu == null) {
            mu = new ScrollTextView(getContext(), null);
        }
        mu.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mu.setMarqueeRepeatLimit(-1);
        return setupTextView(text, mu);
    }

    private void restart(int inAnimRes, int outAnimRes) {
        // Clear all.
        this.removeAllViews();
        this.clearAnimation();
        this.stopFlipping();

        index = 0;

        // Judge if need to use marquee.
        if (notices.size() == 1) {
            this.addView(obtainMarqueeView(notices.get(index)));
        } else {
            this.addView(obtainEllipsizeView(notices.get(index)));
        }

        if (notices.size() > 1) {
            applyAnimations(inAnimRes, outAnimRes);
            startFlipping();
        }

        // Each time an item finishes entering, the view for the next notice is prepared so it is
        // ready for the following flip.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Wraps around: with three notices, index runs 0, 1, 2 and back to 0.
                    index++;
                    if (index >= notices.size()) {
                        index = 0;
                    }
                    View nextView = obtainEllipsizeView(notices.get(index));
                    // A recycled view already belongs to this flipper and is only rewritten; only
                    // a new view is added.
                    if (nextView.getParent() == null) {
                        NoticeView.this.addView(nextView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Both animations are loaded fresh from resources. The custom duration overrides the resource
     * value only when mvAnimDuration was given.
     */
    private void applyAnimations(int inAnimRes, int outAnimRes) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimRes);
        if (useCustomDuration) {
            inAnim.setDuration(animationDuration);
        }
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimRes);
        if (useCustomDuration) {
            outAnim.setDuration(animationDuration);
        }
        setOutAnimation(outAnim);
    }

    public void relaunch() {
        postRestart(inAnimRes, outAnimRes);
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * Reads the index tag that setupTextView put on the child currently shown.
     */
    public int getPosition() {
        Object obj = getCurrentView().getTag();
        return (Integer) obj;
    }

    /**
     * Stores the reference. Views already shown keep their text until the next relaunch or the
     * next animation end, which reads this field.
     */
    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * These three setters change fields only. Item views that are already built keep their old
     * style until they are set up again.
     */
    public void setTxtColor(int txtColor){
        this.textColor = txtColor;
    }

    public void setTxtSingleline(boolean singleline){
        this.singleLine = singleline;
    }

    public void setTxtSize(int size){
        this.textSize = size;
    }

    public interface ItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
