/*
 * Declares the callbacks of the video room, and TICEventObservable implements the same list so
 * that it can be given to the room as its one listener and pass each call on to several lesson
 * screens.
 */
package com.zallazo.liveroom.core.listener;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * Video room events as the lesson screens receive them.
 */
public interface ITICEventListener {
    void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount);

    void onTICUserVideoAvailable(String userId, boolean available);

    void onTICUserSubStreamAvailable(String userId, boolean available);

    void onTICUserAudioAvailable(String userId, boolean available);

    void onTICMemberJoin(String userId);

    void onTICMemberQuit(String userId);

    void onExitRoom(int reason);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
