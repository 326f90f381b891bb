// Stand-in for PictureSelector's BroadcastManager (com.luck.picture.lib, not served by any registry):
// an in-process broadcast bus; receivers registered for an action get each intent sent with it on the main thread.
package com.luck.picture.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastManager {
    private static BroadcastManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<BroadcastReceiver>> mReceivers = new HashMap<>();

    private BroadcastManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BroadcastManager(context);
        }
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, String... actions) {
        for (String action : actions) {
            List<BroadcastReceiver> receivers = mReceivers.get(action);
            if (receivers == null) {
                receivers = new ArrayList<>();
                mReceivers.put(action, receivers);
            }
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver, String... actions) {
        for (String action : actions) {
            List<BroadcastReceiver> receivers = mReceivers.get(action);
            if (receivers != null) {
                receivers.remove(receiver);
            }
        }
    }

    /**
     * Delivers the intent to the receivers registered for its action at the time of the call.
     */
    public void sendBroadcast(final Intent intent) {
        List<BroadcastReceiver> targets;
        synchronized (this) {
            List<BroadcastReceiver> receivers = mReceivers.get(intent.getAction());
            if (receivers == null) {
                return;
            }
            targets = new ArrayList<>(receivers);
        }
        for (final BroadcastReceiver receiver : targets) {
            mHandler.post(() -> receiver.onReceive(mContext, intent));
        }
    }
}
