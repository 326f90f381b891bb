/*
 * Maps a response envelope of code, message, errors and a success flag around a list of records,
 * each carrying preview and assignment material plus a list of keyframe entries. The types are
 * plain getter and setter beans nested three levels deep, with no validation: lists are stored and
 * handed back as the same reference. Fields never set stay null, 0 or false, and toString walks
 * the whole tree into one string for logging.
 */
package com.zallazo.onlyclass.course.data;

import java.util.List;

public class RecordKnowledgeBean {

    /**
     * Status code kept as a string; nothing here parses or compares it.
     */
    private String code;
    private String message;
    /**
     * Typed as Object, so any error payload shape fits; toString prints it through its own
     * toString, or as null.
     */
    private Object errors;
    /**
     * A primitive, so an absent value reads as false from isSuccess.
     */
    private boolean success;
    /**
     * Null until setData runs, so callers walking getData need a null check as well as an empty
     * check.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Message text as given; null when never set.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    /**
     * Returns only the stored flag; it is not derived from code or errors.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Hands back the stored list itself, so edits made through it change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list without copying; later changes to that list show up here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes; data expands through List.toString, which calls
        // each DataBean's toString in turn.
        return "RecordKnowledgeBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", errors=" + errors +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    /**
     * One record of the data list. Besides its own details, it groups material into two parallel
     * families, preview and assignment, each with an online part (id, name, url and answer url)
     * and a local part (filename and key for the material, and filename and key for its answer).
     * Primitives default to 0 when unset, strings and the list to null.
     */
    public static class DataBean {

        /**
         * An int, so an absent id reads as 0 and cannot be told apart from a real id of 0.
         */
        private int id;
        private int lectureTimeId;
        /**
         * lessonName and lessonDesc are free strings, stored as given.
         */
        private String lessonName;
        /**
         * Only stored; nothing in this class orders entries by it.
         */
        private int sort;
        private String lecturerUserName;
        /**
         * difficulty and difficultyName are independent strings; nothing here keeps them in step.
         */
        private String difficulty;
        private String difficultyName;
        /**
         * lecturerUserId is an int and lecturerUserName a string; they are set separately and no
         * link between them is checked.
         */
        private int lecturerUserId;
        private String lessonDesc;
        /**
         * fileId is a string, unlike the int ids elsewhere in the record.
         */
        private String fileId;
        /**
         * Kept as a raw int with no constants or range check in this class.
         */
        private int previewType;
        /**
         * Online preview group; the id is an int, so a missing id reads as 0 rather than null.
         */
        private int onlinePreviewId;
        private String onlinePreviewName;
        private String onlinePreviewUrl;
        private String onlinePreviewAnswerUrl;
        /**
         * Local preview group: a filename and key for the material, then a matching pair for its
         * answer.
         */
        private String localPreviewFilename;
        private String localPreviewKey;
        private String localPreviewAnswerFilename;
        private String localPreviewAnswerKey;
        /**
         * Online assignment group, laid out like the online preview group above.
         */
        private int onlineAssignmentId;
        private String onlineAssignmentName;
        private String onlineAssignmentUrl;
        private String onlineAssignmentAnswerUrl;
        /**
         * Local assignment group, mirroring the local preview pairs.
         */
        private String localAssignmentFilename;
        private String localAssignmentKey;
        private String localAssignmentAnswerFilename;
        private String localAssignmentAnswerKey;
        /**
         * Null unless set; its entries are KeyframeObjsBean instances.
         */
        private List<KeyframeObjsBean> keyframeObjs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLectureTimeId() {
            return lectureTimeId;
        }

        public void setLectureTimeId(int lectureTimeId) {
            this.lectureTimeId = lectureTimeId;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getLecturerUserName() {
            return lecturerUserName;
        }

        public void setLecturerUserName(String lecturerUserName) {
            this.lecturerUserName = lecturerUserName;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public String getDifficultyName() {
            return difficultyName;
        }

        public void setDifficultyName(String difficultyName) {
            this.difficultyName = difficultyName;
        }

        public int getLecturerUserId() {
            return lecturerUserId;
        }

        public void setLecturerUserId(int lecturerUserId) {
            this.lecturerUserId = lecturerUserId;
        }

        public String getLessonDesc() {
            return lessonDesc;
        }

        public void setLessonDesc(String lessonDesc) {
            this.lessonDesc = lessonDesc;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public int getPreviewType() {
            return previewType;
        }

        public void setPreviewType(int previewType) {
            this.previewType = previewType;
        }

        public int getOnlinePreviewId() {
            return onlinePreviewId;
        }

        public void setOnlinePreviewId(int onlinePreviewId) {
            this.onlinePreviewId = onlinePreviewId;
        }

        public String getOnlinePreviewName() {
            return onlinePreviewName;
        }

        public void setOnlinePreviewName(String onlinePreviewName) {
            this.onlinePreviewName = onlinePreviewName;
        }

        public String getOnlinePreviewUrl() {
            return onlinePreviewUrl;
        }

        public void setOnlinePreviewUrl(String onlinePreviewUrl) {
            this.onlinePreviewUrl = onlinePreviewUrl;
        }

        public String getOnlinePreviewAnswerUrl() {
            return onlinePreviewAnswerUrl;
        }

        public void setOnlinePreviewAnswerUrl(String onlinePreviewAnswerUrl) {
            this.onlinePreviewAnswerUrl = onlinePreviewAnswerUrl;
        }

        public String getLocalPreviewFilename() {
            return localPreviewFilename;
        }

        public void setLocalPreviewFilename(String localPreviewFilename) {
            this.localPreviewFilename = localPreviewFilename;
        }

        public String getLocalPreviewKey() {
            return localPreviewKey;
        }

        public void setLocalPreviewKey(String localPreviewKey) {
            this.localPreviewKey = localPreviewKey;
        }

        public String getLocalPreviewAnswerFilename() {
            return localPreviewAnswerFilename;
        }

        public void setLocalPreviewAnswerFilename(String localPreviewAnswerFilename) {
            this.localPreviewAnswerFilename = localPreviewAnswerFilename;
        }

        public String getLocalPreviewAnswerKey() {
            return localPreviewAnswerKey;
        }

        public void setLocalPreviewAnswerKey(String localPreviewAnswerKey) {
            this.localPreviewAnswerKey = localPreviewAnswerKey;
        }

        public int getOnlineAssignmentId() {
            return onlineAssignmentId;
        }

        public void setOnlineAssignmentId(int onlineAssignmentId) {
            this.onlineAssignmentId = onlineAssignmentId;
        }

        public String getOnlineAssignmentName() {
            return onlineAssignmentName;
        }

        public void setOnlineAssignmentName(String onlineAssignmentName) {
            this.onlineAssignmentName = onlineAssignmentName;
        }

        public String getOnlineAssignmentUrl() {
            return onlineAssignmentUrl;
        }

        public void setOnlineAssignmentUrl(String onlineAssignmentUrl) {
            this.onlineAssignmentUrl = onlineAssignmentUrl;
        }

        public String getOnlineAssignmentAnswerUrl() {
            return onlineAssignmentAnswerUrl;
        }

        public void setOnlineAssignmentAnswerUrl(String onlineAssignmentAnswerUrl) {
            this.onlineAssignmentAnswerUrl = onlineAssignmentAnswerUrl;
        }

        public String getLocalAssignmentFilename() {
            return localAssignmentFilename;
        }

        public void setLocalAssignmentFilename(String localAssignmentFilename) {
            this.localAssignmentFilename = localAssignmentFilename;
        }

        public String getLocalAssignmentKey() {
            return localAssignmentKey;
        }

        public void setLocalAssignmentKey(String localAssignmentKey) {
            this.localAssignmentKey = localAssignmentKey;
        }

        public String getLocalAssignmentAnswerFilename() {
            return localAssignmentAnswerFilename;
        }

        public void setLocalAssignmentAnswerFilename(String localAssignmentAnswerFilename) {
            this.localAssignmentAnswerFilename = localAssignmentAnswerFilename;
        }

        public String getLocalAssignmentAnswerKey() {
            return localAssignmentAnswerKey;
        }

        public void setLocalAssignmentAnswerKey(String localAssignmentAnswerKey) {
            this.localAssignmentAnswerKey = localAssignmentAnswerKey;
        }

        /**
         * Returns the stored list itself, which is null when none was set.
         */
        public List<KeyframeObjsBean> getKeyframeObjs() {
            return keyframeObjs;
        }

        public void setKeyframeObjs(List<KeyframeObjsBean> keyframeObjs) {
            this.keyframeObjs = keyframeObjs;
        }

        /**
         * Lists every field in declaration order. keyframeObjs prints through List.toString, and
         * since KeyframeObjsBean defines no toString, each entry shows as its class name and hash
         * code.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", lectureTimeId=" + lectureTimeId +
                    ", lessonName='" + lessonName + '\'' +
                    ", sort=" + sort +
                    ", lecturerUserName='" + lecturerUserName + '\'' +
                    ", difficulty='" + difficulty + '\'' +
                    ", difficultyName='" + difficultyName + '\'' +
                    ", lecturerUserId=" + lecturerUserId +
                    ", lessonDesc='" + lessonDesc + '\'' +
                    ", fileId='" + fileId + '\'' +
                    ", previewType=" + previewType +
                    ", onlinePreviewId=" + onlinePreviewId +
                    ", onlinePreviewName='" + onlinePreviewName + '\'' +
                    ", onlinePreviewUrl='" + onlinePreviewUrl + '\'' +
                    ", onlinePreviewAnswerUrl='" + onlinePreviewAnswerUrl + '\'' +
                    ", localPreviewFilename='" + localPreviewFilename + '\'' +
                    ", localPreviewKey='" + localPreviewKey + '\'' +
                    ", localPreviewAnswerFilename='" + localPreviewAnswerFilename + '\'' +
                    ", localPreviewAnswerKey='" + localPreviewAnswerKey + '\'' +
                    ", onlineAssignmentId=" + onlineAssignmentId +
                    ", onlineAssignmentName='" + onlineAssignmentName + '\'' +
                    ", onlineAssignmentUrl='" + onlineAssignmentUrl + '\'' +
                    ", onlineAssignmentAnswerUrl='" + onlineAssignmentAnswerUrl + '\'' +
                    ", localAssignmentFilename='" + localAssignmentFilename + '\'' +
                    ", localAssignmentKey='" + localAssignmentKey + '\'' +
                    ", localAssignmentAnswerFilename='" + localAssignmentAnswerFilename + '\'' +
                    ", localAssignmentAnswerKey='" + localAssignmentAnswerKey + '\'' +
                    ", keyframeObjs=" + keyframeObjs +
                    '}';
        }

        /**
         * Holds two strings, keyframePoint and keyframeExplain, with no checks on either; both may
         * be null.
         */
        public static class KeyframeObjsBean {

            private String keyframeExplain;
            private String keyframePoint;

            public String getKeyframeExplain() {
                return keyframeExplain;
            }

            /**
             * Stores the value as given, with no trimming or null check.
             */
            public void setKeyframeExplain(String keyframeExplain) {
                this.keyframeExplain = keyframeExplain;
            }

            public String getKeyframePoint() {
                return keyframePoint;
            }

            public void setKeyframePoint(String keyframePoint) {
                this.keyframePoint = keyframePoint;
            }
        }
    }
}
