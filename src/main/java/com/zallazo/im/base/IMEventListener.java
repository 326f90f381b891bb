package com.zallazo.im.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * Events of the IM service, handed on by ImManagerImpl to every added listener. Each method does
 * nothing here, so a listener overrides only the events it needs.
 */
public class IMEventListener {

    /**
     * The same user logged in elsewhere and this login was taken away.
     */
    public void onForceOffline() {
    }

    /**
     * The user sig expired and this login was taken away.
     */
    public void onUserSigExpired() {
    }

    /**
     * Messages received in any group the user has joined.
     */
    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
