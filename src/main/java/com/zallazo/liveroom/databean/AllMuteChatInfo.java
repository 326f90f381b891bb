package com.zallazo.liveroom.databean;

/**
 * Body of the "allMuteChat" signal message, filled by Gson, e.g. {"muteAllMembers":true}.
 */
public class AllMuteChatInfo {
    private boolean muteAllMembers;

    public boolean isMuteAllMembers() {
        return muteAllMembers;
    }
}
