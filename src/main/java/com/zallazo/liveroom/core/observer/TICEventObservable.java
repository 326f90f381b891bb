/*
 * Sends each video room event on to many listeners. The observable is itself an ITICEventListener,
 * so it can stand as the room's single listener, and each callback loops over mObservers and
 * repeats the call with the same arguments. Observers are kept in a CopyOnWriteArrayList, so an
 * add or remove during dispatch changes a fresh copy and does not affect the loop that is already
 * running.
 */
package com.zallazo.liveroom.core.observer;

import com.zallazo.liveroom.core.listener.ITICEventListener;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each event on to every listener added, in the order they were added. A listener may be
 * removed while an event is being passed on.
 */
public class TICEventObservable implements ITICEventListener {
    /**
     * Each add or remove copies the whole array, and dispatch loops read it without locking.
     */
    private final List<ITICEventListener> mObservers = new CopyOnWriteArrayList<>();

    public void addObserver(ITICEventListener observer) {
        // Null is ignored, and so is an observer that is already equal to one in the list, so an
        // observer added twice still hears each event only once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(ITICEventListener observer) {
        // Removing null or an observer that was never added leaves the list unchanged.
        mObservers.remove(observer);
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
        // The loop walks the snapshot taken when it started, so an observer removed by an earlier
        // observer's callback still gets this call. An exception thrown by any observer keeps the
        // later observers from getting it.
        for (ITICEventListener observer : mObservers) {
            observer.onSpeedTest(result, finishedCount, totalCount);
        }
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        for (ITICEventListener observer : mObservers) {
            observer.onTICUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        for (ITICEventListener observer : mObservers) {
            observer.onTICUserSubStreamAvailable(userId, available);
        }
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        for (ITICEventListener observer : mObservers) {
            observer.onTICUserAudioAvailable(userId, available);
        }
    }

    @Override
    public void onTICMemberJoin(String userId) {
        for (ITICEventListener observer : mObservers) {
            observer.onTICMemberJoin(userId);
        }
    }

    @Override
    public void onTICMemberQuit(String userId) {
        for (ITICEventListener observer : mObservers) {
            observer.onTICMemberQuit(userId);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        for (ITICEventListener observer : mObservers) {
            observer.onExitRoom(reason);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Every observer gets the same list object, so an observer that changes it also changes
        // what the observers after it see.
        for (ITICEventListener observer : mObservers) {
            observer.onUserVoiceVolume(userVolumes, totalVolume);
        }
    }
}
