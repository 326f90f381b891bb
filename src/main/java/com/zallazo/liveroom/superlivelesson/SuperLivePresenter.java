/*
 * Connects SuperLiveActivity to the shared class-room presenter logic and turns lesson events into
 * starting playback or leaving the room. The constructor fixes the view and a SuperLiveModel. init
 * then sets the event listener, runs the base setup and installs the signal handler. It also reads
 * both video views from the view and starts a speed test with the app's credentials.
 */
package com.zallazo.liveroom.superlivelesson;

import android.content.Intent;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.core.impl.TICBaseEventListener;
import com.zallazo.liveroom.tic.TICBasePresenter;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SuperLivePresenter extends TICBasePresenter<SuperLiveContract.ISuperLiveView,SuperLiveContract.ISuperLiveModel> implements SuperLiveContract.ISuperLivePresenter {
    private String stageUserId;
    public TXCloudVideoView mTeacherVideoView;

    public TXCloudVideoView mOnstageVideoView;

    public SuperLivePresenter(SuperLiveActivity ticView) {
        mTICView = ticView;
        mTICModel = new SuperLiveModel(this);
    }

    @Override
    protected void init(Intent intent) {
        // 绑定用户事件监听
        ticBaseEventListener = new TICBaseEventListener(this);
        // The event listener is in place before the base setup runs; the signal handler is created
        // only after it.
        super.init(intent);
        // 初始化信令消息处理
        signalMessageHandler = new SuperLiveSignalMessageHandler(this);
        mTeacherVideoView = mTICView.getTeacherVideoView();
        mOnstageVideoView = mTICView.getOnstageVideoView();
        mTrtcCloud.startSpeedTest(LiveRoomConstants.SDK_APP_ID, LiveRoomConstants.USER_ID, LiveRoomConstants.USER_SIG);
    }

    @Override
    public void muteChat(boolean enable) {
        mTICView.enableMute(enable);
    }

    @Override
    public void quitClassRoom(int exitCode) {
        // Exit code 2 is ignored and leaves the room open; any other code, such as 0 or 10001 from
        // the activity, goes to the base quit.
        if (exitCode == 2){
            return;
        }
        super.quitClassRoom(exitCode);
    }

    @Override
    public void classNotice(boolean beginClass) {
        if (beginClass) {
            ((SuperLiveActivity)mTICView).beginClass();
        }
    }

    @Override
    public void checkActualBeginTime(String status) {
        ((SuperLiveActivity)mTICView).play();
    }

}
