/*
 * Routes custom IM signalling messages to handlers by the tag in each element's ext field.
 * handleSignalMessage walks every element of every message and decodes the ext and data bytes to
 * strings. It then calls the one handler whose tag equals ext exactly; an unknown tag is dropped.
 * The private handlers parse the data (JSON via Gson, or a substring test) and pass the result to
 * the presenter held in presenterRef. The protected handlers are empty hooks that subclasses
 * override; by default those message kinds are ignored.
 */
package com.zallazo.liveroom.tic;

import android.util.Log;

import com.google.gson.Gson;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.AllMuteChatInfo;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.QuestionMessage;
import com.zallazo.liveroom.databean.signaldata.TimerMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 信令消息处理类
 */
public class SignalMessageHandler<T extends TICContract.ITICBasePresenter> {

    /**
     * Tags are compared with case-sensitive equals against the element's ext string, so "MuteChat"
     * only matches with that exact capitalisation.
     */
    private static final String MESSAGE_ONTO_STAGE = "stageMessage";//上讲台
    private static final String MESSAGE_ALL_STEP_DWON = "allStepDown";//一键下台
    private static final String MESSAGE_ALL_MUTE_MIC = "allMuteMic";//全体禁麦
    private static final String MESSAGE_BOARD_MESSAGE = "boardMessage";//电子白板
    private static final String MESSAGE_MIC_MESSAGE = "micMessage";//开关麦克风
    private static final String MESSAGE_MUTE_CHAT = "MuteChat";//禁言
    private static final String MESSAGE_ALL_MUTE_CHAT = "allMuteChat";//全体禁言
    private static final String MESSAGE_CLASS_NOTICT = "classNotice";//上下课通知
    private static final String MESSAGE_PRAISE_MESSAGE = "praiseMessage";//点赞通知
    private static final String MESSAGE_QUESTION_MESSAGE = "questionMessage";//普通问题
    private static final String MESSAGE_RUSH_QUESTION_MESSAGE = "rushQuestionMessage";//抢答问题
    private static final String MESSAGE_DICE_MESSAGE = "diceMessage";//骰子
    private static final String MESSAGE_TIMER_MESSAGE = "timerMessage";//倒计时

    /**
     * One static formatter shared by every handler instance; its pattern gives year-month-day
     * hour:minute:second in the device's default time zone.
     */
    private static SimpleDateFormat STANDARD_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * A weak reference, so this handler does not keep the presenter alive; the private handlers
     * dereference it again on each message.
     */
    protected WeakReference<T> presenterRef;

    protected Gson mGson = new Gson();

    public SignalMessageHandler(T presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    /**
     * Message order and element order are kept, so two custom elements in one message are handled
     * one after the other. Text and other non-custom elements are skipped. Returns true whenever
     * the loop completes.
     */
    public boolean handleSignalMessage(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            int elementCount = msg.getElementCount();
            for (int i = 0; i < elementCount; i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    // The String(byte[]) constructor decodes with the platform default charset;
                    // data payloads below are decoded the same way.
                    String ext = new String(customElem.getExt());
                    if (MESSAGE_ONTO_STAGE.equals(ext)) {
                        // The conversation peer must be a decimal number. Otherwise
                        // Integer.parseInt throws NumberFormatException, which leaves this method
                        // and skips every remaining element and message.
                        handleStageMessage(new String(customElem.getData()), Integer.parseInt(msg.getConversation().getPeer()));
                    } else if (MESSAGE_ALL_STEP_DWON.equals(ext)) {
                        handleAllStepDownMessage();
                    } else if (MESSAGE_ALL_MUTE_MIC.equals(ext)) {
                        handleAllMuteMicMessage(new String(customElem.getData()));
                    } else if (MESSAGE_BOARD_MESSAGE.equals(ext)) {
                        handleBoardMessage(new String(customElem.getData()));
                    } else if (MESSAGE_MIC_MESSAGE.equals(ext)){
                        handleMicMessage(new String(customElem.getData()));
                    } else if (MESSAGE_MUTE_CHAT.equals(ext)) {
                        handleMuteChatMessage(new String(customElem.getData()));
                    } else if (MESSAGE_ALL_MUTE_CHAT.equals(ext)) {
                        handleAllMuteChatMessage(new String(customElem.getData()));
                    } else if (MESSAGE_CLASS_NOTICT.equals(ext)) {
                        handleClassNoticeMessage(new String(customElem.getData()));
                    } else if (MESSAGE_PRAISE_MESSAGE.equals(ext)) {
                        handlePraiseMessage(new String(customElem.getData()));
                    } else if (MESSAGE_QUESTION_MESSAGE.equals(ext)) {
                        handleQuestionMessage(new String(customElem.getData()));
                    } else if (MESSAGE_RUSH_QUESTION_MESSAGE.equals(ext)) {
                        handleRushQuestionMessage(new String(customElem.getData()));
                    } else if (MESSAGE_DICE_MESSAGE.equals(ext)) {
                        handleDiceMessage(new String(customElem.getData()));
                    } else if (MESSAGE_TIMER_MESSAGE.equals(ext)) {
                        handleTimerMessage(new String(customElem.getData()));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Matches by substring, not by parsing. A payload containing "true" counts as class start even
     * if it also contains "false". A payload with neither word is ignored.
     */
    private void handleClassNoticeMessage(String data) {
        if (data.contains("true")) {
            //上课
            LiveRoomConstants.actualBeginTime = STANDARD_TIME_FORMAT.format(new Date());
            // The start time is written to the shared constants before the presenter is told, so
            // code reacting to classNotice(true) can already read it.
            presenterRef.get().classNotice(true);
        } else if (data.contains("false")){
            //下课
            presenterRef.get().classNotice(false);
        }
    }

    /**
     * Protected no-op hooks: a subclass overrides only the message kinds it supports. The private
     * handlers cannot be replaced.
     */
    protected void handleStageMessage(String data, int peer) {}

    protected void handleAllStepDownMessage() {}

    protected void handleAllMuteMicMessage(String data) {}

    protected void handleBoardMessage(String data) {}

    protected void handleMicMessage(String data) {}

    protected void handlePraiseMessage(String data) {}

    private void handleQuestionMessage(String data) {
        Log.d("ONLYLIVEROOM--", "questionMessage:" + data);
        // Malformed JSON makes Gson throw JsonSyntaxException, which ends the whole
        // handleSignalMessage loop. The parsed object is passed on without a null check.
        QuestionMessage message = mGson.fromJson(data, QuestionMessage.class);
        presenterRef.get().receiveQuestionMessage(message);
    }

    protected void handleRushQuestionMessage(String data) {}

    protected void handleDiceMessage(String data) {}

    private void handleTimerMessage(String data) {
        Log.d("ONLYLIVEROOM--", "TimerMessage:" + data);
        TimerMessage timerMessage = mGson.fromJson(data, TimerMessage.class);
        presenterRef.get().receiveTimerMessage(timerMessage);
    }

    private void handleMuteChatMessage(String data) {
        Log.d("ONLYLIVEROOM--", "mute chat with " + data);
        final RoomMember member = mGson.fromJson(data, RoomMember.class);
        // A null result (empty payload) is dropped before any member comparison.
        if (member == null)
            return;
        // Only a message naming the local user acts; its voiceOff flag becomes the chat mute
        // state. Messages about other members change nothing here.
        if (LiveRoomConstants.USER_ID.equals(member.getUserId())) {
            presenterRef.get().muteChat(member.isVoiceOff());
        }
    }

    private void handleAllMuteChatMessage(String data) {
        Log.d("ONLYLIVEROOM--", "all mute chat with " + data);
        final AllMuteChatInfo info = mGson.fromJson(data, AllMuteChatInfo.class);
        if (info == null)
            return;
        // Unlike the per-member message, this applies to the local user without checking any user
        // ID.
        presenterRef.get().muteChat(info.isMuteAllMembers());
    }


}
