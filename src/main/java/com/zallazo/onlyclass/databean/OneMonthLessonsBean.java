package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of the days in a month that have lessons, used to mark the calendar.
 */
public class OneMonthLessonsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A day that has lessons, used as the key of the calendar's marks.
         */
        private String calendarDate;

        public String getCalendarDate() {
            return calendarDate;
        }
    }
}
