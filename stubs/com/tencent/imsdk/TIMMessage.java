// Stand-in for the IM SDK's message: a list of elements and, once sent or received, its sender's
// user id and the conversation it belongs to.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;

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

    public String getSender() {
        return sender;
    }

    void setSender(String sender) {
        this.sender = sender;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The copy a receiver gets: the same elements, in the receiver's own conversation. */
    TIMMessage copyFor(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = receiverConversation;
        copy.sender = sender;
        return copy;
    }
}
