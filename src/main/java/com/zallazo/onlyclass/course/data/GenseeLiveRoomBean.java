package com.zallazo.onlyclass.course.data;

import java.io.Serializable;

/**
 * Gensee live room of a lesson, as joined by a student. Serializable because it travels inside
 * lesson beans.
 */
public class GenseeLiveRoomBean implements Serializable {

    private String studentJoinUrl;
    private String studentClientToken;

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }
}
