/*
 * Abstract entry point for a live room: a subclass sets up its SDKs from a context and an
 * environment name in init and releases them in unInit. The nested interfaces hold the scene and
 * role codes.
 */
package com.zallazo.liveroom.core;

import android.content.Context;

public abstract class LiveRoomManager {

    public abstract void init(Context context, String env);
    public abstract void unInit();

    public interface TICClassScene {
        int TIC_CLASS_SCENE_VIDEO_CALL = 0;    //!< 教室场景为实时音视频通话。
        int TIC_CLASS_SCENE_LIVE = 1;           //!< 教室场景为直播场景
    }

    /**
     * 直播间人员角色，直播场景下使用
     */
    public interface TICRoleType {
        int TIC_ROLE_TYPE_ANCHOR = 20;      //主播，可以上下行音视频。
        int TIC_ROLE_TYPE_AUDIENCE = 21;    //观众，只能观看，需要和主播连麦才能上行。
    }
}
