/*
 * Singleton that ties a TRTC audio/video room, a whiteboard controller and two IM groups (signal
 * and chat) to one class option. init must run before the getters, joinClassroom, setTrtcCallback
 * or initTEduBoard. joinSignalGroup or getClassroomOption creates mClassroomOption, which
 * joinClassroom and initTEduBoard read and quitClassroom clears. TRTC events pass through
 * TRTCCloudListenerImpl into the shared mEventListner observable, which fans them out to listeners
 * added with addEventListener. One TICCallback can get several results, each tagged with a module
 * name.
 */
package com.zallazo.liveroom.core.impl;

import android.content.Context;
import android.util.Log;

import com.zallazo.im.ImManagerImpl;
import com.zallazo.im.config.GeneralConfig;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.callback.JoinGroupCallback;
import com.zallazo.liveroom.callback.LoginCallback;
import com.zallazo.liveroom.callback.TICCallback;
import com.zallazo.liveroom.core.LiveRoomManager;
import com.zallazo.liveroom.core.TICClassroomOption;
import com.zallazo.liveroom.core.listener.ITICEventListener;
import com.zallazo.liveroom.core.observer.TICEventObservable;
import com.zallazo.liveroom.databean.UserInfo;
import com.zallazo.liveroom.login.LoginModel;
import com.zallazo.liveroom.utils.CallbackUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

public class LiveRoomManagerImpl extends LiveRoomManager {
    /**
     * These module tags tell a shared callback which part (TRTC, signal group or IM group) a
     * success or error belongs to.
     */
    public static final String MODULE_TRTC_SDK = "trtc_sdk";
    public static final String MODULE_SIGNAL_ROOM = "signal_room";
    public static final String MODULE_IM_ROOM = "im_room";

    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static LiveRoomManagerImpl INSTANCE = new LiveRoomManagerImpl();

    public static LiveRoomManagerImpl getInstance() {
        return INSTANCE;
    }

    private TEduBoardController mBoard;
    private TICClassroomOption mClassroomOption;
    private TRTCCloud mTrtcCloud;
    private TRTCCloudListenerImpl mTrtcListener;
    private Context mAppContext;

    /**
     * Created with the object, not in init, so listeners added before init still get TRTC events
     * once init hands this observable to the listener.
     */
    private TICEventObservable mEventListner = new TICEventObservable();

    private LiveRoomManagerImpl() {
    }

    @Override
    public void init(Context context, String env) {
        Log.d("ONLYLIVEROOM--", "LiveRoomManagerImpl: init, context:" + context);
        // Keeps the application context, not the caller's, so a short-lived context such as an
        // activity is not retained.
        mAppContext = context.getApplicationContext();

        // Runs first, ahead of the IM setup below, which reads LiveRoomConstants.SDK_APP_ID.
        LiveRoomConstants.initEnvironment(env);

        GeneralConfig config = new GeneralConfig();
        config.enableLogPrint(true);
        config.setLogLevel(3);
        config.setAppCacheDir(mAppContext.getFilesDir().getPath());

        ImManagerImpl.getConfigs().setGeneralConfig(config);
        ImManagerImpl.init(mAppContext, LiveRoomConstants.SDK_APP_ID, ImManagerImpl.getConfigs());

        // The null checks make a repeated init reuse the existing TRTC instance and board, while
        // the IM config and init above run again each time. The listener is wired before
        // setListener so that early callbacks already reach mEventListner.
        if (mTrtcCloud == null) {
            mTrtcListener = new TRTCCloudListenerImpl();
            mTrtcListener.setEventListner(mEventListner);
            mTrtcCloud = TRTCCloud.sharedInstance(mAppContext);
            mTrtcCloud.setListener(mTrtcListener);
        }
        if (mBoard == null) {
            mBoard = new TEduBoardController(mAppContext);
        }

    }

    @Override
    public void unInit() {
        Log.i("ONLYLIVEROOM--", "TICManager: unInit");
        if (mTrtcCloud != null) {
            // This destroys the process-wide shared TRTC instance, not only this reference, so the
            // next init fetches a new one.
            TRTCCloud.destroySharedInstance();
            mTrtcCloud = null;
        }

        // mBoard is uninitialised but not cleared, so a later init keeps the same controller
        // object.
        if (mBoard != null) {
            mBoard.uninit();
        }
    }

    /**
     * Logs an error and returns null, rather than throwing, when init has not run.
     */
    public TRTCCloud getTRTCClound() {
        if (mTrtcCloud == null) {
            Log.e("ONLYLIVEROOM--", "TICManager: getTRTCClound null, Do you call init?");
        }
        return mTrtcCloud;
    }

    public TEduBoardController getBoardController() {
        if (mBoard == null) {
            Log.e("ONLYLIVEROOM--", "TICManager: getBoardController null, Do you call init?");
        }
        return mBoard;
    }

    /**
     * Lazily creates and keeps a default option whose classId is LiveRoomConstants.ROOM_ID; a
     * later joinSignalGroup replaces it.
     */
    public TICClassroomOption getClassroomOption() {
        if (mClassroomOption == null) {
            mClassroomOption = new TICClassroomOption();

            mClassroomOption.classId = LiveRoomConstants.ROOM_ID;
        }
        return mClassroomOption;
    }

    public void joinSignalGroup(int classRoom, final TICCallback callback) {
        // A negative room number is only logged, and the callback is never called.
        if (classRoom < 0) {
            Log.d("ONLYLIVEROOM--", "LiveRoomManagerImpl: joinSignalGroup Error");
            return;
        }

        // Replaces any earlier option, so scene, role or board settings made on the old one are
        // lost.
        mClassroomOption = new TICClassroomOption();
        Log.d("ONLYLIVEROOM--", "join Sinal Group set class room option.");
        mClassroomOption.classId = classRoom;
        // The group ID is the room number as a decimal string (1234 becomes "1234"); quitClassroom
        // rebuilds the same string with String.valueOf.
        TIMGroupManager.getInstance().applyJoinGroup(classRoom + "", "joinSignalGroup", new JoinGroupCallback(MODULE_SIGNAL_ROOM, callback));
    }

    /**
     * Reads mClassroomOption, so joinSignalGroup or getClassroomOption must come first. The
     * callback can get two results: TRTC through the listener's onEnterRoom or onError, and the
     * chat group through JoinGroupCallback.
     */
    public void joinClassroom(final TICCallback callback) {
        if (mTrtcCloud != null) {
            // Registered before enterRoom so that the listener's onEnterRoom already finds it.
            mTrtcListener.setEnterRoomCallback(callback);
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(LiveRoomConstants.SDK_APP_ID,
                    LiveRoomConstants.USER_ID,
                    LiveRoomConstants.USER_SIG,
                    mClassroomOption.getClassId(),
                    "",
                    "");
            // The role is set only for the live scene; a video-call room keeps the default role of
            // the params.
            if (mClassroomOption.classScene == TICClassScene.TIC_CLASS_SCENE_LIVE) {
                params.role = mClassroomOption.roleType;
            }
            Log.d("ONLYLIVEROOM--", "onJoinClassroomSuccessfully enterRoom...");

            mTrtcCloud.enterRoom(params, mClassroomOption.classScene);
        }

        // The chat group join runs even when TRTC was never set up.
        TIMGroupManager.getInstance().applyJoinGroup(LiveRoomConstants.CHAT_ID + "", LiveRoomConstants.CHAT_GROUP_DSC,
                new JoinGroupCallback(MODULE_IM_ROOM, callback));


    }

    /**
     * The callback receives results for the signal room and the chat room. exitRoom reports
     * nothing here; the TRTC exit reaches only event listeners, and only for a nonzero reason.
     */
    public void quitClassroom(final TICCallback<String> callback) {
        Log.i("ONLYLIVEROOM--", "TICManager: quitClassroom " + callback);
        // Without an option there is no group ID to leave, so this is reported as error 40005
        // under the TRTC module tag.
        if (mClassroomOption == null) {
            Log.e("ONLYLIVEROOM--", "TICManager: quitClassroom para Error.");
            CallbackUtil.notifyError(callback, MODULE_TRTC_SDK, 40005, "please join class first.");
            return;
        }

        if (mTrtcCloud != null) {
            mTrtcCloud.exitRoom();
        }

        String signalRoom = String.valueOf(mClassroomOption.getClassId());
        TIMGroupManager.getInstance().quitGroup(signalRoom, new TIMCallBack() {
            @Override
            public void onError(int err, String s) {
                Log.e("ONLYLIVEROOM--", "TICManager: quit Signal Classroom onError, err:" + err + " msg:" + s);
                if (callback != null) {
                    // Error code 10009 is reported as success, so the caller sees the signal room
                    // as left.
                    if (err == 10009) {
                        callback.onSuccess(MODULE_SIGNAL_ROOM);
                    } else {
                        callback.onError(MODULE_SIGNAL_ROOM, err, s);
                    }
                }
            }

            @Override
            public void onSuccess() {
                Log.e("ONLYLIVEROOM--", "TICManager: quitClassroom onSuccess");
                CallbackUtil.notifySuccess(callback, MODULE_SIGNAL_ROOM);
            }
        });

        TIMGroupManager.getInstance().quitGroup(LiveRoomConstants.CHAT_ID, new TIMCallBack() {
            @Override
            public void onError(int err, String s) {
                Log.e("ONLYLIVEROOM--", "TICManager: quit Im Classroom onError, err:" + err + " msg:" + s);
                if (callback != null) {
                    if (err == 10009) {
                        callback.onSuccess(MODULE_IM_ROOM);
                    } else {
                        callback.onError(MODULE_IM_ROOM, err, s);
                    }
                }
            }

            @Override
            public void onSuccess() {
                Log.e("ONLYLIVEROOM--", "TICManager: quit Im Classroom onSuccess");
                if (callback != null) {
                    callback.onSuccess(MODULE_IM_ROOM);
                }
            }
        });

        // Runs right after the quit requests are sent, before they answer; signalRoom was already
        // computed, so the pending quit does not read the cleared option.
        releaseClass();
    }

    /**
     * Replaces the callback that gets TRTC enter success and all TRTC errors; mTrtcListener exists
     * only after init.
     */
    public void setTrtcCallback(TICCallback callback) {
        mTrtcListener.setEnterRoomCallback(callback);
    }

    public void addEventListener(ITICEventListener ITICEventListener) {
        Log.i("ONLYLIVEROOM--", "TICManager: addEventListener:" + ITICEventListener);
        mEventListner.addObserver(ITICEventListener);
    }

    public void removeEventListener(ITICEventListener ITICEventListener) {
        Log.i("ONLYLIVEROOM--", "TICManager: removeEventListener:" + ITICEventListener);
        mEventListner.removeObserver(ITICEventListener);
    }


    /**
     * Needs init (for mBoard) and an option. The board callback is added before init so it sees
     * init results, and the board uses the same class ID as the TRTC room.
     */
    public void initTEduBoard() {
        if (mClassroomOption != null && mClassroomOption.boardCallback != null) {
            mBoard.addCallback(mClassroomOption.boardCallback);
        }
        TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(LiveRoomConstants.SDK_APP_ID, LiveRoomConstants.USER_ID, LiveRoomConstants.USER_SIG);
        mBoard.init(authParam, mClassroomOption.getClassId(), mClassroomOption.boardInitPara);
    }

    public void unitTEduBoard() {
        if (mBoard != null) {
            // Removes the callback before uninit, the reverse of initTEduBoard's order.
            if (mClassroomOption != null && mClassroomOption.boardCallback != null) {
                mBoard.removeCallback(mClassroomOption.boardCallback);
            }
            mBoard.uninit();
        }
    }


    /**
     * After this, quitClassroom reports error 40005 until an option is created again.
     */
    private void releaseClass() {
        mClassroomOption = null;
        Log.d("ONLYLIVEROOM--", "releaseClass set class room option null.");
    }

    public void loginLiveRoom(UserInfo userInfo, final LoginCallback callback) {
        // Sets the global USER_ID before login, so later TRTC params and board auth use this ID
        // whatever the login result.
        LiveRoomConstants.USER_ID = userInfo.getUserId();
        LoginModel loginModel = new LoginModel();
        loginModel.login(userInfo, callback);
    }

}
