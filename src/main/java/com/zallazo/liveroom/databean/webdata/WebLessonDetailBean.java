package com.zallazo.liveroom.databean.webdata;

import java.util.ArrayList;

/**
 * Lesson detail from the live-room API. serviceTime is the server's clock as
 * "yyyy-MM-dd HH:mm:ss"; data holds the lesson.
 */
public class WebLessonDetailBean {
    private String serviceTime;
    private DataBean data;

    public String getServiceTime() {
        return serviceTime;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * type 1 is an interactive lesson and 2 a live lesson. actualBeginTime stays empty until the
     * class has started.
     */
    public static class DataBean {
        private String name;
        private int type;
        private String actualBeginTime;
        private ArrayList<WebRoomMember> members;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getActualBeginTime() {
            return actualBeginTime;
        }

        public ArrayList<WebRoomMember> getMembers() {
            return members;
        }
    }
}
