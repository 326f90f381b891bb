/*
 * Carries the results of the enter-room steps to the lesson screen inside an Intent. The setters
 * fill the object, writeToParcel flattens its fields into a Parcel, and CREATOR rebuilds it
 * through the Parcel constructor. Fields are read back in exactly the order they are written, so a
 * new field must go into both methods at the same position. Otherwise every read after that
 * position takes the wrong data.
 */
package com.zallazo.liveroom.databean.webdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Everything the lesson screen needs from the enter-room steps, sent as the "intent_data" extra.
 * checkLocalTime is the server clock minus the device clock, in ms.
 */
public class WebIntentData implements Parcelable {
    private String userId;
    private String token;
    private String userSig;
    private int roomId;
    private String roomName;
    private String actualBeginTime;
    private ArrayList<WebRoomMember> members;
    /**
     * For example, a server clock of 1000500 ms while the device reads 1000000 ms gives 500.
     * Adding 500 to the device time then gives the server's time.
     */
    private long checkLocalTime;
    private String boardField;
    private boolean muteChat;

    public WebIntentData() {
    }

    protected WebIntentData(Parcel in) {
        userId = in.readString();
        token = in.readString();
        userSig = in.readString();
        roomId = in.readInt();
        roomName = in.readString();
        actualBeginTime = in.readString();
        // This pairs with writeTypedList below, and a null list that was written comes back as
        // null.
        members = in.createTypedArrayList(WebRoomMember.CREATOR);
        checkLocalTime = in.readLong();
        boardField = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        muteChat = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(userSig);
        dest.writeInt(roomId);
        dest.writeString(roomName);
        dest.writeString(actualBeginTime);
        dest.writeTypedList(members);
        dest.writeLong(checkLocalTime);
        dest.writeString(boardField);
        dest.writeByte((byte) (muteChat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<WebIntentData> CREATOR = new Creator<WebIntentData>() {
        @Override
        public WebIntentData createFromParcel(Parcel in) {
            return new WebIntentData(in);
        }

        @Override
        public WebIntentData[] newArray(int size) {
            // The framework uses this for arrays of the type, and every entry starts as null.
            return new WebIntentData[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getActualBeginTime() {
        return actualBeginTime;
    }

    public void setActualBeginTime(String actualBeginTime) {
        this.actualBeginTime = actualBeginTime;
    }

    /**
     * Returns the stored list itself, so any change made through it also changes this object.
     */
    public ArrayList<WebRoomMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<WebRoomMember> members) {
        this.members = members;
    }

    public long getCheckLocalTime() {
        return checkLocalTime;
    }

    public void setCheckLocalTime(long checkLocalTime) {
        this.checkLocalTime = checkLocalTime;
    }

    public void setBoardField(String boardField) {
        this.boardField = boardField;
    }

    public boolean isMuteChat() {
        return muteChat;
    }

    public void setMuteChat(boolean muteChat) {
        this.muteChat = muteChat;
    }
}
