/*
 * Purchased phases form a two-level list: each DataBean has a phase name and
 * SubjectAndStudyPhaseListBean entries, each carrying both subject and phase codes, so one entry
 * alone names a subject within a phase.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * Study phases the user has bought, each with its subjects.
 */
public class SubjectAndStudyBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Public, like data and subjectName, and read as a field; it has no getter.
         */
        public String studyPhaseName;
        private List<SubjectAndStudyPhaseListBean> subjectAndStudyPhaseList;

        public List<SubjectAndStudyPhaseListBean> getSubjectAndStudyPhaseList() {
            return subjectAndStudyPhaseList;
        }

        public static class SubjectAndStudyPhaseListBean {
            public String subjectName;
            private String subjectCode;
            private String studyPhaseCode;

            public String getSubjectCode() {
                return subjectCode;
            }

            public String getStudyPhaseCode() {
                return studyPhaseCode;
            }
        }
    }
}
