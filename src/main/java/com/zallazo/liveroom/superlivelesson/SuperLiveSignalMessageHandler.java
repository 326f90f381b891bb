/*
 * Uses the shared signal message handling unchanged, bound to a SuperLivePresenter.
 */
package com.zallazo.liveroom.superlivelesson;

import com.zallazo.liveroom.tic.SignalMessageHandler;

public class SuperLiveSignalMessageHandler extends SignalMessageHandler<SuperLivePresenter> {
    public SuperLiveSignalMessageHandler(SuperLivePresenter presenter) {
        super(presenter);
    }

}
