package com.zallazo.onlyclass.course.data;

import java.io.Serializable;

/**
 * Replay (courseware) of a Gensee lesson. Serializable because it travels inside lesson beans.
 */
public class GenseeCoursewareBean implements Serializable {

    private String url;
    private String token;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
