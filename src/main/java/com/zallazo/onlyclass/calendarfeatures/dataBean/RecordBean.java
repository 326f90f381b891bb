/*
 * A page of generated-paper records: data.total counts records over all pages while data.list
 * holds only this page, so the list can be shorter than total. Each ListBean names the paper,
 * study phase, subject and creation time, and carries two ids and a status.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * One page of generated-paper records. total counts all records; list holds this page. A record's
 * status is -1 = not started, 0 = answer available.
 */
public class RecordBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The remaining count is total minus the records loaded so far; for example total 25 with
         * 20 loaded leaves 5.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int testPaperAnswerCorrectId;
            private String testPapersName;
            private String studyPhaseName;
            private String subjectName;
            private String createdTime;
            /**
             * A primitive, so a status that was never set reads 0, which here means answer
             * available, not -1 for not started.
             */
            private int status;

            public int getId() {
                return id;
            }

            public int getTestPaperAnswerCorrectId() {
                return testPaperAnswerCorrectId;
            }

            public String getTestPapersName() {
                return testPapersName;
            }

            public String getStudyPhaseName() {
                return studyPhaseName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
