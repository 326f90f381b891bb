/*
 * Maps the active connection to the int codes that the view contract and top bar use for the
 * network icon.
 */
package com.zallazo.liveroom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LiveRoomNetWorkUtils {
    private static final int NETWORK_WIFI = -101;
    private static final int NETWORK_MOBILE = -100;
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_OTHER = 0;

    /**
     * -101 for wifi, -100 for mobile data, -1 when not connected and 0 for any other connection.
     */
    public static int getCurrentNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected also gives -1.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // For example, ethernet gives 0, and PhoneLiveTopView.updateNetworkType then leaves
            // the icon unchanged.
            default:
                return NETWORK_OTHER;
        }
    }
}
