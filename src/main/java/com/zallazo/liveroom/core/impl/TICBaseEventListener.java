/*
 * Adapts the generic room event interface to a TICBasePresenter. Speed test progress, member join
 * and quit, and room exit are passed on. Video, sub-stream and audio availability and voice volume
 * are ignored here and left for subclasses to override.
 */
package com.zallazo.liveroom.core.impl;

import android.util.Log;

import com.zallazo.liveroom.core.listener.ITICEventListener;
import com.zallazo.liveroom.tic.TICBasePresenter;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class TICBaseEventListener implements ITICEventListener {
    /**
     * The field is named after its type, so inside this class TICBasePresenter means the instance,
     * not the class.
     */
    private TICBasePresenter TICBasePresenter;

    public TICBaseEventListener(TICBasePresenter TICBasePresenter) {
        this.TICBasePresenter = TICBasePresenter;
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
        TICBasePresenter.onSpeedTest(result, finishedCount, totalCount);
    }

    /**
     * Empty by default; TICInteractEventListener overrides this and the two availability methods
     * below to pass them on.
     */
    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {

    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onTICMemberJoin(String userId) {
        Log.d("ONLYLIVEROOM--", "onTICMemberJoin:" + userId);
        TICBasePresenter.memberJoin(userId);
    }

    @Override
    public void onTICMemberQuit(String userId) {
        Log.d("ONLYLIVEROOM--", "onTICMemberQuit:" + userId);
        TICBasePresenter.memberLeave(userId);
    }

    @Override
    public void onExitRoom(int reason) {
        TICBasePresenter.exitRoom(reason);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

    }
}
