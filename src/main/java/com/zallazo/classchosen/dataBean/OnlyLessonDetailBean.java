/*
 * Gson mapping of a single-lesson response: an int code, a message, and data with the lesson's id,
 * name, type and outerNo. Keys missing from the JSON leave the Java defaults.
 */
package com.zallazo.classchosen.dataBean;

import com.google.gson.annotations.SerializedName;

public class OnlyLessonDetailBean {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public DataEntity data;
    @SerializedName("message")
    public String message;

    public static class DataEntity {

        /**
         * Quotes the int fields id and type but not the String name, so a null name prints as a
         * bare null.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "id='" + id + '\'' +
                    ", name=" + name +
                    ", type='" + type + '\'' +
                    ", outerNo='" + outerNo + '\'' +
                    '}';
        }

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type;
        /**
         * The only String identifier here, next to the int id.
         */
        @SerializedName("outerNo")
        public String outerNo;
    }
}
