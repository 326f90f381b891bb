/*
 * Wrong-question totals come as a two-level tree: data holds one DataBean per study phase, and
 * each phase holds SubjectsBean entries naming a subject and its count. No field has a setter, so
 * every value is what the reply was parsed into.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * Wrong-question totals of a student, grouped by study phase and then by subject.
 */
public class ErrorCollectionSubjectBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String studyPhseName;
        private String studyPhseCode;
        private List<SubjectsBean> subjects;

        public String getStudyPhseName() {
            return studyPhseName;
        }

        public String getStudyPhseCode() {
            return studyPhseCode;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class SubjectsBean {
            private String subjectName;
            private String subjectCode;
            /**
             * A primitive, so a subject whose count was never set reads 0 rather than null.
             */
            private int total;

            public String getSubjectName() {
                return subjectName;
            }

            public String getSubjectCode() {
                return subjectCode;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
