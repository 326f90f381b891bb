// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// the base of the app's day cell. A subclass builds on a layout of its own, draws the day in
// refreshContent and makes its copies in copy().
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.Day;

public abstract class DayView extends FrameLayout implements IDayRenderer {
    /** The layout this cell was built on, for copy(). */
    protected final int layoutResource;
    /** The day shown, set before each refreshContent. */
    protected Day day;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
        refreshContent();
    }

    /**
     * Updates the views of the layout for {@link #day}.
     */
    public abstract void refreshContent();
}
