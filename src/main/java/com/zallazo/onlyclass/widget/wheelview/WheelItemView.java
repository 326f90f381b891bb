/*
 * Lets a layout place one view that carries both a WheelView and a WheelMaskView, created in the
 * constructor and stacked in a FrameLayout. Calls are passed straight to the wheel, and getters
 * read from it. Three setters change the row height or row count: vertical space, text size and
 * show count. After these, the wheel's new show count and item height are handed to the mask.
 * Items, colour, x offset and selection leave the mask alone.
 */
package com.zallazo.onlyclass.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A WheelView with a WheelMaskView over it, built in code. Settings go to the wheel, and the mask
 * is kept on the wheel's middle row whenever the row size or count changes.
 */
public class WheelItemView extends FrameLayout implements IWheelViewSetting {
    private WheelView mWheelView;
    private WheelMaskView mWheelMaskView;

    public WheelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWheelView = new WheelView(context);
        mWheelMaskView = new WheelMaskView(context);
        // The wheel is added first, so the mask added next, which fills the frame, draws over it.
        // The wheel's wrap_content height is its show count times the row height.
        addView(mWheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWheelMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sizes the mask for the wheel's default rows before any setter runs.
        updateMask();
    }

    public void setMaskLineColor(int color) {
        mWheelMaskView.setLineColor(color);
    }

    private void updateMask() {
        mWheelMaskView.updateMask(mWheelView.getShowCount(), mWheelView.getItemHeight());
    }

    @Override
    public void setItemVerticalSpace(int offset) {
        mWheelView.setItemVerticalSpace(offset);
        updateMask();
    }

    @Override
    public void setTotalOffsetX(int offsetX) {
        // A sideways text offset changes neither the row height nor the row count, so the mask is
        // not updated.
        mWheelView.setTotalOffsetX(offsetX);
    }

    @Override
    public void setSelectedIndex(int index) {
        mWheelView.setSelectedIndex(index);
    }

    @Override
    public void setSelectedIndex(int index, boolean animate) {
        mWheelView.setSelectedIndex(index, animate);
    }

    @Override
    public int getSelectedIndex() {
        return mWheelView.getSelectedIndex();
    }

    @Override
    public boolean isScrolling() {
        return mWheelView.isScrolling();
    }

    @Override
    public void setOnSelectedListener(WheelView.OnSelectedListener listener) {
        mWheelView.setOnSelectedListener(listener);
    }

    @Override
    public void setItems(IWheel[] wheelItems) {
        // New items change neither the row height nor the row count, so the mask needs no update.
        mWheelView.setItems(wheelItems);
    }

    @Override
    public void setShowCount(int showCount) {
        mWheelView.setShowCount(showCount);
        updateMask();
    }

    @Override
    public void setTextSize(float textSize) {
        mWheelView.setTextSize(textSize);
        updateMask();
    }

    @Override
    public void setTextColor(int textColor) {
        mWheelView.setTextColor(textColor);
    }
}
