// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// a day of the calendar, with the date arithmetic the pages need.
package com.ldf.calendar.model;

import java.util.Calendar;
import java.util.Locale;

public class CalendarDate {
    public final int year;
    /** 1 to 12. */
    public final int month;
    public final int day;

    /**
     * Today.
     */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /**
     * The same day that many months later (earlier when negative). A day past the end of the
     * new month becomes its last day, so 2020-01-31 plus one month is 2020-02-29.
     */
    public CalendarDate modifyMonth(int months) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.MONTH, months);
        return new CalendarDate(calendar);
    }

    public CalendarDate modifyWeek(int weeks) {
        return modifyDay(weeks * 7);
    }

    public CalendarDate modifyDay(int days) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDate(calendar);
    }

    /**
     * The first day of the week row holding this day, a week starting on firstDayOfWeek (a
     * java.util.Calendar day-of-week constant).
     */
    public CalendarDate startOfWeek(int firstDayOfWeek) {
        int dayOfWeek = toCalendar().get(Calendar.DAY_OF_WEEK);
        return modifyDay(-((dayOfWeek - firstDayOfWeek + 7) % 7));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CalendarDate && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * "yyyy-MM-dd", the form the lesson queries send and the mark data is keyed by.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
