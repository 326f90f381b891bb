/*
 * Mirrors the nested response data.dict.subject, a list of subject entries that each carry a code,
 * an id and a display value. Each level holds one field with its getter, so reading the subjects
 * goes getData().getDict().getSubject().
 */
package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of the subject dictionary used by the course filter.
 */
public class CourseSubjectListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DictBean dict;

        public DictBean getDict() {
            return dict;
        }

        public static class DictBean {
            /**
             * Nothing initializes the list, so it is null unless the response fills it.
             */
            private List<SubjectBean> subject;

            public List<SubjectBean> getSubject() {
                return subject;
            }

            /**
             * Unlike the outer levels, a subject has setters, so entries can also be built or
             * changed in code.
             */
            public static class SubjectBean {
                private String code;
                private int id;
                private String value;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
