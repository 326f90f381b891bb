/*
 * Setter-style contract for configuring a wheel picker's spacing, offset, items, visible count,
 * text styling and selection, plus queries for the current index and whether it is still
 * scrolling.
 */
package com.zallazo.onlyclass.widget.wheelview;

public interface IWheelViewSetting {
    void setItemVerticalSpace(int offset);
    void setTotalOffsetX(int offsetX);

    void setSelectedIndex(int index);
    void setSelectedIndex(int index, boolean animate);
    int getSelectedIndex();
    boolean isScrolling();


    void setOnSelectedListener(WheelView.OnSelectedListener listener);

    void setItems(IWheel[] wheelItems);
    void setShowCount(int showCount);
    void setTextSize(float textSize);
    void setTextColor(int textColor);
}
