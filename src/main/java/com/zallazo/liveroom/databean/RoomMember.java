package com.zallazo.liveroom.databean;

import com.google.gson.Gson;
import com.zallazo.liveroom.roomstate.MemberRole;

/**
 * One member of the live room. Built from the web member list, and filled by Gson from the stage,
 * mic, mute-chat and praise signal messages. toString gives the same JSON, which is sent as the
 * hand-up message body.
 */
public class RoomMember {
    private static final Gson GSON = new Gson();

    private String userId;
    private String name;
    private MemberRole role;
    private int favourCount;
    private boolean onStage;
    private boolean voiceOff;
    private boolean mic;
    private boolean camera;
    private boolean board;
    private boolean hand;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MemberRole getRole() {
        return role;
    }

    public void setRole(MemberRole role) {
        this.role = role;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    public boolean isOnStage() {
        return onStage;
    }

    public void setOnStage(boolean onStage) {
        this.onStage = onStage;
    }

    public boolean isVoiceOff() {
        return voiceOff;
    }

    public void setVoiceOff(boolean voiceOff) {
        this.voiceOff = voiceOff;
    }

    public boolean isMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isBoard() {
        return board;
    }

    public void setBoard(boolean board) {
        this.board = board;
    }

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    /**
     * The member as JSON, e.g. {"userId":"1001","name":"Lee","role":"STUDENT","favourCount":0,
     * "onStage":false,...,"hand":true}. Null fields are left out.
     */
    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
