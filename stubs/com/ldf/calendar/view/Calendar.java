// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// one page of the calendar, a grid of day cells (six week rows in month mode, one in week mode).
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.model.Day;

import java.util.Map;

public class Calendar extends LinearLayout {
    static final int MONTH_ROWS = 6;

    private final IDayRenderer[] cells = new IDayRenderer[MONTH_ROWS * 7];
    private final Day[] days = new Day[MONTH_ROWS * 7];
    private final int firstDayOfWeek;
    private CalendarDate baseDate = new CalendarDate();
    private int offset;

    /**
     * @param firstDayOfWeek the java.util.Calendar day-of-week constant a row starts with
     */
    public Calendar(Context context, final CalendarViewAdapter adapter, IDayRenderer dayRenderer, int firstDayOfWeek) {
        super(context);
        this.firstDayOfWeek = firstDayOfWeek;
        setOrientation(VERTICAL);
        for (int row = 0; row < MONTH_ROWS; row++) {
            LinearLayout rowView = new LinearLayout(context);
            addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            for (int column = 0; column < 7; column++) {
                final int index = row * 7 + column;
                cells[index] = dayRenderer.copy();
                View cell = (View) cells[index];
                cell.setOnClickListener(v -> adapter.selectDate(this, days[index].getDate()));
                rowView.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    /**
     * The day this page is built around: baseDate moved by the page's offset, in months for
     * MONTH and in weeks for WEEK.
     */
    public CalendarDate getSeedDate(CalendarAttr.CalendarType type) {
        return type == CalendarAttr.CalendarType.MONTH ? baseDate.modifyMonth(offset) : baseDate.modifyWeek(offset);
    }

    /**
     * Shows the month or week offset pages away from baseDate's, with the selected day and the
     * days whose date string is a key of marks.
     */
    public void showPage(CalendarAttr.CalendarType type, CalendarDate baseDate, int offset,
                         CalendarDate selectedDate, Map<String, String> marks) {
        this.baseDate = baseDate;
        this.offset = offset;
        CalendarDate seed = getSeedDate(type);
        boolean month = type == CalendarAttr.CalendarType.MONTH;
        CalendarDate first = (month ? new CalendarDate(seed.year, seed.month, 1) : seed).startOfWeek(firstDayOfWeek);
        int rows = month ? MONTH_ROWS : 1;
        for (int row = 0; row < MONTH_ROWS; row++) {
            getChildAt(row).setVisibility(row < rows ? VISIBLE : GONE);
        }
        for (int i = 0; i < rows * 7; i++) {
            CalendarDate date = first.modifyDay(i);
            days[i] = new Day(date, !month || date.month == seed.month, date.equals(selectedDate),
                    marks != null && marks.containsKey(date.toString()));
            cells[i].setDay(days[i]);
        }
    }
}
