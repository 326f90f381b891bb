// Stand-in for the IM SDK's new-message listener: receives the messages other members send to a
// group the logged-in user has joined.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
