package com.zallazo.liveroom.tic;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.liveroom.BaseContract;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.webdata.WebRoomMember;
import com.tencent.imsdk.TIMMessage;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract shared by every lesson screen: the presenter that joins and quits the class rooms, the
 * view that shows them, and the model that keeps the room's members.
 */
public interface TICContract {

    interface ITICBasePresenter extends BaseContract.IBasePresenter {
        /**
         * The video room was left for a reason other than the user's own call.
         */
        void exitRoom(int exitType);

        RoomMember getCurrentMember();

        void joinClassRoom();

        /**
         * One call per module ("trtc_sdk", "signal_room" or "im_room") that joined.
         */
        void joinClassSuccess(String module);

        void joinClassError(String module, int errCode, String errMsg);

        void quitClassRoom(int exitType);

        void quitClassSuccess(String module);

        void quitClassError(String module, int errCode, String errMsg);

        void memberJoin(String userId);

        void memberLeave(String userId);

        void addIMView();

        void muteChat(boolean isMute);

        void classNotice(boolean isClassStart);

        void onNewMessages(List<TIMMessage> msgs);

        void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount);

        void onUserSigExpired();

        void onForceOffline();
    }

    interface ITICBaseView extends BaseContract.IBaseView {
        /**
         * Closes the screen; exitType is one of the LiveRoomConstants.REASON_QUIT_* values.
         */
        void quitClassRoom(int exitType);

        void joinClassError(String module, int errCode, String errMsg);

        void enableMute(boolean voiceOff);

        void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos, int totalVolume);

        void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount);

        void teacherJoin(boolean isOnline);

        boolean checkPermissionCamera();

        boolean checkPermissionAudioRecorder();

        boolean checkCameraAndMicPermission();

        /**
         * -101 wifi, -100 mobile data, -1 no network, 0 any other.
         */
        void updateNetworkType(int networkType);

        void updateElapsedTime(String elapsedTime);

        /**
         * The layout that holds the board, the shared screen and the interaction cards.
         */
        ConstraintLayout getMainContentLayout();

        void addIMView();

        void addBoardView();

        void removeBoardView();

        void setSubStream(String userId, boolean subStream);
    }

    interface ITICBaseModel {
        void initAllMembers(ArrayList<WebRoomMember> members);

        RoomMember getCurrentMember();

        void currentMemberJoin(String userId, boolean isMuteChat);

        RoomMember memberJoin(String userId);

        void memberLeave(String userId);

        /**
         * Adds a member that was not in the lesson's list, e.g. one who came on stage midway.
         */
        void checkMidWayMember(RoomMember roomMember);

        RoomMember getMemberByUserId(String userId);

        ArrayList<RoomMember> getRoomMembers();

        String getTeacherName();

        String getTeacherId();

        RoomMember getTeacherMember();

        /**
         * The user id under which the board is pushed as a stream, or null when there is none.
         */
        String generateBoardPushUserId(int courseId);
    }
}
