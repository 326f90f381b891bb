// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// the pager of calendar pages. It is as tall as the rows its adapter shows.
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {
    /** The page of the seed date; pages before it show earlier months or weeks. */
    public static final int CURRENT_DAY_INDEX = 1000;

    private int viewHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height of one week row in pixels.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    /**
     * Turns offset pages on, to the month before for -1.
     */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0 && getAdapter() instanceof CalendarViewAdapter) {
            boolean month = ((CalendarViewAdapter) getAdapter()).getCalendarType() == CalendarAttr.CalendarType.MONTH;
            int rows = month ? Calendar.MONTH_ROWS : 1;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rows * viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
