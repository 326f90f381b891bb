package com.zallazo.onlyclass.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A vertical wheel of rows. showCount rows are visible and the selected one sits in the middle row
 * (index showCount/2), where WheelMaskView frames it. Dragging or flinging always comes to rest on
 * a whole row, and the listener is told whenever the selected index changes.
 */
public class WheelView extends View implements IWheelViewSetting {

    public interface OnSelectedListener {
        void onSelected(Context context, int index);
    }

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    private OnSelectedListener mOnSelectedListener;

    private IWheel[] mItems = new IWheel[0];
    private int mShowCount = 5;
    private int mItemVerticalSpace = 32;
    private int mTotalOffsetX = 0;
    private int mTextColor = Color.BLACK;
    private int mSelectedIndex = 0;
    /** Scroll position in px: row i is in the middle when this is i * getItemHeight(). */
    private float mOffsetY = 0;
    private float mLastY;
    private boolean mDragging = false;

    public WheelView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(40);
    }

    /**
     * Height of one row: the text height plus the vertical space, never less than 1 px.
     */
    public int getItemHeight() {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        return Math.max(1, fontMetrics.bottom - fontMetrics.top + mItemVerticalSpace);
    }

    public int getShowCount() {
        return mShowCount;
    }

    @Override
    public void setItemVerticalSpace(int offset) {
        mItemVerticalSpace = offset;
        onRowSizeChanged();
    }

    @Override
    public void setTotalOffsetX(int offsetX) {
        mTotalOffsetX = offsetX;
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * An index out of range is clamped to the first or last row. With animate the wheel scrolls
     * there, otherwise it jumps; either way the new index is reported at once.
     */
    @Override
    public void setSelectedIndex(int index, boolean animate) {
        if (mItems.length == 0) {
            return;
        }
        index = clampIndex(index);
        mScroller.forceFinished(true);
        int targetY = index * getItemHeight();
        if (animate) {
            mScroller.startScroll(0, (int) mOffsetY, 0, targetY - (int) mOffsetY);
        } else {
            mOffsetY = targetY;
        }
        invalidate();
        changeSelected(index);
    }

    @Override
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public boolean isScrolling() {
        return mDragging || !mScroller.isFinished();
    }

    @Override
    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * Keeps the selected index when it still fits. When the new rows are fewer, e.g. 28 days after
     * 31 with day 31 selected, the last row becomes selected and is reported.
     */
    @Override
    public void setItems(IWheel[] wheelItems) {
        mItems = wheelItems == null ? new IWheel[0] : wheelItems;
        mScroller.forceFinished(true);
        int index = mItems.length == 0 ? 0 : clampIndex(mSelectedIndex);
        mOffsetY = index * getItemHeight();
        requestLayout();
        invalidate();
        changeSelected(index);
    }

    @Override
    public void setShowCount(int showCount) {
        mShowCount = showCount;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        onRowSizeChanged();
    }

    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, mItems.length - 1));
    }

    private void onRowSizeChanged() {
        mScroller.forceFinished(true);
        mOffsetY = mSelectedIndex * getItemHeight();
        requestLayout();
        invalidate();
    }

    private void changeSelected(int index) {
        if (index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(getContext(), index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (IWheel item : mItems) {
            width = Math.max(width, (int) mPaint.measureText(item.getShowText()));
        }
        width += Math.abs(mTotalOffsetX) * 2;
        int height = getItemHeight() * Math.max(0, mShowCount);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int middleRow = mShowCount / 2;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Baseline that centres the text vertically in its row.
        float baseline = (itemHeight - fontMetrics.bottom - fontMetrics.top) / 2f;
        float x = getWidth() / 2f + mTotalOffsetX;
        for (int i = 0; i < mItems.length; i++) {
            float top = i * itemHeight - mOffsetY + middleRow * itemHeight;
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            // Rows fade with their distance from the middle row.
            float rows = Math.abs(top - middleRow * itemHeight) / itemHeight;
            float fade = Math.max(0.2f, 1f - rows / (middleRow + 1));
            mPaint.setColor(mTextColor);
            mPaint.setAlpha((int) (Color.alpha(mTextColor) * fade));
            canvas.drawText(mItems[i].getShowText(), x, top + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.length == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDragging = true;
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int maxY = (mItems.length - 1) * getItemHeight();
                mOffsetY = Math.max(0, Math.min(maxY, mOffsetY + mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) -mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                settle(velocityY);
                break;
        }
        return true;
    }

    /**
     * Flings on with the lift-off speed, or just slides to the nearest row when that is slow, and
     * always ends exactly on a row.
     */
    private void settle(int velocityY) {
        int itemHeight = getItemHeight();
        int maxY = (mItems.length - 1) * itemHeight;
        if (Math.abs(velocityY) >= mMinFlingVelocity) {
            mScroller.fling(0, (int) mOffsetY, 0, velocityY, 0, 0, 0, maxY);
            int finalY = Math.round((float) mScroller.getFinalY() / itemHeight) * itemHeight;
            mScroller.setFinalY(Math.max(0, Math.min(maxY, finalY)));
        } else {
            int targetY = Math.round(mOffsetY / itemHeight) * itemHeight;
            mScroller.startScroll(0, (int) mOffsetY, 0, targetY - (int) mOffsetY);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        mOffsetY = mScroller.getCurrY();
        if (mScroller.isFinished()) {
            changeSelected(clampIndex(Math.round(mOffsetY / getItemHeight())));
        } else {
            postInvalidateOnAnimation();
        }
    }
}
