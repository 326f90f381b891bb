package com.zallazo.onlyclass.databean;

/**
 * Plain result of a call that carries no payload callers read: the server's code (0 on success)
 * and its message.
 */
public class CommonResultBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
