package com.zallazo.onlyclass.calendarfeatures.dataBean;

/**
 * Wrong question picked on the collection page, parsed from the page's message value.
 */
public class ErrorDetailBean {

    private int replyId;
    private int questionId;

    public int getReplyId() {
        return replyId;
    }

    public int getQuestionId() {
        return questionId;
    }
}
