// Stand-in for the IM SDK's group manager: joins and quits groups of IMService for one client.
package com.tencent.imsdk;

public class TIMGroupManager {
    private final TIMManager client;

    TIMGroupManager(TIMManager client) {
        this.client = client;
    }

    /** The group manager of the app's client, TIMManager.getInstance(). */
    public static TIMGroupManager getInstance() {
        return TIMManager.getInstance().getGroupManager();
    }

    /** The group is joined at once; reason is not checked by anyone. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        IMService.answer(callback, IMService.joinGroup(client, groupId));
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        IMService.answer(callback, IMService.quitGroup(client, groupId));
    }
}
