package com.zallazo.im;

import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.zallazo.im.base.IMEventListener;
import com.zallazo.im.config.TUIKitConfigs;
import com.zallazo.im.utils.TUIKitLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the IM kit: listens to the app's IM client (TIMManager.getInstance()) and hands its
 * force-offline, sig-expired and new-message events to every added IMEventListener.
 */
public class ImManagerImpl {
    private static final String TAG = "ImManagerImpl";

    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();
    private static Context sAppContext;

    private static final TIMMessageListener sMessageListener = msgs -> {
        for (IMEventListener listener : sIMEventListeners) {
            listener.onNewMessages(msgs);
        }
        // Other message listeners of the client hear the messages too.
        return false;
    };

    private static final TIMUserStatusListener sUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            TUIKitLog.i(TAG, "onForceOffline");
            for (IMEventListener listener : sIMEventListeners) {
                listener.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            TUIKitLog.i(TAG, "onUserSigExpired");
            for (IMEventListener listener : sIMEventListeners) {
                listener.onUserSigExpired();
            }
        }
    };

    /**
     * May be called again; the client's listeners are then set once only. The configs are the ones
     * getConfigs() gives.
     */
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        TUIKitLog.i(TAG, "init, sdkAppId " + sdkAppId);
        sAppContext = context.getApplicationContext();
        TIMManager.getInstance().removeMessageListener(sMessageListener);
        TIMManager.getInstance().addMessageListener(sMessageListener);
        TIMManager.getInstance().setUserStatusListener(sUserStatusListener);
    }

    /**
     * Null before init.
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }
}
