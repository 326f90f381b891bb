/*
 * Extends the base listener so that video, sub-stream and audio availability reach an
 * InteractBasePresenter. The same object goes to super, so member, exit and speed-test events
 * reach it as well.
 */
package com.zallazo.liveroom.core.impl;

import android.util.Log;

import com.zallazo.liveroom.interactaction.InteractBasePresenter;

public class TICInteractEventListener extends TICBaseEventListener {
    /**
     * Kept as its subtype so the interact-only methods can be called without a cast.
     */
    private InteractBasePresenter interactBasePresenter;
    public TICInteractEventListener(InteractBasePresenter interactBasePresenter) {
        super(interactBasePresenter);
        this.interactBasePresenter = interactBasePresenter;
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        interactBasePresenter.onTICUserVideoAvailable(userId, available);
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        interactBasePresenter.onTICUserSubStreamAvailable(userId, available);
        Log.i("ONLYLIVEROOM--", "onTICUserSubStreamAvailable:"+userId+"|"+available);
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        Log.i("ONLYLIVEROOM--", "onTICUserAudioAvailable:"+userId+"|"+available);
        interactBasePresenter.onTICUserAudioAvailable(userId, available);
    }
}
