/*
 * Turns the teacher's interaction signals into cards inflated from one layout and added to the
 * given container, and shows a rising heart when the student is praised. Each kind of interaction
 * keeps its current card in its own field: a new start message replaces that card, and a stop
 * message removes it or shows a result. The result, the dice faces and the countdown are timed
 * through one main-thread handler. quitClassRoom drops every pending post and card, so it must run
 * when the classroom closes. A first-to-answer click also sends a custom group message to the room
 * set by setRoomId.
 */
package com.zallazo.liveroom.interactaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.DiceMessage;
import com.zallazo.liveroom.databean.signaldata.QuestionMessage;
import com.zallazo.liveroom.databean.signaldata.RushQuestionMessage;
import com.zallazo.liveroom.databean.signaldata.TimerMessage;
import com.zallazo.liveroom.livelesson.PhoneLiveActivity;
import com.zallazo.liveroom.media.RoomAudioManager;
import com.zallazo.liveroom.statistics.BehaviorReportHelper;
import com.zallazo.liveroom.utils.SizeUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Shows the teacher's classroom interactions as cards over the main content: a question to
 * answer, a first-to-answer question, a dice roll and a countdown (which rings at zero), plus the
 * floating heart when the student is praised. Runs on the main thread, where the signal messages
 * arrive.
 */
public class InteractActionController {
    private static final long RESULT_SHOW_TIME = 3000;
    private static final long DICE_ROLL_TIME = 1000;
    private static final long DICE_ROLL_STEP = 100;
    private static final long PRAISE_ANIMATE_TIME = 1500;
    /**
     * Ext of the group message a student sends to answer a first-to-answer question first.
     */
    private static final String MESSAGE_RUSH_ANSWER = "rushAnswerMessage";
    /**
     * Quotes are escaped because BehaviorReportHelper puts the content inside a JSON string.
     */
    private static final String FORMAT_BEHAVIOR_ANSWER = "{\\\"questionId\\\":%d, \\\"answer\\\":\\\"%s\\\"}";

    private final InteractBaseContract.IInteractBasePresenter mPresenter;
    private final ConstraintLayout mContainer;
    private final Context mContext;
    /**
     * Every delayed step goes through this handler, which lets quitClassRoom cancel all of them
     * with one call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private final Gson mGson = new Gson();
    /**
     * Stays 0 until setRoomId is called, and sendRushAnswer uses it as the group id.
     */
    private int mRoomId;

    private View mQuestionView;
    private View mRushQuestionView;
    private View mDiceView;
    private View mTimerView;
    private int mTimerLeft;
    /**
     * One Runnable instance, so removeCallbacks in receiveTimerMessage can find and cancel the
     * pending tick.
     */
    private final Runnable mTimerTick = this::timerTick;

    public InteractActionController(InteractBaseContract.IInteractBasePresenter presenter, ConstraintLayout container) {
        mPresenter = presenter;
        mContainer = container;
        mContext = container.getContext();
    }

    /**
     * The room whose signal group hears the answers.
     */
    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    /**
     * A card from the card layout, titled and added to the container: centred, or in the top right
     * corner.
     */
    private View showCard(String title, boolean corner) {
        // Inflated without attaching, so the layout params can be set before addView.
        View card = LayoutInflater.from(mContext).inflate(R.layout.interact_action_card_layout, mContainer, false);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both placements pin the top and right edges. The corner card adds a 10dp margin, while
        // the centred card is also pinned to the bottom and left, which centres it on both axes.
        params.topToTop = params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        if (corner) {
            params.topMargin = params.rightMargin = SizeUtils.dip2px(mContext, 10);
        } else {
            params.bottomToBottom = params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        card.setLayoutParams(params);
        ((TextView) card.findViewById(R.id.interact_action_title)).setText(title);
        mContainer.addView(card);
        // The phone screen keeps the cards clear of its own stage and fullscreen views.
        if (mContext instanceof PhoneLiveActivity) {
            ((PhoneLiveActivity) mContext).updateInteractActionViewArea(card);
        }
        return card;
    }

    private void removeCard(View card) {
        // A null card or one already removed is ignored, so a card can be removed again without
        // harm, for example by quitClassRoom after a delayed removal.
        if (card != null && card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
    }

    private void removeCardLater(View card) {
        // Used for result cards, which stay visible for RESULT_SHOW_TIME (3 s) before they go.
        mHandler.postDelayed(() -> removeCard(card), RESULT_SHOW_TIME);
    }

    private static TextView text(View card) {
        TextView text = card.findViewById(R.id.interact_action_text);
        text.setVisibility(View.VISIBLE);
        return text;
    }

    private static Button button(View card, String label) {
        Button button = card.findViewById(R.id.interact_action_button);
        button.setVisibility(View.VISIBLE);
        button.setText(label);
        return button;
    }

    /**
     * Start shows the options (A, B, ...) and a submit button; the chosen option is reported as
     * an answer. Stop takes the card away.
     */
    public void receiveQuestionMessage(QuestionMessage message) {
        // Any earlier question card goes first, so a stop message or a new start message never
        // leaves two cards.
        removeCard(mQuestionView);
        mQuestionView = null;
        if (message == null || !message.isStart()) {
            return;
        }
        View card = showCard("答题", false);
        LinearLayout options = card.findViewById(R.id.interact_action_options);
        options.setVisibility(View.VISIBLE);
        Button submit = button(card, "提交");
        // Submit stays disabled until an option is chosen, so a submitted answer always has a
        // letter.
        submit.setEnabled(false);
        for (int i = 0; i < message.getOptionCount(); i++) {
            Button option = new Button(mContext);
            // Options are lettered from 'A' by index, so three options give A, B and C.
            option.setText(String.valueOf((char) ('A' + i)));
            option.setOnClickListener(v -> {
                // The chosen option stays bright, the others are dimmed.
                for (int j = 0; j < options.getChildCount(); j++) {
                    View other = options.getChildAt(j);
                    // The selected flag marks the choice that the submit handler reads back.
                    other.setSelected(other == v);
                    other.setAlpha(other == v ? 1f : 0.5f);
                }
                submit.setEnabled(true);
            });
            options.addView(option);
        }
        submit.setOnClickListener(v -> {
            String answer = "";
            for (int j = 0; j < options.getChildCount(); j++) {
                View option = options.getChildAt(j);
                if (option.isSelected()) {
                    answer = ((Button) option).getText().toString();
                }
                // Every option is disabled after submitting, so the answer cannot change or be
                // sent twice.
                option.setEnabled(false);
            }
            submit.setEnabled(false);
            submit.setText("已提交 " + answer);
            BehaviorReportHelper.getInstance().reportBehavior(BehaviorReportHelper.TYPE_BEHAVIOR_ANSWER,
                    String.format(Locale.US, FORMAT_BEHAVIOR_ANSWER, message.getQuestionId(), answer));
        });
        mQuestionView = card;
    }

    /**
     * Start shows a button that tells the teacher this student wants to answer. Stop shows who
     * was first for a few seconds.
     */
    public void receiveRushQuestionMessage(RushQuestionMessage message) {
        if (message == null) {
            return;
        }
        if (message.isStart()) {
            // A new start replaces a card still showing from an earlier question.
            removeCard(mRushQuestionView);
            View card = showCard("抢答", false);
            Button rush = button(card, "抢答");
            rush.setOnClickListener(v -> {
                rush.setEnabled(false);
                rush.setText("已抢答");
                sendRushAnswer(message.getRushId());
            });
            mRushQuestionView = card;
            return;
        }
        // A stop with no card showing has nothing to report.
        if (mRushQuestionView == null) {
            return;
        }
        View card = mRushQuestionView;
        mRushQuestionView = null;
        card.findViewById(R.id.interact_action_button).setVisibility(View.GONE);
        String result;
        // A null user id means nobody answered first. The current user's own id gets a short
        // success text, and anyone else's gets the winner's name in front.
        if (message.getUserId() == null) {
            result = "无人抢答";
        } else if (message.getUserId().equals(LiveRoomConstants.USER_ID)) {
            result = "抢答成功";
        } else {
            result = message.getName() + " 抢答成功";
        }
        text(card).setText(result);
        removeCardLater(card);
    }

    private void sendRushAnswer(int rushId) {
        RoomMember member = mPresenter.getCurrentMember();
        // A LinkedHashMap keeps the JSON keys in the order rushId, userId, name.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rushId", rushId);
        answer.put("userId", member.getUserId());
        answer.put("name", member.getName());
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(mGson.toJson(answer).getBytes());
        // The ext marks this message as a first-to-answer reply, which sets it apart from other
        // custom messages in the room's group.
        elem.setExt(MESSAGE_RUSH_ANSWER.getBytes());
        elem.setDesc("抢答消息");
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // The room's group conversation is addressed by the room id as a string. The send result
        // is only logged.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "" + mRoomId)
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d("ONLYLIVEROOM--", "rush answer send error, errCode " + code + ",\terrMsg " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Log.d("ONLYLIVEROOM--", "rush answer send success...");
                    }
                });
    }

    /**
     * The dice shows random faces for a second, then the teacher's point for a few seconds.
     */
    public void receiveDiceMessage(DiceMessage message) {
        // Only the card is removed here, so rolls already posted for an earlier dice still run,
        // but on that detached card.
        removeCard(mDiceView);
        if (message == null) {
            return;
        }
        View card = showCard("骰子", false);
        TextView face = text(card);
        // Posts at 0, 100, ..., 900 ms show ten random faces from 1 to 6.
        for (long time = 0; time < DICE_ROLL_TIME; time += DICE_ROLL_STEP) {
            mHandler.postDelayed(() -> face.setText(String.valueOf(1 + mRandom.nextInt(6))), time);
        }
        // At 1000 ms the teacher's point replaces the last random face, then the card stays for
        // RESULT_SHOW_TIME.
        mHandler.postDelayed(() -> {
            face.setText(String.valueOf(message.getPoint()));
            removeCardLater(card);
        }, DICE_ROLL_TIME);
        mDiceView = card;
    }

    /**
     * Start counts the seconds down in a corner card and rings at zero. Stop takes it away.
     */
    public void receiveTimerMessage(TimerMessage message) {
        // Cancelling the pending tick first stops an earlier countdown from ticking on into the
        // new card.
        mHandler.removeCallbacks(mTimerTick);
        removeCard(mTimerView);
        mTimerView = null;
        if (message == null || !message.isStart()) {
            // A stop also silences a ring that is still playing.
            RoomAudioManager.getInstance().stopPlay();
            return;
        }
        mTimerView = showCard("倒计时", true);
        // Negative seconds are clamped to 0, and a countdown of 0 rings at once on the first tick.
        mTimerLeft = Math.max(0, message.getSeconds());
        // The first tick runs at once and shows the full time. For 90 seconds it shows 01:30 and
        // posts the next tick, and 00:00 comes 90 seconds later.
        timerTick();
    }

    private void timerTick() {
        // Minutes and seconds are zero-padded, so 75 seconds shows 01:15.
        text(mTimerView).setText(String.format(Locale.US, "%02d:%02d", mTimerLeft / 60, mTimerLeft % 60));
        if (mTimerLeft > 0) {
            mTimerLeft--;
            mHandler.postDelayed(mTimerTick, 1000);
            return;
        }
        // The audio manager is set up with the application context just before the ring plays.
        RoomAudioManager.getInstance().init(mContext.getApplicationContext());
        RoomAudioManager.getInstance().playTimerRing();
        // The finished card stays for RESULT_SHOW_TIME. Clearing the field means a later stop
        // message will not remove it early.
        removeCardLater(mTimerView);
        mTimerView = null;
    }

    /**
     * A heart rises from the bottom of the main content and fades out.
     */
    public void showPraiseAnimate() {
        ImageView heart = new ImageView(mContext);
        heart.setImageResource(R.drawable.ic_liveroom_teacher_praise);
        int size = SizeUtils.dip2px(mContext, 48);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        // Pinned left, right and bottom, the heart is centred horizontally 20dp above the bottom.
        params.leftToLeft = params.rightToRight = params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomMargin = SizeUtils.dip2px(mContext, 20);
        mContainer.addView(heart, params);
        // Over 1.5 s it rises 160dp while fading out, and the end action takes it out of the
        // container.
        heart.animate()
                .translationY(-SizeUtils.dip2px(mContext, 160))
                .alpha(0f)
                .setDuration(PRAISE_ANIMATE_TIME)
                .withEndAction(() -> removeCard(heart))
                .start();
    }

    public void quitClassRoom() {
        // Removing every post stops dice rolls, countdown ticks and delayed result removals, so
        // the cards are removed here directly.
        mHandler.removeCallbacksAndMessages(null);
        removeCard(mQuestionView);
        removeCard(mRushQuestionView);
        removeCard(mDiceView);
        removeCard(mTimerView);
        mQuestionView = mRushQuestionView = mDiceView = mTimerView = null;
        RoomAudioManager.getInstance().stopPlay();
    }
}
