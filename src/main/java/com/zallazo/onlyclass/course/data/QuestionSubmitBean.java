package com.zallazo.onlyclass.course.data;

/**
 * Plain result of a submit: code "0" means success.
 */
public class QuestionSubmitBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
