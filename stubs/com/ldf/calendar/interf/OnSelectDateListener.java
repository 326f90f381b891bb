// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// the listener told when the user taps a day.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    /**
     * The user tapped this day. It is the selected day from now on.
     */
    void onSelectDate(CalendarDate date);

    /**
     * In month mode the tapped day lies in another month than the page shows; offset is that
     * month less the shown one (-1 for a day of the month before). Called before onSelectDate,
     * so the listener can turn the pager to that month.
     */
    void onSelectOtherMonth(int offset);
}
