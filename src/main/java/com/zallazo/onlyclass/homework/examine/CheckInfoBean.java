/*
 * Holds a corrected homework read from a response. data carries the student's name, the score, the
 * comment, a key for the voice comment and the submitted images, each given only by an image key.
 * Only getters exist, so the values come from the response alone.
 */
package com.zallazo.onlyclass.homework.examine;

import java.util.List;

/**
 * A student's corrected homework: score, teacher's comment (HTML), voice comment and the
 * submitted images.
 */
public class CheckInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String studentName;
        /**
         * This is an int, so a score the response leaves out reads as 0 rather than as missing.
         */
        private int score;
        private String comment;
        private String voiceCommentKey;
        private List<AssignmentImagesBean> assignmentImages;

        public String getStudentName() {
            return studentName;
        }

        public int getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public String getVoiceCommentKey() {
            return voiceCommentKey;
        }

        public List<AssignmentImagesBean> getAssignmentImages() {
            return assignmentImages;
        }

        /**
         * Each image is held as a key only; no address or picture data is kept here.
         */
        public static class AssignmentImagesBean {
            private String imageKey;

            public String getImageKey() {
                return imageKey;
            }
        }
    }
}
