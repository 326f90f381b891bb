// Stand-in for the IM SDK's conversation: a group conversation of one client, through which
// messages are sent to the group's other members via IMService.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMManager client;
    private final String peer;

    /** Only group conversations exist here, so the type is not kept. */
    TIMConversation(TIMManager client, TIMConversationType type, String peer) {
        this.client = client;
        this.peer = peer;
    }

    /** The group id for a group conversation. */
    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.setConversation(this);
        TIMUserProfile profile = IMService.selfProfile(client);
        msg.setSenderNickname(profile == null ? "" : profile.getNickName());
        int code = IMService.sendGroupMessage(client, peer, msg);
        if (callback != null) {
            IMService.post(() -> {
                if (code == IMService.OK) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(code, IMService.describe(code));
                }
            });
        }
    }
}
