package com.zallazo.onlyclass.course.data;

/**
 * Answer state of a paper in a scene. When correctStatus is 1 the paper is corrected and
 * answerAndCorrectId names the corrected answer.
 */
public class AnswerStateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int correctStatus;
        private int answerAndCorrectId;

        public int getCorrectStatus() {
            return correctStatus;
        }

        public int getAnswerAndCorrectId() {
            return answerAndCorrectId;
        }
    }
}
