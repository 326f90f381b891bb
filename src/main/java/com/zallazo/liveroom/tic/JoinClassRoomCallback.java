package com.zallazo.liveroom.tic;

import com.zallazo.liveroom.callback.TICCallback;

import java.lang.ref.WeakReference;

/**
 * Hands each module's join result to the presenter, held weakly so a late result keeps no closed
 * screen alive.
 */
public class JoinClassRoomCallback implements TICCallback<String> {
    private WeakReference<TICContract.ITICBasePresenter> presenterRef;

    public JoinClassRoomCallback(TICContract.ITICBasePresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(String module) {
        if (presenterRef.get() != null) {
            presenterRef.get().joinClassSuccess(module);
        }
    }

    @Override
    public void onError(String module, int code, String desc) {
        if (presenterRef.get() != null) {
            presenterRef.get().joinClassError(module, code, desc);
        }
    }
}
