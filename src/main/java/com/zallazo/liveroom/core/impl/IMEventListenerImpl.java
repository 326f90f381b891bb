/*
 * Passes three IM events (forced offline, expired user signature, new messages) to a presenter.
 * When the presenter is gone, each event is silently dropped.
 */
package com.zallazo.liveroom.core.impl;

import com.zallazo.im.base.IMEventListener;
import com.zallazo.liveroom.tic.TICContract;
import com.tencent.imsdk.TIMMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class IMEventListenerImpl extends IMEventListener {
    /**
     * Held weakly so that registering this listener does not stop the presenter from being garbage
     * collected.
     */
    private WeakReference<TICContract.ITICBasePresenter> ticPresenterRef;

    public IMEventListenerImpl(TICContract.ITICBasePresenter ticBasePresenter) {
        ticPresenterRef = new WeakReference<>(ticBasePresenter);
    }

    @Override
    public void onForceOffline() {
        if (ticPresenterRef.get() != null) {
            ticPresenterRef.get().onForceOffline();
        }
    }

    @Override
    public void onUserSigExpired() {
        if (ticPresenterRef.get() != null) {
            ticPresenterRef.get().onUserSigExpired();
        }
    }

    @Override
    public void onNewMessages(List<TIMMessage> msgs) {
        if (ticPresenterRef.get() != null) {
            ticPresenterRef.get().onNewMessages(msgs);
        }
    }
}
