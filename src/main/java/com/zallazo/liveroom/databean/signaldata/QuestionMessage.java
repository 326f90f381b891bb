package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "questionMessage" signal message (question), parsed by Gson from the IM
 * custom message and handed to the presenter's interaction controller, e.g.
 * {"questionId":7,"start":true,"optionCount":4} to ask (options A to D) and
 * {"questionId":7,"start":false} to close the question.
 */
public class QuestionMessage {
    private int questionId;
    private boolean start;
    private int optionCount;

    public int getQuestionId() {
        return questionId;
    }

    public boolean isStart() {
        return start;
    }

    public int getOptionCount() {
        return optionCount;
    }
}
