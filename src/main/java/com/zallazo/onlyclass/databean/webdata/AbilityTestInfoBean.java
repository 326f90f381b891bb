package com.zallazo.onlyclass.databean.webdata;

/**
 * Response of the ability test instructions: how long the test takes, how many questions it has
 * and its full score.
 */
public class AbilityTestInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * In minutes.
         */
        private int answerTime;
        private int questionNum;
        private int totalScore;

        public int getAnswerTime() {
            return answerTime;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public int getTotalScore() {
            return totalScore;
        }
    }
}
