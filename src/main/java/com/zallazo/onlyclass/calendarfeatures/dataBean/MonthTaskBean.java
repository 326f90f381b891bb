/*
 * Month tasks arrive as a list of courses: each DataBean carries the course's id and name, its
 * grade and subject in both text and code form, its LessonsBean list and an optional
 * TestPaperBean. Only getters are declared, so values are those the reply was parsed into.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * This month's tasks: per course, its lessons and the month test paper, if any.
 */
public class MonthTaskBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int courseId;
        private String courseName;
        private String grade;
        private String gradeCode;
        private String subject;
        private String subjectCode;
        /**
         * LessonsBean is the type from this package that RecordKnowledgeBean and RecordListBean
         * also use.
         */
        private List<LessonsBean> lessons;
        /**
         * Null when the course has no month test paper, so check it before reading its fields.
         */
        private TestPaperBean testPaper;

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getGrade() {
            return grade;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public TestPaperBean getTestPaper() {
            return testPaper;
        }

        /**
         * correctStatus 2 = not started, 0 = correcting, 1 = corrected.
         */
        public static class TestPaperBean {
            private int testPaperId;
            private String testPaperName;
            /**
             * A primitive, so a status that was never set reads 0, the same value as correcting.
             */
            private int correctStatus;
            private int answerAndCorrectId;

            public int getTestPaperId() {
                return testPaperId;
            }

            public String getTestPaperName() {
                return testPaperName;
            }

            public int getCorrectStatus() {
                return correctStatus;
            }

            public int getAnswerAndCorrectId() {
                return answerAndCorrectId;
            }
        }
    }
}
