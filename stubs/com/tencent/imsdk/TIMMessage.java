// Stand-in for the IM SDK's message: a list of elements and, once sent or received, its sender's
// nickname (the nick of the sender's profile when it sent) and the conversation it belongs to.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String senderNickname;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Empty when the sender's profile had no nick. */
    public String getSenderNickname() {
        return senderNickname;
    }

    void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The copy a receiver gets: the same elements, in the receiver's own conversation. */
    TIMMessage copyFor(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = receiverConversation;
        copy.senderNickname = senderNickname;
        return copy;
    }
}
