/*
 * Receives TRTC SDK callbacks and routes them two ways. Enter-room success and every SDK error go
 * to one TICCallback. Exit, member, media availability, volume and speed-test events go to the
 * shared TICEventObservable. The manager wires both through the setters, and setEventListner must
 * come before events arrive, because the forwarding methods use the field without a null check.
 * Most other callbacks are left empty.
 */
package com.zallazo.liveroom.core.impl;

import android.os.Bundle;
import android.util.Log;

import com.zallazo.liveroom.callback.TICCallback;
import com.zallazo.liveroom.core.observer.TICEventObservable;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

public class TRTCCloudListenerImpl extends TRTCCloudListener {

    private TICEventObservable mEventListner;
    /**
     * Holds one callback at a time, replaced by each joinClassroom or setTrtcCallback, so only the
     * latest caller sees results.
     */
    private TICCallback mEnterRoomCallback;

    public void setEventListner(TICEventObservable ITICEventListener) {
        mEventListner = ITICEventListener;
    }

    public void setEnterRoomCallback(TICCallback ticCallback) {
        mEnterRoomCallback = ticCallback;
    }

    @Override
    public void onEnterRoom(long elapsed) {
        Log.i("ONLYLIVEROOM--", "TICManager: TRTC onEnterRoom elapsed: " + elapsed);
        if (mEnterRoomCallback != null) {
            // Tagged with the TRTC module name so that a callback shared with the IM group joins
            // can tell the results apart.
            mEnterRoomCallback.onSuccess(LiveRoomManagerImpl.MODULE_TRTC_SDK);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        Log.i("ONLYLIVEROOM--", "TICManager: TRTC onExitRoom reason " + reason);
        // A reason of 0 is not passed on; any other value reaches the observers, for example
        // TICBasePresenter.exitRoom.
        if (reason != 0) {
            mEventListner.onExitRoom(reason);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.i("ONLYLIVEROOM--", "TICManager: onUserVideoAvailable->render userId: " + userId + ", available:" + available);
        mEventListner.onTICUserVideoAvailable(userId, available);

    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        mEventListner.onTICUserSubStreamAvailable(userId, available);
        Log.i("ONLYLIVEROOM--", "TICManager: onUserSubStreamAvailable->render userId: " + userId + ", available:" + available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        Log.i("ONLYLIVEROOM--", "TICManager: onUserAudioAvailable->render userId: " + userId + ", available:" + available);
        mEventListner.onTICUserAudioAvailable(userId, available);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        if (mEnterRoomCallback != null) {
            // Every SDK error is reported to the enter-room callback under the TRTC tag, not only
            // failures to enter; with no callback set, the error is dropped.
            mEnterRoomCallback.onError(LiveRoomManagerImpl.MODULE_TRTC_SDK, errCode, errMsg);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        Log.i("ONLYLIVEROOM--", "TICManager: onUserVoiceVolume call...");
        mEventListner.onUserVoiceVolume(userVolumes, totalVolume);
    }

    @Override
    public void onFirstAudioFrame(String userId) {
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onTryToReconnect() {
    }

    @Override
    public void onConnectionRecovery() {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if(remoteQuality != null) {
            for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {
            }
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
        // The observers get the progress counts unchanged, for example 3 of 5 servers tested.
        mEventListner.onSpeedTest(result, finishedCount, totalCount);
    }

    @Override
    public void onCameraDidReady() {
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        Log.d("ONLYLIVEROOM--", "onAudioRouteChanged, newRoute:" + newRoute + ",\toleRoute:" + oldRoute );
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data){
        super.onRecvSEIMsg(userId, data);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId){
        // The SDK base method runs first, then observers get the join, which TICBaseEventListener
        // turns into memberJoin.
        super.onRemoteUserEnterRoom(userId);
        mEventListner.onTICMemberJoin(userId);
        Log.d("ONLYLIVEROOM--", "onRemoteUserEnterRoom "+userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason){
        super.onRemoteUserLeaveRoom(userId, reason);
        // Observers receive only the user ID; the leave reason is only logged.
        mEventListner.onTICMemberQuit(userId);
        Log.d("ONLYLIVEROOM--", "onRemoteUserLeaveRoom:"+userId+",\twith reason "+reason);
    }

}
