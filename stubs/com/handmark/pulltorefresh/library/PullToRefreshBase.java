/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) PullToRefreshBase: the
 * members the app calls. Written for this build (the library is published only as an apklib).
 * A LinearLayout holding the refreshable view; a drag past the edge (when the mode allows that end
 * and the subclass says the view is at that end) fires the refresh listener, and
 * onRefreshComplete() ends the refreshing state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Tracks a drag along the scroll axis that begins while the refreshable view is at an allowed
 * edge. On release, the drag fires the refresh listener and snaps the content back at once. Unlike
 * the library, it has no header or footer loading views and no animation, and the animation style
 * is only stored.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private Mode mMode = Mode.PULL_FROM_START;
    private final AnimationStyle mLoadingAnimationStyle;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;

    private int mTouchSlop;
    private float mInitialMotion, mLastMotion, mLastOther;
    private boolean mIsBeingDragged;
    private boolean mPullFromStart;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Mode and animation style are fixed at PULL_FROM_START and ROTATE here. The attributes are
     * only handed to the refreshable view, whereas the library reads ptrMode and ptrAnimationStyle
     * from them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingAnimationStyle = AnimationStyle.ROTATE;
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null) mMode = mode;
    }

    public final AnimationStyle getAnimationStyle() {
        return mLoadingAnimationStyle;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Only clears the flag and jumps back to the rest position. The library scrolls back smoothly
     * and resets its loading layouts.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
    }

    /** Children added from XML go into the refreshable view when it is a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            // When the refreshable view is not a ViewGroup, the child is added beside the wrapper.
            // The library throws UnsupportedOperationException in that case.
            super.addView(child, index, params);
        }
    }

    private boolean isReadyForPull() {
        return (mMode.permitsPullFromStart() && isReadyForPullStart())
                || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    private float along(MotionEvent e) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? e.getX() : e.getY();
    }

    private float across(MotionEvent e) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? e.getY() : e.getX();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                mInitialMotion = mLastMotion = along(event);
                mLastOther = across(event);
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && isReadyForPull()) {
            float diff = along(event) - mLastMotion;
            float oppositeDiff = across(event) - mLastOther;
            if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                if (diff >= 1f && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mLastMotion = along(event);
                    mIsBeingDragged = true;
                    mPullFromStart = true;
                } else if (diff <= -1f && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mLastMotion = along(event);
                    mIsBeingDragged = true;
                    mPullFromStart = false;
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialMotion = mLastMotion = along(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotion = along(event);
                    int offset = Math.round((mInitialMotion - mLastMotion) / FRICTION);
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) scrollTo(offset, 0);
                    else scrollTo(0, offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    int pulled = Math.round(Math.abs(mInitialMotion - mLastMotion) / FRICTION);
                    scrollTo(0, 0);
                    // A pull counts as soon as its damped distance passes the touch slop. The
                    // library instead requires the pull to pass the height of its loading layout.
                    if (pulled > mTouchSlop) {
                        mRefreshing = true;
                        callRefreshListener();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) mOnRefreshListener2.onPullDownToRefresh(this);
            else mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
