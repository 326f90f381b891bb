/*
 * Turns incoming signal payloads into calls on PhoneLivePresenter. Stage and mic payloads are
 * parsed from JSON into RoomMember with the inherited mGson, and the all-step-down signal is
 * passed straight through. Stage messages are dropped unless the room id matches
 * LiveRoomConstants.ROOM_ID, and mic messages only act when they name the local user.
 */
package com.zallazo.liveroom.livelesson;

import android.util.Log;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.tic.SignalMessageHandler;

public class LiveSignalMessagehadler extends SignalMessageHandler<PhoneLivePresenter> {

  public LiveSignalMessagehadler(PhoneLivePresenter phoneLivePresenter) {
    super(phoneLivePresenter);
  }

  @Override
  protected void handleStageMessage(String value, int roomId) {
    Log.d("ONLYLIVEROOM--", "onNewMessages data is " + value);
    // A payload that parses to null is ignored before the room check.
    RoomMember member = mGson.fromJson(value, RoomMember.class);
    if (member == null) {
      return;
    }
    if (roomId != LiveRoomConstants.ROOM_ID) {
      return;
    }
    presenterRef.get().onStage(member);
  }

  @Override
  protected void handleAllStepDownMessage() {
    presenterRef.get().allStepDown();
  }

  @Override
  protected void handleMicMessage(String value) {
    RoomMember member = mGson.fromJson(value, RoomMember.class);
    if (member == null) {
      return;
    }
    if (LiveRoomConstants.USER_ID.equals(member.getUserId())) {
      Log.d("ONLYLIVEROOM--", "member micMessage is " + member.isBoard());
      // Both the cached member record and the live microphone follow the received isMic value, so
      // later reads of the current member agree with the mic state.
      presenterRef.get().getCurrentMemeber().setMic(member.isMic());
      presenterRef.get().muteMic(member.isMic());
    }
  }
}
