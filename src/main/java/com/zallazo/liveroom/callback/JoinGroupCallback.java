/*
 * Adapts an IM SDK group-join callback to TICCallback, passing on every result together with the
 * module name given at construction.
 */
package com.zallazo.liveroom.callback;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;

public class JoinGroupCallback implements TIMCallBack {

    private static final String ONLY_LIVE_ROOM = "ONLYLIVEROOM--";

    private TICCallback<String> mCallback;
    private String mModule;

    public JoinGroupCallback(String module, TICCallback<String> callback) {
        mModule = module;
        mCallback = callback;
    }

    @Override
    public void onError(int code, String desc) {
        // With no callback, both outcomes are dropped silently. Any code other than 10013 is
        // logged and passed to onError unchanged, along with its description.
        if (mCallback != null) {
            if (code == 10013) {
                // 10013 视为加入成功
                Log.i(ONLY_LIVE_ROOM, "LiveRoomManagerImpl : joinSignalGroup code 10013, onSuccess");
                mCallback.onSuccess(mModule);
            } else {
                Log.i(ONLY_LIVE_ROOM, "LiveRoomManagerImpl: joinSignalGroup onError:"
                        + code + "|" + desc);
                mCallback.onError(mModule, code, desc);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(mModule);
        }
    }
}
