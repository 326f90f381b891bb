/*
 * Groups the contracts of the interactive-lesson screen: presenter, view and model. The presenter
 * interface carries stage, audio, camera and board commands, the handling of praise, rush-question
 * and dice signals, and member lookups. The view and model interfaces extend the TIC base
 * contracts. They redeclare some inherited methods and add board, video-root and member queries.
 */
package com.zallazo.liveroom.interactlesson;

import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.DiceMessage;
import com.zallazo.liveroom.databean.signaldata.RushQuestionMessage;
import com.zallazo.liveroom.tic.TICContract;
import com.zallazo.liveroom.widget.LiveVideoRootView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

public interface InteractContract {
    /**
     * Commands the view and signal handlers issue to the presenter; getCurrentMemeber keeps its
     * spelling in all implementations.
     */
    interface IInteractPresenter {
        void startLocalVideo(boolean enable);

        void enableAudioCapture(boolean enable);

        void enableBoard(boolean enable);

        void onStage(RoomMember member);

        void allStepDown();

        void muteMic(boolean isMuteAudio);

        void receivePraiseMessage(RoomMember sendMember);

        void receiveRushQuestionMessage(RushQuestionMessage rushQuestionMessage);

        void receiveDiceMessage(DiceMessage diceMessage);

        void onTICUserAudioAvailable(String userId, boolean available);

        void switchCamera();

        RoomMember getCurrentMemeber();

        RoomMember getRoomMemberByUserId(String userId);

        List<RoomMember> getRoomMembers();

        String getTeacherName();

        String getTeacherId();
    }

    /**
     * View side; the trtc section only redeclares base callbacks so they are listed with this
     * contract.
     */
    interface IInteractView extends TICContract.ITICBaseView {

        void updateHandleView();

        /**
         * Gives the root view that on-stage video windows are placed in.
         */
        LiveVideoRootView getVideoView();

        void enableBoard(boolean enable);

        // ---------------------------------------------- trtc ----------------------------------------------
        @Override
        void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int i, int i1);

        @Override
        void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i);

        @Override
        void updateNetworkType(int networkType);

        @Override
        void updateElapsedTime(String elapsedTime);
    }

    /**
     * Model side, holding the room member list and teacher details.
     */
    interface IInteractModel extends TICContract.ITICBaseModel {
        /**
         * 获取房间内群成员列表
         */
        @Override
        ArrayList<RoomMember> getRoomMembers();

        /**
         * 获取房间内群成员
         */
        RoomMember getMember(String userId);

        /**
         * 新群成员进群
         */
        @Override
        RoomMember memberJoin(String memberId);

        /**
         * 群成员离群
         */
        @Override
        void memberLeave(String memberId);

        /**
         * 获取老师信息
         */
        @Override
        String getTeacherId();

        /**
         * 获取老师姓名
         */
        @Override
        String getTeacherName();

        /**
         * 获取当前群成员
         */
        @Override
        RoomMember getCurrentMember();

        /**
         * 获取房间群成员
         */
        RoomMember getRoomMemberByUserId(String userId);
    }
}
