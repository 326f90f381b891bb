// Stand-in for the real-time video SDK and its cloud, kept in this process: clients that enter the
// same room id learn of each other (onRemoteUserEnterRoom / onRemoteUserLeaveRoom) and of each
// other's video, audio and sub-stream availability. No camera, microphone or media exists here, so
// nothing is captured or rendered. Events are posted on the main Looper, as the real SDK calls back
// on the main thread. sharedInstance() is the app's client; further clients in the same process
// (e.g. a teacher played by a test) are made with new TRTCCloud(context).
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class TRTCCloud {
    private static final int ERR_ENTER_ROOM_PARAM = -3316;
    private static final int EXIT_REASON_CALLED = 0;
    private static final int EXIT_REASON_KICKED = 1;
    private static final int EXIT_REASON_DISSOLVED = 2;
    private static final long SPEED_TEST_MS = 1000;

    private static TRTCCloud sShared;
    /** Room id to the clients in it. */
    private static final Map<Integer, List<TRTCCloud>> sRooms = new HashMap<>();

    private volatile TRTCCloudListener mListener;
    /** Null while not in a room. */
    private String mUserId;
    private int mRoomId;
    private boolean mVideo;
    private boolean mAudio;
    private boolean mSubStream;
    private int mAudioRoute;
    private int mSpeedTestRound;

    public TRTCCloud(Context context) {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sShared == null) {
            sShared = new TRTCCloud(context);
        }
        return sShared;
    }

    /** The shared client leaves its room without hearing onExitRoom, and is dropped. */
    public static synchronized void destroySharedInstance() {
        if (sShared != null) {
            sShared.mListener = null;
            sShared.leaveRoom(EXIT_REASON_CALLED);
            sShared = null;
        }
    }

    /** Empties every room without telling anyone, e.g. between tests. */
    public static synchronized void resetRooms() {
        for (List<TRTCCloud> room : sRooms.values()) {
            for (TRTCCloud client : room) {
                client.mUserId = null;
            }
        }
        sRooms.clear();
    }

    /** The room is dissolved (as at the end of a class): everyone in it hears onExitRoom(EXIT_REASON_DISSOLVED). */
    public static synchronized void dissolveRoom(int roomId) {
        List<TRTCCloud> room = sRooms.remove(roomId);
        for (TRTCCloud client : room == null ? new ArrayList<TRTCCloud>() : room) {
            client.mUserId = null;
            post(client, l -> l.onExitRoom(EXIT_REASON_DISSOLVED));
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * Needs a user id, a user sig and a positive room id; otherwise onError. The same user already
     * in the room on another client is put out of it (onExitRoom(EXIT_REASON_KICKED) there).
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)
                || params.roomId <= 0) {
            post(this, l -> l.onError(ERR_ENTER_ROOM_PARAM, "invalid enter room params", new Bundle()));
            return;
        }
        long start = SystemClock.elapsedRealtime();
        synchronized (TRTCCloud.class) {
            leaveRoom(EXIT_REASON_CALLED);
            List<TRTCCloud> room = sRooms.get(params.roomId);
            if (room == null) {
                room = new ArrayList<>();
                sRooms.put(params.roomId, room);
            }
            for (TRTCCloud other : new ArrayList<>(room)) {
                if (params.userId.equals(other.mUserId)) {
                    other.leaveRoom(EXIT_REASON_KICKED);
                    post(other, l -> l.onExitRoom(EXIT_REASON_KICKED));
                }
            }
            mUserId = params.userId;
            mRoomId = params.roomId;
            post(this, l -> l.onEnterRoom(SystemClock.elapsedRealtime() - start));
            for (TRTCCloud other : room) {
                tellEntered(other, this);
                tellEntered(this, other);
            }
            room.add(this);
        }
    }

    public void exitRoom() {
        synchronized (TRTCCloud.class) {
            if (mUserId != null) {
                leaveRoom(EXIT_REASON_CALLED);
                post(this, l -> l.onExitRoom(EXIT_REASON_CALLED));
            }
        }
    }

    /** Tells receiver that sender is in the room, and which of sender's streams are available. */
    private static void tellEntered(TRTCCloud sender, TRTCCloud receiver) {
        String userId = sender.mUserId;
        boolean video = sender.mVideo;
        boolean audio = sender.mAudio;
        boolean subStream = sender.mSubStream;
        post(receiver, l -> {
            l.onRemoteUserEnterRoom(userId);
            if (video) {
                l.onUserVideoAvailable(userId, true);
            }
            if (audio) {
                l.onUserAudioAvailable(userId, true);
            }
            if (subStream) {
                l.onUserSubStreamAvailable(userId, true);
            }
        });
    }

    private void leaveRoom(int reason) {
        synchronized (TRTCCloud.class) {
            if (mUserId == null) {
                return;
            }
            List<TRTCCloud> room = sRooms.get(mRoomId);
            room.remove(this);
            String userId = mUserId;
            for (TRTCCloud other : room) {
                post(other, l -> l.onRemoteUserLeaveRoom(userId, reason));
            }
            if (room.isEmpty()) {
                sRooms.remove(mRoomId);
            }
            mUserId = null;
        }
    }

    /** Tells the others in the room of a change of this client's stream. */
    private void publish(Consumer<TRTCCloudListener> event) {
        synchronized (TRTCCloud.class) {
            if (mUserId == null) {
                return;
            }
            for (TRTCCloud other : sRooms.get(mRoomId)) {
                if (other != this) {
                    post(other, event);
                }
            }
        }
    }

    /** The camera is the only video source here; it is ready at once. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mVideo = true;
        post(this, TRTCCloudListener::onCameraDidReady);
        String userId = mUserId;
        publish(l -> l.onUserVideoAvailable(userId, true));
    }

    public void stopLocalPreview() {
        mVideo = false;
        String userId = mUserId;
        publish(l -> l.onUserVideoAvailable(userId, false));
    }

    public void startLocalAudio() {
        mAudio = true;
        String userId = mUserId;
        publish(l -> l.onUserAudioAvailable(userId, true));
    }

    public void stopLocalAudio() {
        mAudio = false;
        String userId = mUserId;
        publish(l -> l.onUserAudioAvailable(userId, false));
    }

    /** Shares the screen as this client's sub stream. */
    public void startScreenCapture() {
        mSubStream = true;
        String userId = mUserId;
        publish(l -> l.onUserSubStreamAvailable(userId, true));
    }

    public void stopScreenCapture() {
        mSubStream = false;
        String userId = mUserId;
        publish(l -> l.onUserSubStreamAvailable(userId, false));
    }

    public void setAudioRoute(int route) {
        int oldRoute = mAudioRoute;
        mAudioRoute = route;
        if (oldRoute != route) {
            post(this, l -> l.onAudioRouteChanged(route, oldRoute));
        }
    }

    /**
     * The one server tested is this in-process room service; a test takes SPEED_TEST_MS, and the
     * result's rtt is how much longer it took to come back through the main Looper. stopSpeedTest
     * drops a pending result.
     */
    public void startSpeedTest(int sdkAppId, String userId, String userSig) {
        long start = SystemClock.elapsedRealtime();
        int round = ++mSpeedTestRound;
        new Handler(Looper.getMainLooper()).postDelayed(() -> post(this, l -> {
            if (round == mSpeedTestRound) {
                TRTCCloudDef.TRTCSpeedTestResult result = new TRTCCloudDef.TRTCSpeedTestResult();
                result.rtt = (int) (SystemClock.elapsedRealtime() - start - SPEED_TEST_MS);
                l.onSpeedTest(result, 1, 1);
            }
        }), SPEED_TEST_MS);
    }

    public void stopSpeedTest() {
        mSpeedTestRound++;
    }

    // No media is captured, encoded, played or rendered here, so the settings below have nothing to
    // act on.

    public void setSystemVolumeType(int type) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void switchCamera() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    /** Posts the event to the client's listener, as it is when the event runs. */
    private static void post(TRTCCloud target, Consumer<TRTCCloudListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TRTCCloudListener listener = target.mListener;
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
