/*
 * Runs the multi-step entry into a live lesson room and opens the matching lesson screen once
 * every step has succeeded. enterRoom stores the caller's ids in LiveRoomConstants, then starts
 * three requests at once: lesson detail, room state and room init. Room init then chains user
 * signature, login and signal-group join. Lesson detail, room state, room init and the group join
 * each lower a shared countdown from four, and startEnterRoom acts only when it reaches zero and
 * the group was joined. The attempt counter and currentId let callbacks from an older enterRoom
 * call drop out, and reportFailure passes at most one failure per attempt to the caller.
 */
package com.zallazo.liveroom.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.callback.LoginCallback;
import com.zallazo.liveroom.callback.TICCallback;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.liveroom.databean.UserInfo;
import com.zallazo.liveroom.databean.webdata.WebInitRoomBean;
import com.zallazo.liveroom.databean.webdata.WebIntentData;
import com.zallazo.liveroom.databean.webdata.WebLessonDetailBean;
import com.zallazo.liveroom.databean.webdata.WebRoomMember;
import com.zallazo.liveroom.databean.webdata.WebRoomStateBean;
import com.zallazo.liveroom.databean.webdata.WebUserSigBean;
import com.zallazo.liveroom.web.LiveRoomDataManager;
import com.zallazo.liveroom.web.callback.IDataReaderCallback;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LiveRoomExtManager {

    private static final LiveRoomExtManager INSTANCE;
    /**
     * Parses the lesson detail's server time string; one instance is shared by every call on this
     * singleton.
     */
    private static SimpleDateFormat STANDARD_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        INSTANCE = new LiveRoomExtManager();
    }

    private WeakReference<Activity> activityRef;
    /**
     * Steps still to finish before the room screen opens: lesson detail, room state, room init and
     * signal-group join each take one off, so 4 means none has finished.
     */
    private int mEnterRoomLeftStep = 4;
    /**
     * isEntering blocks a second enterRoom until this one succeeds or fails; joinGroup is set only
     * by a successful signal-group join, the end of the login chain; isFailure stops repeat
     * failure reports within one attempt.
     */
    private boolean joinGroup, isEntering, isFailure;
    /**
     * Lesson id of the latest enterRoom call; callbacks carrying another lesson id are ignored.
     */
    private int currentId;
    /**
     * Counts enterRoom calls. Results from requests of an earlier call are dropped.
     */
    private int attempt;

    private WebLessonDetailBean lessonDetailBean;
    private WebRoomStateBean roomStateBean;

    public static LiveRoomExtManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String sdkAppId) {
        LiveRoomManagerImpl.getInstance().init(context, sdkAppId);
    }

    public void unInit() {
        LiveRoomManagerImpl.getInstance().unInit();
    }

    /**
     * Expects parameters to hold "lesson_id" as a decimal integer plus "token", "user_id" and
     * "user_name". A missing or non-numeric lesson_id makes parseInt throw before isEntering is
     * set, so a later call can still proceed. Calls made while an entry is in progress return
     * silently without touching the callback.
     */
    public void enterRoom(Activity activity, HashMap<String, String> parameters, final EnterRoomCallback enterRoomCallback) {
        if (isEntering) {
            return;
        }

        currentId = LiveRoomConstants.ROOM_ID = Integer.parseInt(parameters.get("lesson_id"));
        isEntering = true;
        LiveRoomConstants.TOKEN = parameters.get("token");
        LiveRoomConstants.USER_ID = parameters.get("user_id");
        LiveRoomConstants.USER_NAME = parameters.get("user_name");

        activityRef = new WeakReference<>(activity);

        // Reset per-attempt state before any request starts, so callbacks of this attempt begin
        // from a full countdown and no earlier failure.
        joinGroup = isFailure = false;
        mEnterRoomLeftStep = 4;
        // Bumped before the requests so each one captures the new value as its requestAttempt.
        attempt++;

        // The three requests run concurrently and their callbacks may arrive in any order; the
        // countdown in startEnterRoom decides when all are done.
        getLessonDetail(LiveRoomConstants.ROOM_ID, enterRoomCallback);
        getRoomState(LiveRoomConstants.ROOM_ID, enterRoomCallback);

        roomInit(LiveRoomConstants.ROOM_ID, enterRoomCallback);
    }

    public void getLessonDetail(final int lessonId, final EnterRoomCallback enterRoomCallback) {
        final int requestAttempt = attempt;
        LiveRoomDataManager.getInstance().getLessonDetail(lessonId, new IDataReaderCallback<WebLessonDetailBean>() {
            @Override
            public void onSuccess(WebLessonDetailBean lessonDetailBean) {
                Log.d("ONLYLIVEROOM--", "getLessonDetail onsuccess.");
                // Drops responses from a superseded call, checked both by lesson id and by attempt
                // number.
                if(lessonId != currentId || requestAttempt != attempt) return;
                LiveRoomExtManager.this.lessonDetailBean = lessonDetailBean;

                // When the caller gave no user name, it is filled from the member whose user id
                // matches USER_ID; login reads USER_NAME only at the moment it starts.
                if(TextUtils.isEmpty(LiveRoomConstants.USER_NAME)) {
                    if (lessonDetailBean != null && lessonDetailBean.getData() != null
                            && lessonDetailBean.getData().getMembers() != null) {
                        for (WebRoomMember member : lessonDetailBean.getData().getMembers()) {
                            if(LiveRoomConstants.USER_ID.equals(member.getUserId())) {
                                LiveRoomConstants.USER_NAME = member.getName();
                                break;
                            }
                        }
                    }
                }

                mEnterRoomLeftStep--;
                startEnterRoom(enterRoomCallback);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                reportFailure(requestAttempt, enterRoomCallback, errCode, errMsg);
                Log.d("ONLYLIVEROOM--", "getLessonDetail onFailure, errCode " + errCode + ",\terrMsg " + errMsg);
            }
        });
    }

    public void getRoomState(final int lessonId, final EnterRoomCallback enterRoomCallback) {
        final int requestAttempt = attempt;
        LiveRoomDataManager.getInstance().getRoomState(lessonId, new IDataReaderCallback<WebRoomStateBean>() {
            @Override
            public void onSuccess(WebRoomStateBean stateBean) {
                Log.d("ONLYLIVEROOM--", "getRoomState onsuccess.");
                if(lessonId != currentId || requestAttempt != attempt) return;
                mEnterRoomLeftStep--;
                LiveRoomExtManager.this.roomStateBean = stateBean;
                startEnterRoom(enterRoomCallback);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                reportFailure(requestAttempt, enterRoomCallback, errCode, errMsg);
                Log.d("ONLYLIVEROOM--", "getRoomState onFailure, errCode " + errCode + ",\terrMsg " + errMsg);
            }
        });
    }

    public void roomInit(final int lessonId, final EnterRoomCallback enterRoomCallback) {
        final int requestAttempt = attempt;
        LiveRoomDataManager.getInstance().roomInit(lessonId, new IDataReaderCallback<WebInitRoomBean>() {
            @Override
            public void onSuccess(WebInitRoomBean initRoomBean) {
                Log.d("ONLYLIVEROOM--", "roomInit onsuccess.");
                if(lessonId != currentId || requestAttempt != attempt) return;
                // Starts the signature, login and group-join chain; the decrement happens once
                // this call returns and does not call startEnterRoom, because the group join that
                // follows is the step that can complete entry.
                getUserSig(lessonId, enterRoomCallback);
                mEnterRoomLeftStep--;
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                reportFailure(requestAttempt, enterRoomCallback, errCode, errMsg);
                Log.d("ONLYLIVEROOM--", "roomInit onFailure, errCode " + errCode + ",\terrMsg " + errMsg);
            }
        });
    }

    private void getUserSig(final int lessonId, final EnterRoomCallback enterRoomCallback) {
        final int requestAttempt = attempt;
        LiveRoomDataManager.getInstance().getUserSig(LiveRoomConstants.USER_ID, new IDataReaderCallback<WebUserSigBean>() {
            @Override
            public void onSuccess(WebUserSigBean userSigBean) {
                // Only the attempt is checked here; the lesson id is checked again when the group
                // join succeeds.
                if(requestAttempt != attempt) return;
                // Kept in LiveRoomConstants so startEnterRoom can pass the signature to the room
                // screen.
                LiveRoomConstants.USER_SIG = userSigBean.getData();
                login(lessonId, LiveRoomConstants.USER_SIG, enterRoomCallback);
                Log.d("ONLYLIVEROOM--", "getUserSig onSuccess, msg " + userSigBean.getMessage());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                reportFailure(requestAttempt, enterRoomCallback, errCode, errMsg);
                Log.d("ONLYLIVEROOM--", "getUserSig onFailure, errCode " + errCode + ",\terrMsg " + errMsg);
            }
        });
    }

    private void login(final int lessonId, String userSig, final EnterRoomCallback enterRoomCallback) {
        final int requestAttempt = attempt;
        LiveRoomManagerImpl.getInstance().loginLiveRoom(new UserInfo(LiveRoomConstants.USER_ID, LiveRoomConstants.USER_NAME, userSig), new LoginCallback() {
            @Override
            public void onSuccess() {
                Log.d("ONLYLIVEROOM--", "login onsuccess.");
                if(requestAttempt != attempt) return;
                joinSignalGroup(lessonId, enterRoomCallback);
            }

            @Override
            public void onFailure(String controller, int amsErrCode, String threeErrMsg) {
                reportFailure(requestAttempt, enterRoomCallback, amsErrCode, threeErrMsg);
                Log.d("ONLYLIVEROOM--", "login onFailure, errCode " + amsErrCode + ",\terrMsg " + threeErrMsg);
            }
        });
    }

    private void joinSignalGroup(final int lessonId, final EnterRoomCallback enterRoomCallback) {
        final int requestAttempt = attempt;
        LiveRoomManagerImpl.getInstance().joinSignalGroup(lessonId, new TICCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ONLYLIVEROOM--", "joinSignalGroup onsuccess.");
                // Counts the final step and sets joinGroup, which startEnterRoom requires in
                // addition to a zero countdown.
                if(lessonId != currentId || requestAttempt != attempt) return;
                mEnterRoomLeftStep--;
                joinGroup = true;
                startEnterRoom(enterRoomCallback);
            }

            @Override
            public void onError(String controller, int amsErrCode, String threeErrMsg) {
                reportFailure(requestAttempt, enterRoomCallback, amsErrCode, threeErrMsg);
                Log.d("ONLYLIVEROOM--", "joinSignalGroup onFailure, errCode " + amsErrCode + ",\terrMsg " + threeErrMsg);
            }
        });
    }

    /**
     * Clears isEntering so the caller may retry; a retry bumps attempt, which silences any
     * callbacks still pending from this one.
     */
    private void reportFailure(int requestAttempt, EnterRoomCallback enterRoomCallback, int errCode, String errMsg) {
        // Only the first failure of the latest attempt is reported.
        if (requestAttempt != attempt || isFailure) {
            return;
        }
        isFailure = true;
        isEntering = false;
        enterRoomCallback.onFailure(errCode, errMsg);
    }

    private void startEnterRoom(final EnterRoomCallback enterRoomCallback) {
        Log.d("ONLYLIVEROOM--", "startEnterRoom..." + mEnterRoomLeftStep);
        // Example: lesson detail, room init and group join succeed first, leaving 1 with joinGroup
        // true; the room state response then brings it to 0 and entry proceeds.
        if (mEnterRoomLeftStep != 0 || !joinGroup) {
            return;
        }

        // Cleared before the lesson type check, so even a return without opening a screen allows a
        // new enterRoom.
        isEntering = false;
        final WebIntentData webIntentData = new WebIntentData();
        webIntentData.setUserId(LiveRoomConstants.USER_ID);
        webIntentData.setToken(LiveRoomConstants.TOKEN);
        webIntentData.setUserSig(LiveRoomConstants.USER_SIG);
        webIntentData.setRoomId(currentId);

        if(lessonDetailBean != null && lessonDetailBean.getData() != null) {
            webIntentData.setRoomName(lessonDetailBean.getData().getName());
            webIntentData.setActualBeginTime(lessonDetailBean.getData().getActualBeginTime());
            webIntentData.setMembers(lessonDetailBean.getData().getMembers());
            try {
                // Offset between server and device clocks in milliseconds: a server time 3000 ms
                // ahead of the device gives 3000. On a parse error the offset is left unset.
                webIntentData.setCheckLocalTime(STANDARD_TIME_FORMAT.parse(lessonDetailBean.getServiceTime()).getTime() - System.currentTimeMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if(roomStateBean != null && roomStateBean.getData() != null) {
            if(roomStateBean.getData().getRoomState() != null) {
                webIntentData.setBoardField(roomStateBean.getData().getRoomState().getBoardFileId());
                webIntentData.setMuteChat(roomStateBean.getData().getRoomState().isMuteAllMembers());
            }

            // Without a lesson member list the room state list is used as is; otherwise each
            // lesson member copies the on-stage and voice-off flags of every state entry with the
            // same user id.
            if(webIntentData.getMembers() == null) {
                webIntentData.setMembers(roomStateBean.getData().getMemberStates());
            } else {
                if(roomStateBean.getData().getMemberStates() != null) {
                    for(WebRoomMember member : webIntentData.getMembers()) {
                        for(WebRoomMember memberState : roomStateBean.getData().getMemberStates()) {
                            if(member.getUserId().equals(memberState.getUserId())) {
                                member.setOnStage(memberState.isOnStage());
                                member.setVoiceOff(memberState.isVoiceOff());
                            }
                        }
                    }
                }
            }
        }

        Intent intent;
        // Type 1 opens the interactive lesson and type 2 the live lesson. Any other type, or missing
        // lesson data, returns without opening a screen or calling the callback.
        if (lessonDetailBean == null || lessonDetailBean.getData() == null) {
            return;
        } else if (lessonDetailBean.getData().getType() == 1) {
            intent = new Intent("com.zallazo.liveroom.interactlesson");
        } else if (lessonDetailBean.getData().getType() == 2) {
            intent = new Intent("com.zallazo.liveroom.portlivelesson");
        } else {
            return;
        }
        intent.putExtra("intent_data", webIntentData);
        // If the starting activity has been collected, no screen opens but onSuccess is still
        // called; request code 10001 comes back in that activity's onActivityResult.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().startActivityForResult(intent, 10001);
        }
        enterRoomCallback.onSuccess();
    }

    /**
     * Receives at most one outcome per attempt: onSuccess after the room screen is launched, or
     * onFailure with the first error code and message.
     */
    public interface EnterRoomCallback {
        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }
}
