/*
 * Drives one classroom session between the view (an Activity), the model and the room SDK
 * managers. init reads the launch Intent into shared constants and the model, registers the IM and
 * room event listeners, configures TRTC, starts joining and registers a connectivity receiver.
 * Join and quit results come back per module through the join/quit callbacks. Signal messages go
 * to signalMessageHandler, and timer and network updates reach the view through TICBaseHandler.
 * Subclasses must set mTICView and mTICModel before init, and ticBaseEventListener and
 * signalMessageHandler if they use them. quitClassRoom undoes the listener and receiver
 * registrations.
 */
package com.zallazo.liveroom.tic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zallazo.im.ImManagerImpl;
import com.zallazo.im.base.IMEventListener;
import com.zallazo.im.utils.ToastUtil;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.core.impl.IMEventListenerImpl;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.liveroom.core.impl.TICBaseEventListener;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.signaldata.QuestionMessage;
import com.zallazo.liveroom.databean.signaldata.TimerMessage;
import com.zallazo.liveroom.databean.webdata.WebIntentData;
import com.zallazo.liveroom.network.NetWorkBroadCastReceiver;
import com.zallazo.liveroom.network.OnNetWorkChangeListener;
import com.zallazo.liveroom.roomstate.ElapsedTimeRunnable;
import com.zallazo.liveroom.statistics.BehaviorReportHelper;
import com.zallazo.liveroom.utils.LiveRoomNetWorkUtils;
import com.zallazo.liveroom.utils.ThreadPoolUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public abstract class TICBasePresenter <V extends TICContract.ITICBaseView, T extends TICContract.ITICBaseModel> implements TICContract.ITICBasePresenter {

    /**
     * What codes for TICBaseHandler: MESSAGE_LEFT_TIME carries a String in obj, and
     * MESSAGE_NETWORK_TYPE carries the type in arg1.
     */
    public static final int MESSAGE_LEFT_TIME = 10001;
    public static final int MESSAGE_NETWORK_TYPE = 10002;

    protected TICBaseHandler mHandler;
    protected V mTICView;
    /**
     * Declared with the interface type rather than T, so only ITICBaseModel methods are reachable
     * without a cast.
     */
    protected TICContract.ITICBaseModel mTICModel;
    public TRTCCloud mTrtcCloud;

    protected IMEventListener mIMEventListener;
    protected TICBaseEventListener ticBaseEventListener;
    protected SignalMessageHandler signalMessageHandler;

    protected ElapsedTimeRunnable elapsedTimeRunnable;
    private NetWorkBroadCastReceiver mReceiver;
    /**
     * Guards registerReceiver and unregisterReceiver so each runs once per pairing; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private boolean isRegister;
    protected int roomId;
    protected String roomName;

    protected long localTimeDiffer;

    /**
     * The handler is created first because the network listener and classNotice post to it.
     * dealIntent runs before joinClassRoom so the user, room and chat constants are set when
     * joining starts, and the listeners are added before the join is started.
     */
    protected void init(Intent intent) {
        mHandler = new TICBaseHandler(this);
        dealIntent(intent);
        mIMEventListener = new IMEventListenerImpl(TICBasePresenter.this);
        ImManagerImpl.addIMEventListener(mIMEventListener);
        LiveRoomManagerImpl.getInstance().addEventListener(ticBaseEventListener);
        initTrtc();
        joinClassRoom();
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetWorkBroadCastReceiver();
        mReceiver.setNetworkChangeListener(new OnNetWorkChangeListener() {
            @Override
            public void onNetWorkChange() {
                // Any exception while reading the view's context or network type is logged and
                // swallowed, so a change that arrives while the view is torn down cannot crash the
                // receiver.
                try {
                    Log.d("ONLYLIVEROOM--", "onNetWorkChange network is " + LiveRoomNetWorkUtils.getCurrentNetworkType(mTICView.getMainContentLayout().getContext()));
                    // Posting through mHandler runs the view update on the handler's looper. The
                    // no-argument Handler constructor binds that looper to the thread that called
                    // init.
                    Message message = mHandler.obtainMessage(MESSAGE_NETWORK_TYPE);
                    message.arg1 = LiveRoomNetWorkUtils.getCurrentNetworkType(mTICView.getMainContentLayout().getContext());
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    Log.d("ONLYLIVEROOM--", e.getMessage());
                }
            }
        });
        if (!isRegister) {
            ((Activity) mTICView).registerReceiver(mReceiver, netWorkFilter);
            isRegister = true;
        }
    }

    public void dealIntent(Intent intent) {
        // A missing Intent or a missing intent_data extra returns before any constant or model
        // state is set, so currentMemberJoin is skipped and the current member stays null.
        if (intent == null)
            return;
        WebIntentData webIntentData = intent.getParcelableExtra("intent_data");
        if (webIntentData == null)
            return;
        LiveRoomConstants.USER_ID = webIntentData.getUserId();
        LiveRoomConstants.USER_SIG = webIntentData.getUserSig();
        roomId = webIntentData.getRoomId();
        LiveRoomConstants.ROOM_ID = roomId;
        // Chat ID and chat name share one value: room 42 gives "chat42".
        LiveRoomConstants.CHAT_ID = LiveRoomConstants.CHAT_NAME = "chat" + LiveRoomConstants.ROOM_ID;
        LiveRoomConstants.TOKEN = webIntentData.getToken();
        roomName = webIntentData.getRoomName();
        // The roster is filled before currentMemberJoin below, so the local user can be found in
        // it and marked online.
        mTICModel.initAllMembers(webIntentData.getMembers());
        localTimeDiffer = webIntentData.getCheckLocalTime();
        String actualBeginTime = webIntentData.getActualBeginTime();
        // The hook runs only for a non-empty begin time and does nothing in this base class.
        if (!TextUtils.isEmpty(actualBeginTime))
            this.checkActualBeginTime(actualBeginTime);
        if (TextUtils.isEmpty(webIntentData.getToken())) {
        }
        mTICModel.currentMemberJoin(LiveRoomConstants.USER_ID, webIntentData.isMuteChat());
    }

    protected void initTrtc() {
        mTrtcCloud = LiveRoomManagerImpl.getInstance().getTRTCClound();
        // With no TRTC instance from the manager, the audio and encoder settings are skipped and
        // mTrtcCloud stays null.
        if (mTrtcCloud != null) {
            mTrtcCloud.setSystemVolumeType(2);
            TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
            param.videoResolution = 108;
            mTrtcCloud.setVideoEncoderParam(param);
        }
    }

    @Override
    public void exitRoom(int exitType) {
        quitClassRoom(exitType);
    }

    @Override
    public RoomMember getCurrentMember() {
        return mTICModel.getCurrentMember();
    }

    public void checkActualBeginTime(String actualBeginTime) {}

    /**
     * Static class holding only a weak reference, so queued messages do not keep the presenter
     * alive; once it is collected, messages are dropped. Unknown what codes are ignored.
     */
    public static class TICBaseHandler extends Handler {
        private WeakReference<TICBasePresenter> presenterRef;
        private TICBaseHandler(TICBasePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (presenterRef.get() == null)
                return;
            switch (msg.what) {
                case MESSAGE_LEFT_TIME:
                    presenterRef.get().mTICView.updateElapsedTime((String) msg.obj);
                    break;
                case MESSAGE_NETWORK_TYPE:
                    presenterRef.get().mTICView.updateNetworkType(msg.arg1);
                    break;
            }
        }
    }

    /**
     * 课堂房间相关信息回调
     */
    @Override
    public void joinClassRoom() {
        // The callback reports each module separately to joinClassSuccess or joinClassError.
        LiveRoomManagerImpl.getInstance().joinClassroom(new JoinClassRoomCallback(TICBasePresenter.this));
    }

    @Override
    public void joinClassSuccess(String module) {
        // Only "im_room" and "trtc_sdk" touch the UI: the first adds the chat view, the second
        // sets the title and reports room entry. Other module names are ignored.
        if ("signal_room".equals(module)) {
            Log.d("ONLYLIVEROOM--", "join signal room sucess:" + LiveRoomConstants.ROOM_ID);
        } else if ("im_room".equals(module)) {
            addIMView();
            Log.d("ONLYLIVEROOM--", "join im room sucess:" + LiveRoomConstants.CHAT_ID);
        } else if ("trtc_sdk".equals(module)) {
            mTICView.setRoomTitle(roomName);
            BehaviorReportHelper.getInstance().reportBehavior(BehaviorReportHelper.TYPE_BEHAVIOR_ENTER_ROOM, "{}");
            Log.d("ONLYLIVEROOM--", "join trtc room sucess:" + LiveRoomConstants.ROOM_ID);
        }
    }

    @Override
    public void joinClassError(String module, final int errCode, final String errMsg) {
        Log.d("ONLYLIVEROOM--", "join class error, module:" + module + ",\terrCode:" + errCode + ",\terrMsg:" + errMsg);
        // Only a TRTC failure ends the session, with exit type 4; failures of other modules are
        // only logged.
        if ("trtc_sdk".equals(module)) {
            quitClassRoom(4);
        }
    }

    @Override
    public void quitClassRoom(int exitType) {
        // Each call reports an exit and starts a quit, including repeated calls; only the receiver
        // unregistration is guarded against repeats.
        BehaviorReportHelper.getInstance().reportBehavior(BehaviorReportHelper.TYPE_BEHAVIOR_EXIT_ROOM,
                String.format(Locale.US, BehaviorReportHelper.FORMAT_BEHAVIOR_EXIT_ROOM, exitType));
        LiveRoomManagerImpl.getInstance().quitClassroom(new QuitClassRoomCallback(TICBasePresenter.this));
        // The view tears down board and chat and finishes the Activity here, before the listeners
        // are removed below.
        mTICView.quitClassRoom(exitType);
        if (mIMEventListener != null) {
            ImManagerImpl.removeIMEventListener(mIMEventListener);
        }
        if (ticBaseEventListener != null)
            LiveRoomManagerImpl.getInstance().removeEventListener(ticBaseEventListener);
        if (isRegister) {
            ((Activity) mTICView).unregisterReceiver(mReceiver);
            isRegister = false;
        }
    }

    @Override
    public void quitClassSuccess(String module) {
        if ("signal_room".equals(module)) {
            Log.d("ONLYLIVEROOM--", "quit signal room sucess:" + LiveRoomConstants.ROOM_ID);
        } else if ("im_room".equals(module)) {
            Log.d("ONLYLIVEROOM--", "quit im room sucess:" + LiveRoomConstants.CHAT_ID);

        } else if ("trtc_sdk".equals(module)) {
            Log.d("ONLYLIVEROOM--", "quit trtc room sucess:" + LiveRoomConstants.ROOM_ID);
        }
    }

    @Override
    public void quitClassError(String module, int errCode, String errMsg) {
        Log.d("ONLYLIVEROOM--", "quit class error, module:" + module + ",\terrCode:" + errCode + ",\terrMsg:" + errMsg);
    }

    @Override
    public void memberJoin(String userId) { }

    @Override
    public void memberLeave(String userId) { }

    @Override
    public void addIMView() {
        mTICView.addIMView();
    }

    @Override
    public void muteChat(boolean isMute) {
        mTICView.enableMute(isMute);
    }

    @Override
    public void classNotice(boolean isClassStart) {
        // One count runs from the class start until the class end.
        if (isClassStart && elapsedTimeRunnable == null) {
            elapsedTimeRunnable = new ElapsedTimeRunnable(mHandler, System.currentTimeMillis());
            ThreadPoolUtils.getInstance().execute(elapsedTimeRunnable);
        } else if (!isClassStart && elapsedTimeRunnable != null) {
            elapsedTimeRunnable.stop();
            elapsedTimeRunnable = null;
        }
    }

    @Override
    public void onNewMessages(List<TIMMessage> msgs) {
        // Messages arriving before a subclass sets signalMessageHandler, or when none is set, are
        // dropped.
        if (signalMessageHandler != null) {
            signalMessageHandler.handleSignalMessage(msgs);
        }
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount) { }

    /****************************** 信令消息处理 ****************************/
    @Override
    public void receiveQuestionMessage(QuestionMessage questionMessage) {}

    @Override
    public void receiveTimerMessage(TimerMessage timerMessage) {}

    @Override
    public void onUserSigExpired() {}

    @Override
    public void onForceOffline() {
        ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
        quitClassRoom(3);
    }
}
