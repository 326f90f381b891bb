// Stand-in for the IM SDK's client: one login (user id and user sig, checked by IMService), its
// message listeners and its user status listener. getInstance() is the app's client; further
// clients in the same process (e.g. a teacher played by a test) are made with new TIMManager().
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    /** Set and cleared by IMService. */
    volatile String loginUser;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMUserStatusListener userStatusListener;
    private final TIMGroupManager groupManager = new TIMGroupManager(this);
    private final TIMFriendshipManager friendshipManager = new TIMFriendshipManager(this);

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String userId, String userSig, TIMCallBack callback) {
        IMService.answer(callback, IMService.login(this, userId, userSig));
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    public TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    void deliver(TIMMessage msg) {
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener listener : messageListeners) {
            listener.onNewMessages(msgs);
        }
    }

    void notifyForceOffline() {
        TIMUserStatusListener listener = userStatusListener;
        if (listener != null) {
            listener.onForceOffline();
        }
    }
}
