/*
 * Holds one lesson record: its schedule slot, lecturer, difficulty, preview and assignment
 * material references and a list of keyframe notes. It lets Android move that record between
 * components as a Parcel. writeToParcel flattens the scalar fields into the parcel in a fixed
 * order, and the protected constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods share one layout that must change together. The nested
 * KeyframeObjsBean follows the same write-then-read pattern for its two strings, and each toString
 * renders its fields as text.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field starts at its Java default (0 for ints, null for Strings and the list) until a
 * setter or the parcel constructor fills it. No setter checks its argument, so null, empty or
 * negative values are stored exactly as given.
 */
public class LessonsBean implements Parcelable {

    private int id;
    private int lectureTimeId;
    private String lectureTimeName;
    private String lessonName;
    private int sort;
    private String lecturerUserName;
    private String difficulty;
    private String difficultyName;
    private int lecturerUserId;
    private String lessonDesc;
    /**
     * Kept as a String even though the other identifiers in this class are ints; it is parceled
     * with writeString between lessonDesc and previewType.
     */
    private String fileId;
    private int previewType;
    private int onlinePreviewId;
    private String onlinePreviewName;
    private String onlinePreviewUrl;
    private String onlinePreviewAnswerUrl;
    private String localPreviewFilename;
    private String localPreviewKey;
    private String localPreviewAnswerFilename;
    private String localPreviewAnswerKey;
    private int onlineAssignmentId ;
    private String onlineAssignmentName;
    private String onlineAssignmentUrl;
    private String onlineAssignmentAnswerUrl;
    private String localAssignmentFilename;
    private String localAssignmentKey;
    private String localAssignmentAnswerFilename;
    private String localAssignmentAnswerKey;
    /**
     * The one field with no slot in the parcel layout, so after unparceling it is filled only by
     * setKeyframeObjs.
     */
    private List<KeyframeObjsBean> keyframeObjs;
    /**
     * Declared after keyframeObjs but parceled last, as the 29th value, right after
     * localAssignmentAnswerKey.
     */
    private int lessonCoursewareId;

    public int getLessonCoursewareId() {
        return lessonCoursewareId;
    }

    public void setLessonCoursewareId(int lessonCoursewareId) {
        this.lessonCoursewareId = lessonCoursewareId;
    }

    /**
     * keyframeObjs is not parceled and stays null here.
     */
    protected LessonsBean(Parcel in) {
        // Reads 29 values, 8 ints and 21 Strings, in exactly the order writeToParcel writes them.
        // A Parcel stores no field names, so read position alone decides which value lands in
        // which field. For example, if lectureTimeName were read before lectureTimeId, the reads
        // would fall out of step with the writes and every later field would receive another
        // field's data.
        id = in.readInt();
        lectureTimeId = in.readInt();
        lectureTimeName = in.readString();
        lessonName = in.readString();
        sort = in.readInt();
        lecturerUserName = in.readString();
        difficulty = in.readString();
        difficultyName = in.readString();
        lecturerUserId = in.readInt();
        lessonDesc = in.readString();
        fileId = in.readString();
        previewType = in.readInt();
        onlinePreviewId = in.readInt();
        onlinePreviewName = in.readString();
        onlinePreviewUrl = in.readString();
        onlinePreviewAnswerUrl = in.readString();
        localPreviewFilename = in.readString();
        localPreviewKey = in.readString();
        localPreviewAnswerFilename = in.readString();
        localPreviewAnswerKey = in.readString();
        onlineAssignmentId = in.readInt();
        onlineAssignmentName = in.readString();
        onlineAssignmentUrl = in.readString();
        onlineAssignmentAnswerUrl = in.readString();
        localAssignmentFilename = in.readString();
        localAssignmentKey = in.readString();
        localAssignmentAnswerFilename = in.readString();
        localAssignmentAnswerKey = in.readString();
        // This is the last value in the layout, so a new field needs a read appended here and a
        // matching write appended at the end of writeToParcel.
        lessonCoursewareId = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this public static final field named CREATOR. It
     * calls createFromParcel to rebuild a bean and newArray when it needs a typed array. Because
     * the only constructor is protected, code outside this package and its subclasses gets
     * instances from here.
     */
    public static final Creator<LessonsBean> CREATOR = new Creator<LessonsBean>() {
        @Override
        public LessonsBean createFromParcel(Parcel in) {
            return new LessonsBean(in);
        }

        @Override
        public LessonsBean[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, for the caller to
            // fill.
            return new LessonsBean[size];
        }
    };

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

    public List<KeyframeObjsBean> getKeyframeObjs() {
        return keyframeObjs;
    }

    public void setKeyframeObjs(List<KeyframeObjsBean> keyframeObjs) {
        this.keyframeObjs = keyframeObjs;
    }

    public String getLectureTimeName() {
        return lectureTimeName;
    }

    public void setLectureTimeName(String lectureTimeName) {
        this.lectureTimeName = lectureTimeName;
    }

    @Override
    public int describeContents() {
        // 0 marks that no contents need special handling such as file descriptors, since only ints
        // and Strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted, so the same values are written for any flags the caller passes.
        // The order here is the contract the constructor reads against: ints and Strings alternate
        // exactly as the field declarations do, with keyframeObjs skipped.
        dest.writeInt(id);
        dest.writeInt(lectureTimeId);
        dest.writeString(lectureTimeName);
        dest.writeString(lessonName);
        dest.writeInt(sort);
        dest.writeString(lecturerUserName);
        dest.writeString(difficulty);
        dest.writeString(difficultyName);
        dest.writeInt(lecturerUserId);
        dest.writeString(lessonDesc);
        dest.writeString(fileId);
        dest.writeInt(previewType);
        dest.writeInt(onlinePreviewId);
        dest.writeString(onlinePreviewName);
        dest.writeString(onlinePreviewUrl);
        dest.writeString(onlinePreviewAnswerUrl);
        dest.writeString(localPreviewFilename);
        dest.writeString(localPreviewKey);
        dest.writeString(localPreviewAnswerFilename);
        dest.writeString(localPreviewAnswerKey);
        dest.writeInt(onlineAssignmentId);
        dest.writeString(onlineAssignmentName);
        dest.writeString(onlineAssignmentUrl);
        dest.writeString(onlineAssignmentAnswerUrl);
        dest.writeString(localAssignmentFilename);
        dest.writeString(localAssignmentKey);
        dest.writeString(localAssignmentAnswerFilename);
        dest.writeString(localAssignmentAnswerKey);
        dest.writeInt(lessonCoursewareId);
    }

    /**
     * Pairs an explanation string with a point string. Nothing in LessonsBean writes these objects
     * into its parcel, so they travel in a parcel only when some caller writes them directly.
     */
    public static class KeyframeObjsBean implements Parcelable {
        private String keyframeExplain;
        private String keyframePoint;

        protected KeyframeObjsBean(Parcel in) {
            keyframeExplain = in.readString();
            keyframePoint = in.readString();
        }

        /**
         * Same contract as the outer CREATOR: createFromParcel hands the parcel to the protected
         * constructor, which reads explain first and point second.
         */
        public static final Creator<KeyframeObjsBean> CREATOR = new Creator<KeyframeObjsBean>() {
            @Override
            public KeyframeObjsBean createFromParcel(Parcel in) {
                return new KeyframeObjsBean(in);
            }

            @Override
            public KeyframeObjsBean[] newArray(int size) {
                // Returns a null-filled array of the given size.
                return new KeyframeObjsBean[size];
            }
        };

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
        public int describeContents() {
            // 0 because the two written values are plain Strings.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes explain before point. Swapping these two lines without swapping the two reads
            // in the constructor would hand each value to the other field on the receiving side,
            // with no error raised, since both are Strings.
            dest.writeString(keyframeExplain);
            dest.writeString(keyframePoint);
        }

        @Override
        public String toString() {
            // Wraps each string in single quotes, and a null field prints as the word null inside
            // them, e.g. keyframeExplain='null'.
            return "KeyframeObjsBean{" +
                    "keyframeExplain='" + keyframeExplain + '\'' +
                    ", keyframePoint='" + keyframePoint + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Strings are quoted and ints are not, so a null name shows as 'null' while an unset id
        // shows as 0. keyframeObjs is printed through List.toString, which calls each
        // KeyframeObjsBean.toString, and a null list prints as keyframeObjs=null without quotes.
        return "LessonsBean{" +
                "id=" + id +
                ", lectureTimeId=" + lectureTimeId +
                ", lectureTimeName='" + lectureTimeName + '\'' +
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
                ", lessonCoursewareId=" + lessonCoursewareId +
                '}';
    }

}
