/*
 * Gets no details of the change, because the receiver passes none.
 */
package com.zallazo.liveroom.network;

public interface OnNetWorkChangeListener {
    void onNetWorkChange();
}
