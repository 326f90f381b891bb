package com.zallazo.liveroom.tic;

import com.zallazo.liveroom.callback.TICCallback;

import java.lang.ref.WeakReference;

/**
 * Hands each module's quit result to the presenter, held weakly because the screen is usually
 * closing while the results come back.
 */
public class QuitClassRoomCallback implements TICCallback<String> {
    private WeakReference<TICContract.ITICBasePresenter> presenterRef;

    public QuitClassRoomCallback(TICContract.ITICBasePresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(String module) {
        if (presenterRef.get() != null) {
            presenterRef.get().quitClassSuccess(module);
        }
    }

    @Override
    public void onError(String module, int code, String desc) {
        if (presenterRef.get() != null) {
            presenterRef.get().quitClassError(module, code, desc);
        }
    }
}
