package com.zallazo.onlyclass.course.data;

/**
 * One entry of a lesson's question thread: type 0 is the student's question, any other type a
 * teacher's answer.
 */
public class QuestionBean {

    private int type;
    private String questionContent;
    private String answerContent;
    /**
     * ISO-like date time, e.g. "2020-05-01T12:30:45.000".
     */
    private String createdTime;
    private String frameStartTime;
    private String frameEndTime;

    public int getType() {
        return type;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFrameStartTime() {
        return frameStartTime;
    }

    public String getFrameEndTime() {
        return frameEndTime;
    }
}
