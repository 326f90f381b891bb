package com.zallazo.liveroom.interactlesson;

import android.util.Log;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.DiceMessage;
import com.zallazo.liveroom.databean.signaldata.RushQuestionMessage;
import com.zallazo.liveroom.tic.SignalMessageHandler;

/**
 * The interactive lesson's signals: stage, mic, board, praise and the classroom interactions.
 */
public class InteractSignalMessageHandler extends SignalMessageHandler<InteractPresenter> {

    public InteractSignalMessageHandler(InteractPresenter presenter) {
        super(presenter);
    }

    /**
     * Only stage messages of this room's signal group count.
     */
    @Override
    protected void handleStageMessage(String data, int roomId) {
        Log.d("ONLYLIVEROOM--", "stageMessage:" + data);
        RoomMember member = mGson.fromJson(data, RoomMember.class);
        if (member == null || roomId != LiveRoomConstants.ROOM_ID) {
            return;
        }
        presenterRef.get().onStage(member);
    }

    @Override
    protected void handleAllStepDownMessage() {
        presenterRef.get().allStepDown();
    }

    /**
     * Mic and board messages name one member; only the current user's change applies here.
     */
    @Override
    protected void handleMicMessage(String data) {
        RoomMember member = mGson.fromJson(data, RoomMember.class);
        if (member != null && LiveRoomConstants.USER_ID.equals(member.getUserId())) {
            presenterRef.get().getCurrentMemeber().setMic(member.isMic());
            presenterRef.get().muteMic(member.isMic());
        }
    }

    @Override
    protected void handleBoardMessage(String data) {
        RoomMember member = mGson.fromJson(data, RoomMember.class);
        if (member != null && LiveRoomConstants.USER_ID.equals(member.getUserId())) {
            presenterRef.get().enableBoard(member.isBoard());
        }
    }

    /**
     * The message carries the praised member's id and new total; the known member takes the total
     * so that its name and role are shown with it.
     */
    @Override
    protected void handlePraiseMessage(String data) {
        RoomMember member = mGson.fromJson(data, RoomMember.class);
        if (member == null || member.getUserId() == null) {
            return;
        }
        RoomMember known = presenterRef.get().getRoomMemberByUserId(member.getUserId());
        if (known != null) {
            known.setFavourCount(member.getFavourCount());
            member = known;
        }
        presenterRef.get().receivePraiseMessage(member);
    }

    @Override
    protected void handleRushQuestionMessage(String data) {
        Log.d("ONLYLIVEROOM--", "rushQuestionMessage:" + data);
        presenterRef.get().receiveRushQuestionMessage(mGson.fromJson(data, RushQuestionMessage.class));
    }

    @Override
    protected void handleDiceMessage(String data) {
        Log.d("ONLYLIVEROOM--", "diceMessage:" + data);
        presenterRef.get().receiveDiceMessage(mGson.fromJson(data, DiceMessage.class));
    }
}
