package com.zallazo.onlyclass.databean;

import java.util.ArrayList;

/**
 * Response of the lessons on one calendar day.
 */
public class OneDayLessonsBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One lesson of the day: the same lesson as CourseLessonsBean gives, plus the name of the
     * course it belongs to.
     */
    public static class DataBean extends CourseLessonsBean.DataBean {
        private String courseName;

        public String getCourseName() {
            return courseName;
        }
    }
}
