/*
 * Gson mapping of a class-list response: a code, message and data envelope whose data holds a
 * total, a keyWordSearch flag and a list of class entries. Each entry carries its own subject list
 * and teacher list. All fields are public and set by Gson through @SerializedName; keys missing
 * from the JSON leave the Java defaults (null, 0 or false). The toString methods nest, so printing
 * the root prints the whole tree.
 */
package com.zallazo.classchosen.dataBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassListBean {

    /**
     * Mapped as a String here, while GradeBean and OnlyLessonDetailBean map their "code" as int,
     * so the JSON types must match per response.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public DataEntity data;
    @SerializedName("message")
    public String message;

    @Override
    public String toString() {
        return "ClassListBean{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class DataEntity {

        /**
         * Filled straight from the response and not derived from list; it can differ from
         * list.size().
         */
        @SerializedName("total")
        public int total;
        @SerializedName("keyWordSearch")
        public boolean keyWordSearch;
        @SerializedName("list")
        public List<ListEntity> list;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "total=" + total +
                    ", keyWordSearch=" + keyWordSearch +
                    ", list=" + list +
                    '}';
        }

        /**
         * One class entry. Times stay as the raw JSON strings with no parsing, and price is a
         * double that holds whatever number the JSON sends.
         */
        public static class ListEntity {
            @SerializedName("num")
            public int num;
            @SerializedName("lessonNum")
            public int lessonNum;
            @SerializedName("gradeName")
            public String gradeName;
            @SerializedName("price")
            public double price;
            @SerializedName("grade")
            public String grade;
            @SerializedName("name")
            public String name;
            @SerializedName("startTime")
            public String startTime;
            @SerializedName("id")
            public int id;
            @SerializedName("endTime")
            public String endTime;
            @SerializedName("type")
            public int type;

            /**
             * Not part of toString, and neither is num, so neither shows in logged output.
             */
            @SerializedName("recommendation")
            public int recommendation;
            /**
             * Null when the key is absent, so callers iterating it must check first.
             */
            @SerializedName("subjectList")
            public List<SubjectListEntity> subjectList;
            @SerializedName("teacherList")
            public List<TeacherListEntity> teacherList;

            @Override
            public String toString() {
                return "ListEntity{" +
                        "lessonNum=" + lessonNum +
                        ", gradeName='" + gradeName + '\'' +
                        ", subjectList=" + subjectList +
                        ", price=" + price +
                        ", grade='" + grade + '\'' +
                        ", name='" + name + '\'' +
                        ", teacherList=" + teacherList +
                        ", startTime='" + startTime + '\'' +
                        ", id=" + id +
                        ", endTime='" + endTime + '\'' +
                        ", type=" + type +
                        '}';
            }

            /**
             * Subject as a code, id and value triple, with the same field layout as GradeBean's
             * SubjectEntity.
             */
            public static class SubjectListEntity {

                @SerializedName("code")
                public String code;
                @SerializedName("id")
                public int id;
                @SerializedName("value")
                public String value;

                @Override
                public String toString() {
                    return "SubjectListEntity{" +
                            "code='" + code + '\'' +
                            ", id=" + id +
                            ", value='" + value + '\'' +
                            '}';
                }
            }

            /**
             * Teacher as photoUrl, name and id; photoUrl is kept as the raw string from the JSON.
             */
            public static class TeacherListEntity {

                @SerializedName("photoUrl")
                public String photoUrl;
                @SerializedName("name")
                public String name;
                @SerializedName("id")
                public int id;

                @Override
                public String toString() {
                    return "TeacherListEntity{" +
                            "photoUrl='" + photoUrl + '\'' +
                            ", name='" + name + '\'' +
                            ", id=" + id +
                            '}';
                }
            }
        }
    }
}
