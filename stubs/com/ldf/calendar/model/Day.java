// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// what a day cell shows.
package com.ldf.calendar.model;

public class Day {
    private final CalendarDate date;
    private final boolean currentMonth;
    private final boolean selected;
    private final boolean marked;

    public Day(CalendarDate date, boolean currentMonth, boolean selected, boolean marked) {
        this.date = date;
        this.currentMonth = currentMonth;
        this.selected = selected;
        this.marked = marked;
    }

    public CalendarDate getDate() {
        return date;
    }

    /**
     * False for the days of the months before and after that fill a month page; true for every
     * day of a week page.
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when the mark data handed to the adapter holds this day's date string.
     */
    public boolean isMarked() {
        return marked;
    }
}
