package com.zallazo.liveroom.databean.webdata;

import java.util.ArrayList;

/**
 * Current room state from the live-room API: the board file and chat mute of the room, and the
 * stage and voice state of each member.
 */
public class WebRoomStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RoomStateBean roomState;
        private ArrayList<WebRoomMember> memberStates;

        public RoomStateBean getRoomState() {
            return roomState;
        }

        public ArrayList<WebRoomMember> getMemberStates() {
            return memberStates;
        }
    }

    public static class RoomStateBean {
        private String boardFileId;
        private boolean muteAllMembers;

        public String getBoardFileId() {
            return boardFileId;
        }

        public boolean isMuteAllMembers() {
            return muteAllMembers;
        }
    }
}
