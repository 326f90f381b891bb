package com.zallazo.im.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * The list of a chat's messages, oldest first, one row each: the sender's name above the message.
 * The user's own messages stand on the right, the others' on the left. Text is shown as it is;
 * custom elements are drawn by the custom message draw listener, and not at all without one.
 */
public class MessageLayout extends ScrollView {
    private final LinearLayout mMessageList;
    private int mRightNameVisibility = View.VISIBLE;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;

    public MessageLayout(Context context) {
        super(context);
        mMessageList = new LinearLayout(context);
        mMessageList.setOrientation(LinearLayout.VERTICAL);
        addView(mMessageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The visibility of the sender's name over the user's own (right-hand) messages.
     */
    public void setRightNameVisibility(int visibility) {
        mRightNameVisibility = visibility;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    /**
     * A message with nothing to show adds no row.
     */
    public void addMessage(TIMMessage msg, boolean self) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(self ? Gravity.END : Gravity.START);
        // The name and the texts as wide as their words, so that the row's gravity places them.
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView name = new TextView(getContext());
        name.setText(msg.getSenderNickname());
        name.setTextColor(Color.GRAY);
        if (self) {
            name.setVisibility(mRightNameVisibility);
        }
        row.addView(name, wrap);
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                TextView text = new TextView(getContext());
                text.setText(((TIMTextElem) elem).getText());
                row.addView(text, wrap);
            } else if (elem instanceof TIMCustomElem && mOnCustomMessageDrawListener != null) {
                mOnCustomMessageDrawListener.onDraw(row, (TIMCustomElem) elem);
            }
        }
        if (row.getChildCount() > 1) {
            mMessageList.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            post(() -> fullScroll(View.FOCUS_DOWN));
        }
    }
}
