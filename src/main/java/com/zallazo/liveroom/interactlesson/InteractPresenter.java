/*
 * Drives the interactive-lesson screen. It reacts to stage changes, permissions, member joins and
 * leaves, and classroom signals. The view and an InteractModel are bound in the constructor. init
 * adds the signal handler, the on-stage controller and a network speed test on top of the base
 * setup. A stage change for the local user updates its own member flags and local camera and mic.
 * A change for anyone else goes to InteractOnStageController. Question, rush-question, dice and
 * timer signals are passed to the interaction controller from the base class.
 */
package com.zallazo.liveroom.interactlesson;

import android.content.Intent;
import android.util.Log;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.DiceMessage;
import com.zallazo.liveroom.databean.signaldata.QuestionMessage;
import com.zallazo.liveroom.databean.signaldata.RushQuestionMessage;
import com.zallazo.liveroom.databean.signaldata.TimerMessage;
import com.zallazo.liveroom.interactaction.InteractBasePresenter;
import com.zallazo.liveroom.interactaction.InteractOnStageController;
import com.zallazo.liveroom.roomstate.MemberRole;
import com.zallazo.liveroom.statistics.BehaviorReportHelper;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public class InteractPresenter extends InteractBasePresenter<InteractContract.IInteractView, InteractContract.IInteractModel> implements InteractContract.IInteractPresenter {
    /**
     * Flipped only by switchCamera, and only when the TRTC instance exists.
     */
    public boolean mEnableFrontCamera = true;//是否前置摄像头

    //外放or扬声器
    private boolean mSpeakerEnable = true;

    public InteractPresenter(InteractContract.IInteractView liveTICVoiceView) {
        this.mTICView = liveTICVoiceView;
        // The model receives this presenter so it can call back into it.
        this.mTICModel = new InteractModel(this);
    }

    @Override
    protected void init(Intent intent) {
        // Base init runs first so mTrtcCloud, mTICView and the board setup are ready before the
        // handler, controller and speed test use them.
        super.init(intent);
        signalMessageHandler = new InteractSignalMessageHandler(this);
        interactOnStageController = new InteractOnStageController(this, mTICView.getVideoView());
        mTrtcCloud.startSpeedTest(LiveRoomConstants.SDK_APP_ID, LiveRoomConstants.USER_ID, LiveRoomConstants.USER_SIG);
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        Log.i("ONLYLIVEROOM--", "onTICUserVideoAvailable:" + userId + "|" + available);
        // Same filter as for audio; only video from known members other than the board pusher
        // reaches the on-stage controller.
        if (userId.equals(mTICModel.generateBoardPushUserId(LiveRoomConstants.ROOM_ID)) || mTICModel.getMemberByUserId(userId) == null) {
            mTrtcCloud.muteRemoteAudio(userId, true);
            mTrtcCloud.stopRemoteView(userId);
        } else {
            interactOnStageController.onTICUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void startLocalVideo(boolean enable) {
        Log.d("ONLYLIVEROOM--", "InteractPresenter startLocalVideo with " + enable);
        interactOnStageController.startLocalVideo(enable);
    }

    @Override
    public void enableAudioCapture(boolean enable) {
        if (mTrtcCloud != null) {
            if (enable) {
                mTrtcCloud.startLocalAudio();
            } else {
                mTrtcCloud.stopLocalAudio();
            }
        }
    }

    /**
     * 设置声音播放模式（听筒or扬声器）
     */
    @Override
    public void setAudioRoute(int route) {
        if (mTrtcCloud != null) {
            mTrtcCloud.setAudioRoute(route);
        }
    }

    /**
     * 白板
     */
    @Override
    public void enableBoard(boolean enable) {
        // The board controller may be null; the member flag and view are updated either way.
        if(mBoardController != null) {
            mBoardController.setDrawEnable(enable);
        }
        getCurrentMemeber().setBoard(enable);
        mTICView.enableBoard(enable);
    }

    /**
     * 上下麦
     */
    @Override
    public void onStage(RoomMember member) {
        // A null stage update is ignored.
        if (member == null) {
            return;
        }
        //中途上下台也能监听到
        mTICModel.checkMidWayMember(member);
        // The local user is matched by USER_ID; every other member's update goes to the on-stage
        // controller.
        if (LiveRoomConstants.USER_ID.equals(member.getUserId())) {//自己
            getCurrentMemeber().setOnStage(member.isOnStage());
            getCurrentMemeber().setMic(member.isMic());
            getCurrentMemeber().setCamera(member.isCamera());
            mTICView.updateHandleView();
            // On going on stage, capture starts at once for permissions already granted, and the
            // view is then asked to check or request both permissions.
            if (member.isOnStage()) {//上下台
                if (mTICView.checkPermissionCamera()) {
                    cameraPermissionResult(true);
                }
                if (mTICView.checkPermissionAudioRecorder()) {
                    micPermissionResult(true);
                }
                mTICView.checkCameraAndMicPermission();
            } else {
                // Here the member is off stage, so enableCameraAndMic stops both camera and mic
                // whatever the isCamera and isMic flags say.
                enableCameraAndMic(member.isCamera(), member.isMic());
            }
        } else {//他人
            interactOnStageController.memberOnStage(member);
        }
    }

    /**
     * Permission callbacks only start capture if the user is still on stage, so a grant that
     * arrives after stepping down does nothing.
     */
    public void cameraPermissionResult(boolean granted) {
        if (granted && getCurrentMemeber().isOnStage()) {
            startLocalVideo(true);
            BehaviorReportHelper.getInstance().reportBehavior(3,"{}");
        }
    }

    public void micPermissionResult(boolean granted) {
        if (granted && getCurrentMemeber().isOnStage()) {
            enableAudioCapture(true);
        }
    }

    /**
     * Off stage, both are forced off; for example, onStage false with camera true still calls
     * startLocalVideo(false).
     */
    private void enableCameraAndMic(boolean enableCamera, boolean enableMic) {
        if (getCurrentMemeber().isOnStage()) {
            startLocalVideo(enableCamera);
            enableAudioCapture(enableMic);
        } else {
            startLocalVideo(false);
            enableAudioCapture(false);
        }
    }


    /**
     * 全体下麦
     */
    @Override
    public void allStepDown() {
        // The local user's flags are cleared first, so getCurrentMemeber reports off stage before
        // the loop.
        getCurrentMemeber().setOnStage(false);
        getCurrentMemeber().setMic(false);
        getCurrentMemeber().setCamera(false);
        startLocalVideo(false);
        enableAudioCapture(false);
        mTICView.updateHandleView();
        for (RoomMember member : getRoomMembers()) {
            // Teachers and the local user are skipped; each other member's remote view is stopped
            // and removed from the stage.
            if (MemberRole.TEACHER != member.getRole() && !member.getUserId().equals(getCurrentMemeber().getUserId())) { //不是老师和自己
                mTrtcCloud.stopRemoteView(member.getUserId());
                interactOnStageController.memberLeave(member.getUserId());
            }
        }
    }

    /**
     * 禁麦
     */
    @Override
    public void muteMic(boolean mute) {
        if (getCurrentMemeber().isOnStage()) { //在麦上才能禁麦
            enableAudioCapture(mute);
        } else {
            // Off stage, audio capture is always stopped whatever the argument.
            enableAudioCapture(false);
        }
    }

    @Override
    public void muteChat(boolean mute) {
        super.muteChat(mute);
        getCurrentMemeber().setVoiceOff(mute);
    }

    /**
     * 讲台点赞
     */
    public void praiseTeacher(final int number) {
        // Sets the teacher's count to the given number rather than adding to it, then shows it on
        // stage.
        mTICModel.getTeacherMember().setFavourCount(number);
        interactOnStageController.praiseMessage(mTICModel.getTeacherMember());
    }

    @Override
    public void receivePraiseMessage(RoomMember sendMember) {
        interactOnStageController.praiseMessage(sendMember);
        // The heart animation and count update happen only when the praise targets the local user.
        if (sendMember.getUserId().equals(getCurrentMemeber().getUserId())) {
            getCurrentMemeber().setFavourCount(sendMember.getFavourCount());
            //弹出飘心动画
            mInterActionController.showPraiseAnimate();
        }
    }

    @Override
    public void receiveQuestionMessage(QuestionMessage questionMessage) {
        mInterActionController.receiveQuestionMessage(questionMessage);
    }

    @Override
    public void receiveRushQuestionMessage(RushQuestionMessage rushQuestionMessage) {
        mInterActionController.receiveRushQuestionMessage(rushQuestionMessage);
    }

    @Override
    public void receiveDiceMessage(DiceMessage diceMessage) {
        mInterActionController.receiveDiceMessage(diceMessage);
    }

    //收到计时器开始指令
    @Override
    public void receiveTimerMessage(TimerMessage timerMessage) {
        mInterActionController.receiveTimerMessage(timerMessage);
    }


    @Override
    public void switchCamera() {
        if (mTrtcCloud != null) {
            mTrtcCloud.switchCamera();
            mEnableFrontCamera = !mEnableFrontCamera;
        }
    }

    @Override
    public void memberJoin(String userId) {
        RoomMember member = mTICModel.memberJoin(userId);
        // An unknown or failed join returns null and is ignored.
        if (member != null) {
            if (MemberRole.TEACHER == member.getRole()) {
                // Teachers are always put on stage and the view is told one has joined; students
                // appear only if already marked on stage.
                member.setOnStage(true); //老师一进群默认上讲台
                interactOnStageController.memberOnStage(member);
                mTICView.teacherJoin(true);
            } else if (member.isOnStage()) {
                interactOnStageController.memberOnStage(member);
            }
        }
    }

    @Override
    public void memberLeave(String userId) {
        mTICModel.memberLeave(userId);
        // Compared after the model drops the member, using the teacher ID the model still reports.
        if (userId.equals(getTeacherId())) {
            mTICView.teacherJoin(false);
        }

        // Remote view and stage slot are cleared for every leaving user, whether they were on
        // stage or not.
        mTrtcCloud.stopRemoteView(userId);
        interactOnStageController.memberLeave(userId);
    }

    @Override
    public List<RoomMember> getRoomMembers() {
        return mTICModel.getRoomMembers();
    }

    @Override
    public RoomMember getCurrentMemeber(){
        return mTICModel.getCurrentMember();
    }

    @Override
    public RoomMember getRoomMemberByUserId(String userId){ return mTICModel.getMemberByUserId(userId);}

    @Override
    public String getTeacherName(){return mTICModel.getTeacherName();}

    @Override
    public String getTeacherId(){return mTICModel.getTeacherId();}

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int i, int i1) {
        mTICView.onSpeedTest(trtcSpeedTestResult, i, i1);

    }

    @Override
    public void quitClassRoom(int quitCode) {
        // Local camera and mic are stopped only if the user was on stage, before the stage
        // controller and the base presenter shut down.
        if (getCurrentMemeber() != null && getCurrentMemeber().isOnStage()) {
            startLocalVideo(false);
            enableAudioCapture(false);
        }
        interactOnStageController.quitClassRoom();
        super.quitClassRoom(quitCode);
    }
}
