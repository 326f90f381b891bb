// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// what a day cell of the calendar is. The cells are views (see DayView); each page makes its
// cells as copies of the renderer handed to the CalendarViewAdapter.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.Day;

public interface IDayRenderer {

    /**
     * Shows this day in the cell. Called again whenever the page, the selection or the marks
     * change.
     */
    void setDay(Day day);

    /**
     * A new renderer of the same kind, for another cell.
     */
    IDayRenderer copy();
}
