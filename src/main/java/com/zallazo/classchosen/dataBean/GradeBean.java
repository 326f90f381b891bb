/*
 * Gson mapping of the grade dictionary response: a subject dictionary plus a study-phase tree.
 * CourseChosenDataManager holds one of these and passes it to ToolUtils to build its phase and
 * grade lists. A GradeBean made with new has null data, which is what the manager holds until
 * setGradeBean is called.
 */
package com.zallazo.classchosen.dataBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GradeBean {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public DataEntity data;
    @SerializedName("message")
    public String message;

    public static class DataEntity {
        @SerializedName("dict")
        public DictEntity dict;
        @SerializedName("studyPhaseGrade")
        public List<StudyPhaseGradeEntity> studyPhaseGrade;

        public static class DictEntity {
            @SerializedName("subject")
            public List<SubjectEntity> subject;

            public static class SubjectEntity {

                @SerializedName("code")
                public String code;
                @SerializedName("id")
                public int id;
                @SerializedName("value")
                public String value;
            }
        }

        /**
         * A top-level phase node that links to its ChildrenEntity items through their parentId and
         * carries a sort value; this class does no sorting itself.
         */
        public static class StudyPhaseGradeEntity {

            @SerializedName("code")
            public String code;
            @SerializedName("id")
            public int id;
            @SerializedName("parentId")
            public int parentId;
            @SerializedName("value")
            public String value;
            @SerializedName("sort")
            public int sort;
            @SerializedName("children")
            public List<ChildrenEntity> children;

            public static class ChildrenEntity {

                @SerializedName("code")
                public String code;
                @SerializedName("id")
                public int id;
                @SerializedName("parentId")
                public int parentId;
                @SerializedName("value")
                public String value;
                @SerializedName("sort")
                public int sort;
                /**
                 * Mapped as a String rather than a list, so the tree goes only two levels deep:
                 * phases and their children.
                 */
                @SerializedName("children")
                public String children;
            }
        }
    }
}
