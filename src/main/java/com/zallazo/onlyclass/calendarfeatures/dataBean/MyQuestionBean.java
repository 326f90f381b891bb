/*
 * Models a response envelope whose payload is a list of question entries. MyQuestionBean carries a
 * status code, message, success flag and a DataBean. DataBean carries a total count and a list of
 * ListBean entries. Each ListBean describes one entry with its frame time range, answer status and
 * teacher, course details, a video reference and a list of KeyframeObjBean notes. ListBean is the
 * only type here that implements Parcelable, so single entries can be passed between Android
 * components while the envelope and DataBean remain plain objects. The toString methods nest, each
 * printing its children through their own toString.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * code is a String and success is a separate boolean, and nothing here derives one from the other,
 * so each is read as set. The class declares no constructor, so it has the implicit no-argument
 * one and can be created empty and filled through setters, unlike ListBean.
 */
public class MyQuestionBean {

    private String code;
    private String message;
    /**
     * getData returns null until setData runs. The list inside DataBean is likewise null until its
     * own setList runs, so both levels can be null.
     */
    private DataBean data;
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints data through DataBean.toString, which prints each ListBean and, in turn, each
        // KeyframeObjBean, so one call shows the whole tree. A null data prints as data=null.
        return "MyQuestionBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", success=" + success +
                '}';
    }

    /**
     * Groups a count with a list of entries. total is stored separately from list and no code here
     * compares them, so total and list.size() can differ.
     */
    public static class DataBean {

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // A null list prints as list=null. A filled one prints in List.toString's bracketed,
            // comma-separated form, using ListBean.toString for each element.
            return "DataBean{" +
                    "total=" + total +
                    ", list=" + list +
                    '}';
        }

        /**
         * 20 fields are parceled, 4 ints and 16 Strings, in declaration order. keyframeObj, the
         * 21st field, is left out.
         */
        public static class ListBean implements Parcelable {

            private int id;
            /**
             * The time values here are kept as Strings, except questionAnswerIntervalTime, which
             * is an int. No parsing or comparison of them happens in this class.
             */
            private String frameStartTime;
            private String frameEndTime;
            private String questionContent;
            private String createdTime;
            private String recentAskQuestionTime;
            /**
             * No constant or check in this class limits the values this field can take, and an
             * unset bean holds 0.
             */
            private int questionAnswerStatus;
            private int questionAnswerTeacherId;
            private String questionAnswerTime;
            private int questionAnswerIntervalTime;
            private String clueName;
            private String questionAnswerTeacherName;
            private String courseName;
            private String subject;
            private String grade;
            private String lectureTimeName;
            private String lessonName;
            private String onlineVideoUrl;
            private String localVideoFilename;
            private String localVideoKey;
            /**
             * Has no slot in the parcel layout, and its element type KeyframeObjBean does not
             * implement Parcelable. After unparceling, this field is filled only through
             * setKeyframeObj.
             */
            private List<KeyframeObjBean> keyframeObj;

            /**
             * keyframeObj is not parceled and stays null here.
             */
            protected ListBean(Parcel in) {
                // Reads in the exact order writeToParcel writes, from id through localVideoKey.
                // Parcel data is positional: if questionAnswerStatus and questionAnswerTeacherId
                // were read in swapped order, each int would silently land in the other's field,
                // because both are ints and nothing signals the mismatch.
                id = in.readInt();
                frameStartTime = in.readString();
                frameEndTime = in.readString();
                questionContent = in.readString();
                createdTime = in.readString();
                recentAskQuestionTime = in.readString();
                questionAnswerStatus = in.readInt();
                questionAnswerTeacherId = in.readInt();
                questionAnswerTime = in.readString();
                questionAnswerIntervalTime = in.readInt();
                clueName = in.readString();
                questionAnswerTeacherName = in.readString();
                courseName = in.readString();
                subject = in.readString();
                grade = in.readString();
                lectureTimeName = in.readString();
                lessonName = in.readString();
                onlineVideoUrl = in.readString();
                localVideoFilename = in.readString();
                // localVideoKey is the 20th and last value. A new field needs a read appended here
                // and a matching write appended at the end of writeToParcel.
                localVideoKey = in.readString();

            }

            /**
             * Android finds this static CREATOR to rebuild a ListBean from a parcel. Since the
             * only constructor is protected, code outside this package and its subclasses gets
             * instances this way.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns a null-filled array of length size for the caller to populate.
                    return new ListBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFrameStartTime() {
                return frameStartTime;
            }

            public void setFrameStartTime(String frameStartTime) {
                this.frameStartTime = frameStartTime;
            }

            public String getFrameEndTime() {
                return frameEndTime;
            }

            public void setFrameEndTime(String frameEndTime) {
                this.frameEndTime = frameEndTime;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getRecentAskQuestionTime() {
                return recentAskQuestionTime;
            }

            public void setRecentAskQuestionTime(String recentAskQuestionTime) {
                this.recentAskQuestionTime = recentAskQuestionTime;
            }

            public int getQuestionAnswerStatus() {
                return questionAnswerStatus;
            }

            public void setQuestionAnswerStatus(int questionAnswerStatus) {
                this.questionAnswerStatus = questionAnswerStatus;
            }

            public int getQuestionAnswerTeacherId() {
                return questionAnswerTeacherId;
            }

            public void setQuestionAnswerTeacherId(int questionAnswerTeacherId) {
                this.questionAnswerTeacherId = questionAnswerTeacherId;
            }

            public String getQuestionAnswerTime() {
                return questionAnswerTime;
            }

            public void setQuestionAnswerTime(String questionAnswerTime) {
                this.questionAnswerTime = questionAnswerTime;
            }

            public int getQuestionAnswerIntervalTime() {
                return questionAnswerIntervalTime;
            }

            public void setQuestionAnswerIntervalTime(int questionAnswerIntervalTime) {
                this.questionAnswerIntervalTime = questionAnswerIntervalTime;
            }

            public String getClueName() {
                return clueName;
            }

            public void setClueName(String clueName) {
                this.clueName = clueName;
            }

            public String getQuestionAnswerTeacherName() {
                return questionAnswerTeacherName;
            }

            public void setQuestionAnswerTeacherName(String questionAnswerTeacherName) {
                this.questionAnswerTeacherName = questionAnswerTeacherName;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getLectureTimeName() {
                return lectureTimeName;
            }

            public void setLectureTimeName(String lectureTimeName) {
                this.lectureTimeName = lectureTimeName;
            }

            public String getLessonName() {
                return lessonName;
            }

            public void setLessonName(String lessonName) {
                this.lessonName = lessonName;
            }

            public String getOnlineVideoUrl() {
                return onlineVideoUrl;
            }

            public void setOnlineVideoUrl(String onlineVideoUrl) {
                this.onlineVideoUrl = onlineVideoUrl;
            }

            public String getLocalVideoFilename() {
                return localVideoFilename;
            }

            public void setLocalVideoFilename(String localVideoFilename) {
                this.localVideoFilename = localVideoFilename;
            }

            public String getLocalVideoKey() {
                return localVideoKey;
            }

            public void setLocalVideoKey(String localVideoKey) {
                this.localVideoKey = localVideoKey;
            }

            public List<KeyframeObjBean> getKeyframeObj() {
                return keyframeObj;
            }

            public void setKeyframeObj(List<KeyframeObjBean> keyframeObj) {
                this.keyframeObj = keyframeObj;
            }

            @Override
            public int describeContents() {
                // 0 because only ints and Strings are written, with no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // flags is not consulted. These 20 writes define the layout the protected
                // constructor reads, so the two lists must stay in the same order and length.
                dest.writeInt(id);
                dest.writeString(frameStartTime);
                dest.writeString(frameEndTime);
                dest.writeString(questionContent);
                dest.writeString(createdTime);
                dest.writeString(recentAskQuestionTime);
                dest.writeInt(questionAnswerStatus);
                dest.writeInt(questionAnswerTeacherId);
                dest.writeString(questionAnswerTime);
                dest.writeInt(questionAnswerIntervalTime);
                dest.writeString(clueName);
                dest.writeString(questionAnswerTeacherName);
                dest.writeString(courseName);
                dest.writeString(subject);
                dest.writeString(grade);
                dest.writeString(lectureTimeName);
                dest.writeString(lessonName);
                dest.writeString(onlineVideoUrl);
                dest.writeString(localVideoFilename);
                dest.writeString(localVideoKey);
            }

            @Override
            public String toString() {
                // Quotes Strings but not ints, so an unset status shows as 0 and a null subject as
                // 'null'. keyframeObj prints through List.toString and KeyframeObjBean.toString,
                // and prints as keyframeObj=null when unset.
                return "ListBean{" +
                        "id=" + id +
                        ", frameStartTime='" + frameStartTime + '\'' +
                        ", frameEndTime='" + frameEndTime + '\'' +
                        ", questionContent='" + questionContent + '\'' +
                        ", createdTime='" + createdTime + '\'' +
                        ", recentAskQuestionTime='" + recentAskQuestionTime + '\'' +
                        ", questionAnswerStatus=" + questionAnswerStatus +
                        ", questionAnswerTeacherId=" + questionAnswerTeacherId +
                        ", questionAnswerTime='" + questionAnswerTime + '\'' +
                        ", questionAnswerIntervalTime=" + questionAnswerIntervalTime +
                        ", clueName='" + clueName + '\'' +
                        ", questionAnswerTeacherName='" + questionAnswerTeacherName + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subject='" + subject + '\'' +
                        ", grade='" + grade + '\'' +
                        ", lectureTimeName='" + lectureTimeName + '\'' +
                        ", lessonName='" + lessonName + '\'' +
                        ", onlineVideoUrl='" + onlineVideoUrl + '\'' +
                        ", localVideoFilename='" + localVideoFilename + '\'' +
                        ", localVideoKey='" + localVideoKey + '\'' +
                        ", keyframeObj=" + keyframeObj +
                        '}';
            }

            /**
             * Plain holder of two strings with no Parcelable support, unlike
             * LessonsBean.KeyframeObjsBean, which has the same two fields. It appears in
             * ListBean's keyframeObj list, which is not parceled.
             */
            public static class KeyframeObjBean {

                private String keyframeExplain;
                private String keyframePoint;

                public String getKeyframeExplain() {
                    return keyframeExplain;
                }

                public void setKeyframeExplain(String keyframeExplain) {
                    this.keyframeExplain = keyframeExplain;
                }

                public String getKeyframePoint() {
                    return keyframePoint;
                }

                public void setKeyframePoint(String keyframePoint) {
                    this.keyframePoint = keyframePoint;
                }

                @Override
                public String toString() {
                    // Each value is quoted, so a null field prints as 'null'.
                    return "KeyframeObjBean{" +
                            "keyframeExplain='" + keyframeExplain + '\'' +
                            ", keyframePoint='" + keyframePoint + '\'' +
                            '}';
                }
            }
        }


    }
}
