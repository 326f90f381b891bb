package com.zallazo.liveroom.databean.webdata;

/**
 * The user's IM signature from the live-room API; data is the signature itself.
 */
public class WebUserSigBean {
    private String message;
    private String data;

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
