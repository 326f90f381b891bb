package com.zallazo.onlyclass.course.data;

/**
 * Presigned URL of a stored file; data is the URL itself.
 */
public class MediaLocalBean {

    private String data;

    public String getData() {
        return data;
    }
}
