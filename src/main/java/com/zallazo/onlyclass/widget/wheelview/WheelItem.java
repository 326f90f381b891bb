package com.zallazo.onlyclass.widget.wheelview;

/**
 * A wheel row that shows a fixed label, e.g. "2006年".
 */
public class WheelItem implements IWheel {
    private String mShowText;

    public WheelItem(String showText) {
        mShowText = showText;
    }

    @Override
    public String getShowText() {
        return mShowText;
    }
}
