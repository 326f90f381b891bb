/*
 * Routes a live lesson's video into two views: the teacher's stream goes to the teacher view, and
 * one stage slot shows either a single other student, held in mStageUserId, or the current user's
 * own camera. Stage signals come in through onStage. For the current user it copies the stage, mic
 * and camera flags onto the current member, then starts capture once permissions allow. For anyone
 * else it swaps the remote view in the slot. memberLeave and allStepDown release the slot when its
 * holder goes.
 */
package com.zallazo.liveroom.livelesson;

import android.content.Intent;
import android.util.Log;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.QuestionMessage;
import com.zallazo.liveroom.databean.signaldata.TimerMessage;
import com.zallazo.liveroom.interactaction.InteractBasePresenter;
import com.zallazo.liveroom.roomstate.MemberRole;
import com.zallazo.liveroom.statistics.BehaviorReportHelper;
import com.zallazo.liveroom.tic.TICBaseModel;
import com.zallazo.liveroom.tic.TICContract;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Live lesson presenter: the teacher's video plays in the teacher view, and one member at a time
 * (another student or the current user) in the stage view.
 */
public class PhoneLivePresenter extends InteractBasePresenter<PhoneLiveContract.ILandLiveView, TICContract.ITICBaseModel> {
    /**
     * The other student now on stage, or null.
     */
    private String mStageUserId;

    public PhoneLivePresenter(PhoneLiveContract.ILandLiveView view) {
        this.mTICView = view;
        this.mTICModel = new TICBaseModel<>(this);
    }

    @Override
    protected void init(Intent intent) {
        super.init(intent);
        // Set after super.init; the live-lesson handler is built around this presenter.
        signalMessageHandler = new LiveSignalMessagehadler(this);
        // The speed test's results are expected at onSpeedTest below, which passes them to the
        // view.
        mTrtcCloud.startSpeedTest(LiveRoomConstants.SDK_APP_ID, LiveRoomConstants.USER_ID, LiveRoomConstants.USER_SIG);
    }

    /**
     * The board push stream and unknown users are muted and not shown.
     */
    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        Log.i("ONLYLIVEROOM--", "onTICUserVideoAvailable:" + userId + "|" + available);
        RoomMember member = mTICModel.getMemberByUserId(userId);
        // The board's own push stream, found by the id generated for the room, and any user
        // missing from the member list both get muted audio and no view.
        if (userId.equals(mTICModel.generateBoardPushUserId(LiveRoomConstants.ROOM_ID)) || member == null) {
            mTrtcCloud.muteRemoteAudio(userId, true);
            mTrtcCloud.stopRemoteView(userId);
            return;
        }
        TXCloudVideoView videoView = null;
        // The teacher role wins; a student gets a view only while it holds the stage slot, so
        // other students' video is ignored.
        if (MemberRole.TEACHER == member.getRole()) {
            videoView = mTICView.getTeacherVideoView();
        } else if (userId.equals(mStageUserId)) {
            videoView = mTICView.getOnstageVideoView();
        }
        if (videoView == null) {
            return;
        }
        // Turning video off stops rendering but keeps mStageUserId, so the stage view returns when
        // video comes back.
        if (available) {
            mTrtcCloud.startRemoteView(userId, videoView);
        } else {
            mTrtcCloud.stopRemoteView(userId);
        }
    }

    public RoomMember getCurrentMemeber() {
        return mTICModel.getCurrentMember();
    }

    /**
     * The current user's camera, shown in the stage view.
     */
    public void startLocalVideo(boolean enable) {
        // Camera calls made while the cloud is unset do nothing.
        if (mTrtcCloud == null) {
            return;
        }
        if (enable) {
            // The first argument selects the front camera.
            mTrtcCloud.startLocalPreview(true, mTICView.getOnstageVideoView());
            mTICView.updateStageVideo(getCurrentMemeber().getName(), true);
        } else {
            mTrtcCloud.stopLocalPreview();
            // The view is blanked only when neither the current user nor another student is on
            // stage; camera off while still on stage keeps the label.
            if (!getCurrentMemeber().isOnStage() && mStageUserId == null) {
                mTICView.updateStageVideo("", false);
            }
        }
    }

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
     * The current user going on stage starts camera and mic where permitted and asks for what is
     * missing; going off stops both. Another member on stage takes the stage view.
     */
    public void onStage(RoomMember member) {
        // An unknown member is added first, so the lookup further down finds it.
        mTICModel.checkMidWayMember(member);
        if (LiveRoomConstants.USER_ID.equals(member.getUserId())) {
            getCurrentMemeber().setOnStage(member.isOnStage());
            getCurrentMemeber().setMic(member.isMic());
            getCurrentMemeber().setCamera(member.isCamera());
            mTICView.updateHandleView();
            if (member.isOnStage()) {
                // Each permission already held starts its device at once;
                // checkCameraAndMicPermission then asks for what is missing, with answers expected
                // at the two permission-result methods.
                if (mTICView.checkPermissionCamera()) {
                    cameraPermissionResult(true);
                }
                if (mTICView.checkPermissionAudioRecorder()) {
                    micPermissionResult(true);
                }
                mTICView.checkCameraAndMicPermission();
            } else {
                startLocalVideo(false);
                enableAudioCapture(false);
            }
        } else if (member.isOnStage()) {
            RoomMember known = mTICModel.getMemberByUserId(member.getUserId());
            // A different student already on stage has its rendering stopped before the slot
            // passes on; the same student again only restarts rendering.
            if (mStageUserId != null && !mStageUserId.equals(member.getUserId())) {
                mTrtcCloud.stopRemoteView(mStageUserId);
            }
            mStageUserId = member.getUserId();
            mTrtcCloud.startRemoteView(mStageUserId, mTICView.getOnstageVideoView());
            mTICView.updateStageVideo(known.getName(), true);
        } else if (member.getUserId().equals(mStageUserId)) {
            stageUserLeave();
        }
    }

    private void stageUserLeave() {
        // Rendering is stopped with the id before it is cleared.
        mTrtcCloud.stopRemoteView(mStageUserId);
        mStageUserId = null;
        mTICView.updateStageVideo("", false);
    }

    public void cameraPermissionResult(boolean granted) {
        // A grant only counts while the current member is on stage, so a late answer after
        // stepping down starts nothing; each camera start sends the stage behavior report.
        if (granted && getCurrentMemeber().isOnStage()) {
            startLocalVideo(true);
            BehaviorReportHelper.getInstance().reportBehavior(BehaviorReportHelper.TYPE_BEHAVIOR_STAGE, "{}");
        }
    }

    public void micPermissionResult(boolean granted) {
        if (granted && getCurrentMemeber().isOnStage()) {
            enableAudioCapture(true);
        }
    }

    public void allStepDown() {
        // Flags are cleared before startLocalVideo(false), so that call sees the member off stage
        // and can blank the view when no other student holds it.
        getCurrentMemeber().setOnStage(false);
        getCurrentMemeber().setMic(false);
        getCurrentMemeber().setCamera(false);
        startLocalVideo(false);
        enableAudioCapture(false);
        mTICView.updateHandleView();
        if (mStageUserId != null) {
            stageUserLeave();
        }
    }

    /**
     * mic true opens the current user's mic, but only while on stage.
     */
    public void muteMic(boolean mic) {
        // For example, mic true while off stage still stops the audio, because the argument
        // becomes false.
        enableAudioCapture(mic && getCurrentMemeber().isOnStage());
    }

    @Override
    public void muteChat(boolean mute) {
        super.muteChat(mute);
        getCurrentMemeber().setVoiceOff(mute);
    }

    @Override
    public void memberJoin(String userId) {
        RoomMember member = mTICModel.memberJoin(userId);
        // The model may return null; only a joining teacher changes the view.
        if (member != null && MemberRole.TEACHER == member.getRole()) {
            mTICView.teacherJoin(true);
        }
    }

    @Override
    public void memberLeave(String userId) {
        mTICModel.memberLeave(userId);
        // The teacher check runs after the model has removed the member, so it relies on
        // getTeacherId still giving that id.
        if (userId.equals(mTICModel.getTeacherId())) {
            mTICView.teacherJoin(false);
        }
        // Rendering stops for every leaving user, whichever view showed it.
        mTrtcCloud.stopRemoteView(userId);
        if (userId.equals(mStageUserId)) {
            stageUserLeave();
        }
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount) {
        mTICView.onSpeedTest(result, completedCount, totalCount);
    }

    @Override
    public void receiveQuestionMessage(QuestionMessage questionMessage) {
        // Questions and timers go straight to the interaction controller.
        mInterActionController.receiveQuestionMessage(questionMessage);
    }

    @Override
    public void receiveTimerMessage(TimerMessage timerMessage) {
        mInterActionController.receiveTimerMessage(timerMessage);
    }

    @Override
    public void quitClassRoom(int exitType) {
        // Local capture stops only for a member still on stage, before the base quit runs.
        if (getCurrentMemeber() != null && getCurrentMemeber().isOnStage()) {
            startLocalVideo(false);
            enableAudioCapture(false);
        }
        super.quitClassRoom(exitType);
    }
}
