package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "rushQuestionMessage" signal message (first-to-answer question), parsed by
 * Gson from the IM custom message and handed to the presenter's interaction controller, e.g.
 * {"rushId":3,"start":true} to open it and {"rushId":3,"start":false,"userId":"1002","name":"Lee"}
 * to close it with the student who was first (no userId when nobody answered).
 */
public class RushQuestionMessage {
    private int rushId;
    private boolean start;
    private String userId;
    private String name;

    public int getRushId() {
        return rushId;
    }

    public boolean isStart() {
        return start;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
