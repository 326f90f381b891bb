package com.zallazo.im.chat.base;

import com.tencent.imsdk.TIMConversationType;

/**
 * The conversation a ChatLayout shows: its type, its id (the group id) and its name.
 */
public class ChatInfo {
    private TIMConversationType type;
    private String id;
    private String chatName;

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
