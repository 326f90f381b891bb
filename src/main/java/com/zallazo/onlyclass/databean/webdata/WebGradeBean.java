/*
 * Holds the study phase and grade tree read from a response. data holds a list of study phases,
 * each with a display value and its grades as children, and each grade carries a code and a value.
 * Only getters exist, so nothing in the app sets these fields after the response is read.
 */
package com.zallazo.onlyclass.databean.webdata;

import java.util.List;

/**
 * Response of the study phase and grade tree: each study phase lists its grades in children.
 */
public class WebGradeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * It has no initializer, so it stays null unless the response fills it.
         */
        private List<StudyPhaseGradeBean> studyPhaseGrade;

        public List<StudyPhaseGradeBean> getStudyPhaseGrade() {
            return studyPhaseGrade;
        }

        public static class StudyPhaseGradeBean {
            private String value;
            private List<ChildrenBean> children;

            public String getValue() {
                return value;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * A grade under a study phase: code identifies it and value is its text, while the
             * study phase above has only a value and no code.
             */
            public static class ChildrenBean {
                private String code;
                private String value;

                public String getCode() {
                    return code;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
