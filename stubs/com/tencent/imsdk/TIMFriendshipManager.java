// Stand-in for the IM SDK's friendship manager: reads and changes the logged-in user's profile kept
// by IMService.
package com.tencent.imsdk;

import java.util.HashMap;

public class TIMFriendshipManager {
    private final TIMManager client;

    TIMFriendshipManager(TIMManager client) {
        this.client = client;
    }

    /** The friendship manager of the app's client, TIMManager.getInstance(). */
    public static TIMFriendshipManager getInstance() {
        return TIMManager.getInstance().getFriendshipManager();
    }

    /** Null when not logged in or when no profile has been written for the user yet. */
    public TIMUserProfile querySelfProfile() {
        return IMService.selfProfile(client);
    }

    /** Fields are keyed as the callers key them, e.g. "Tag_Profile_IM_Nick" for the nick. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callback) {
        IMService.answer(callback, IMService.modifySelfProfile(client, profileMap));
    }
}
