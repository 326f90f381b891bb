/*
 * Passes every broadcast to one listener without reading the intent, so the listener must look up
 * the current network itself.
 */
package com.zallazo.liveroom.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for connectivity changes; tells its listener each time one arrives.
 */
public class NetWorkBroadCastReceiver extends BroadcastReceiver {
    private OnNetWorkChangeListener mListener;

    /**
     * A later call replaces the listener; null stops notifications.
     */
    public void setNetworkChangeListener(OnNetWorkChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.onNetWorkChange();
        }
    }
}
