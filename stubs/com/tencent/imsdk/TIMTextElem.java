// Stand-in for the IM SDK's text message element: the text a user typed, carried unchanged from
// sender to receivers.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
