package com.zallazo.im.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * The chat's input bar: a text field and a send button. The typed text is handed, as a text
 * message, to the message handler, which sends it. A muted input takes no text.
 */
public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        void sendMessage(TIMMessage msg);
    }

    private final EditText mTextInput;
    private final Button mSendButton;
    private MessageHandler mMessageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTextInput = new EditText(context);
        mTextInput.setSingleLine(true);
        addView(mTextInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        mSendButton.setText("发送");
        mSendButton.setOnClickListener(v -> send());
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /**
     * A muted input is disabled and says so in its hint.
     */
    public void setMute(boolean mute) {
        mTextInput.setEnabled(!mute);
        mSendButton.setEnabled(!mute);
        mTextInput.setHint(mute ? "禁言中" : "");
        if (mute) {
            hideSoftInput();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        }
        mTextInput.clearFocus();
    }

    /**
     * Blank text is not sent. The field is emptied once the text is handed on.
     */
    private void send() {
        String text = mTextInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mMessageHandler == null) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        mMessageHandler.sendMessage(msg);
        mTextInput.setText("");
    }
}
