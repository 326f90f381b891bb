// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// the options of the calendar.
package com.ldf.calendar.component;

public class CalendarAttr {

    /**
     * The day a week row starts with, as the java.util.Calendar day-of-week constant.
     */
    public enum WeekArrayType {
        Monday(java.util.Calendar.MONDAY);

        final int firstDayOfWeek;

        WeekArrayType(int firstDayOfWeek) {
            this.firstDayOfWeek = firstDayOfWeek;
        }
    }

    /**
     * A page shows a whole month (six rows) or a single week (one row).
     */
    public enum CalendarType {
        WEEK, MONTH
    }
}
