/*
 * Course detail is wrapped in data; DataBean holds the course id, the subject in two forms, the
 * study phase and indate, exposed only through getters.
 */
package com.zallazo.onlyclass.course.data;

/**
 * Detail of one purchased course, as shown on the course and record detail screens.
 */
public class DetailCourseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive, so it reads 0 when never set, while the String fields read null.
         */
        private int courseId;
        private String subject;
        private String subjectName;
        private String studyPhase;
        private String indate;

        public int getCourseId() {
            return courseId;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getStudyPhase() {
            return studyPhase;
        }

        public String getIndate() {
            return indate;
        }
    }
}
