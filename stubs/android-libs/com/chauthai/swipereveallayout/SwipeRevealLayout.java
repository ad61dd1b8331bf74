/*
 * Stands in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served by the registry).
 * A small working ViewGroup of two children: the first is the secondary view, the second the main
 * view on top of it. Swiping the main view sideways (drag edge left, the library's default) reveals
 * the secondary view; past half its width it snaps open, otherwise back closed.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {

    private static final int ANIMATION_DURATION = 300;

    private View mMainView;

    private View mSecondaryView;

    private boolean mLockDrag = false;

    private final int mTouchSlop;

    private float mDownX;

    private float mDownY;

    private float mStartTranslation;

    private boolean mDragging = false;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs reaches only the ViewGroup constructor. No layout attributes such as drag edge or mode
     * are read here, unlike the library, which reads them, so this stub always reveals from the
     * left.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mMainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** While locked, the row can't be swiped open. */
    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    /** Reveals the secondary view. */
    public void open(boolean animation) {
        moveMainView(getRevealWidth(), animation);
    }

    /** Covers the secondary view again. */
    public void close(boolean animation) {
        moveMainView(0f, animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLockDrag || mMainView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLockDrag || mMainView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    float x = mStartTranslation + ev.getX() - mDownX;
                    mMainView.setTranslationX(Math.max(0f, Math.min(x, getRevealWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mMainView.getTranslationX() > getRevealWidth() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mStartTranslation = mMainView.getTranslationX();
        mDragging = false;
    }

    /** A drag starts once the finger has moved past the touch slop, more sideways than up or down. */
    private void checkDragStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private float getRevealWidth() {
        return mSecondaryView == null ? 0f : mSecondaryView.getWidth();
    }

    private void moveMainView(float x, boolean animation) {
        if (mMainView == null) {
            return;
        }
        mMainView.animate().cancel();
        if (animation) {
            // The animation here is a plain translation of the main view. The library instead
            // slides the view with a drag helper, and its layout places the secondary view by drag
            // edge rather than stacking both children at the top-left.
            mMainView.animate().translationX(x).setDuration(ANIMATION_DURATION).start();
        } else {
            mMainView.setTranslationX(x);
        }
    }
}
