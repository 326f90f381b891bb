/*
 * Chapters come as a list of DataBean, each pairing its name, lectureTimeName, with a LessonsBean
 * list from this package.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * Chapters of a recorded course, each with its lessons.
 */
public class RecordKnowledgeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String lectureTimeName;
        /**
         * Same LessonsBean type as MonthTaskBean's lessons.
         */
        private List<LessonsBean> lessons;

        public String getLectureTimeName() {
            return lectureTimeName;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }
    }
}
