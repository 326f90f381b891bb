package com.zallazo.liveroom.databean.webdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room member as the live-room API returns it, in the lesson detail members and in the room
 * state memberStates. role is the name of a MemberRole constant, e.g. "TEACHER". Parcelable
 * because the member list travels to the lesson screen inside WebIntentData.
 */
public class WebRoomMember implements Parcelable {
    private String userId;
    private String name;
    private String role;
    private int favourCount;
    private boolean onStage;
    private boolean voiceOff;

    public WebRoomMember() {
    }

    protected WebRoomMember(Parcel in) {
        userId = in.readString();
        name = in.readString();
        role = in.readString();
        favourCount = in.readInt();
        onStage = in.readByte() != 0;
        voiceOff = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(role);
        dest.writeInt(favourCount);
        dest.writeByte((byte) (onStage ? 1 : 0));
        dest.writeByte((byte) (voiceOff ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebRoomMember> CREATOR = new Creator<WebRoomMember>() {
        @Override
        public WebRoomMember createFromParcel(Parcel in) {
            return new WebRoomMember(in);
        }

        @Override
        public WebRoomMember[] newArray(int size) {
            return new WebRoomMember[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public int getFavourCount() {
        return favourCount;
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
}
