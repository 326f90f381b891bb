package com.zallazo.im.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.zallazo.im.ImManagerImpl;
import com.zallazo.im.base.IMEventListener;
import com.zallazo.im.chat.base.ChatInfo;
import com.zallazo.im.chat.layout.input.InputLayout;
import com.zallazo.im.chat.layout.message.MessageLayout;
import com.zallazo.im.utils.TUIKitLog;
import com.zallazo.im.utils.ToastUtil;

import java.util.List;

/**
 * The chat of one group conversation: its messages above, its own input below. From setChatInfo
 * until exitChat it shows the messages received in the group and the ones the user sends to it.
 */
public class ChatLayout extends LinearLayout {
    private static final String TAG = "ChatLayout";

    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private ChatInfo mChatInfo;

    private final IMEventListener mMessageListener = new IMEventListener() {
        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                if (mChatInfo != null && msg.getConversation() != null
                        && mChatInfo.getId().equals(msg.getConversation().getPeer())) {
                    mMessageLayout.addMessage(msg, false);
                }
            }
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMessageLayout = new MessageLayout(context);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The chat's own input sends to this chat.
     */
    public void initDefault() {
        mInputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        ImManagerImpl.addIMEventListener(mMessageListener);
    }

    /**
     * Sends to the chat's conversation; the message is shown once sent, unless it is a retry of one
     * already shown. A failure is toasted. Nothing is sent before setChatInfo.
     */
    public void sendMessage(final TIMMessage msg, final boolean retry) {
        if (mChatInfo == null) {
            TUIKitLog.w(TAG, "sendMessage before setChatInfo");
            return;
        }
        TIMManager.getInstance().getConversation(mChatInfo.getType(), mChatInfo.getId())
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.e(TAG, "sendMessage error " + code + " " + desc);
                        ToastUtil.toastLongMessage("消息发送失败");
                    }

                    @Override
                    public void onSuccess(TIMMessage value) {
                        if (!retry) {
                            mMessageLayout.addMessage(value, true);
                        }
                    }
                });
    }

    /**
     * Stops receiving the group's messages.
     */
    public void exitChat() {
        ImManagerImpl.removeIMEventListener(mMessageListener);
        mChatInfo = null;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }
}
