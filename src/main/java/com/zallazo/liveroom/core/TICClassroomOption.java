package com.zallazo.liveroom.core;

import com.tencent.teduboard.TEduBoardController;

/**
 * Settings of the class being joined: the class id (also the video room id), the video scene and
 * role, and the board's callback and init parameters.
 */
public class TICClassroomOption {
    public int classId = -1;
    /**
     * One of LiveRoomManager.TICClassScene; a video call unless set otherwise.
     */
    public int classScene = LiveRoomManager.TICClassScene.TIC_CLASS_SCENE_VIDEO_CALL;
    /**
     * One of LiveRoomManager.TICRoleType; used only in the live scene.
     */
    public int roleType = LiveRoomManager.TICRoleType.TIC_ROLE_TYPE_ANCHOR;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;

    public int getClassId() {
        return classId;
    }
}
