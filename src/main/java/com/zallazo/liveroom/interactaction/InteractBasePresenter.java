/*
 * Builds the shared base for interactive-lesson presenters: it sets up the whiteboard and room
 * event listener before base initialization, then creates the in-room interaction controller. The
 * whiteboard controller comes from the LiveRoomManagerImpl singleton, and its callback and init
 * params are stored on the shared classroom option. joinClassRoom initializes the board before the
 * base join, and quitClassRoom tears it down after the base quit. The render view is styled and
 * returned with drawing off, and remote streams from the board push user or from unknown members
 * are muted and hidden.
 */
package com.zallazo.liveroom.interactaction;

import android.content.Intent;
import android.view.View;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.callback.OnlyBoardCallback;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.liveroom.core.impl.TICInteractEventListener;
import com.zallazo.liveroom.roomstate.ElapsedTimeRunnable;
import com.zallazo.liveroom.tic.TICBasePresenter;
import com.zallazo.liveroom.tic.TICContract;
import com.zallazo.liveroom.utils.ThreadPoolUtils;
import com.zallazo.liveroom.utils.TimeUtils;
import com.tencent.teduboard.TEduBoardController;

import java.text.ParseException;

public abstract class InteractBasePresenter<V extends TICContract.ITICBaseView, T extends TICContract.ITICBaseModel> extends TICBasePresenter<V, T>
        implements InteractBaseContract.IInteractBasePresenter {

    protected InteractActionController mInterActionController;
    protected InteractOnStageController interactOnStageController;
    public TEduBoardController mBoardController;
    OnlyBoardCallback mBoardCallback;

    @Override
    protected void init(Intent intent) {

        // The controller, callback and init params are stored on the classroom option here, before
        // super.init and before joinClassRoom calls initTEduBoard, so init must run before
        // joinClassRoom.
        mBoardController = LiveRoomManagerImpl.getInstance().getBoardController();
        mBoardCallback = new OnlyBoardCallback(this);
        LiveRoomManagerImpl.getInstance().getClassroomOption().boardCallback = mBoardCallback;
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        initParam.brushColor = new TEduBoardController.TEduBoardColor(255, 0, 0, 255);
        initParam.smoothLevel = 0.0f;
        LiveRoomManagerImpl.getInstance().getClassroomOption().boardInitPara = initParam;
        // The listener is assigned before super.init(intent) runs.
        ticBaseEventListener = new TICInteractEventListener(this);
        super.init(intent);
        // Created after super.init because it uses mTICView's main layout and roomId.
        mInterActionController = new InteractActionController(this, mTICView.getMainContentLayout());
        mInterActionController.setRoomId(roomId);

        mInterActionController = new InteractActionController(this, mTICView.getMainContentLayout());
        mInterActionController.setRoomId(roomId);
    }

    @Override
    public void joinClassRoom() {
        LiveRoomManagerImpl.getInstance().initTEduBoard();
        super.joinClassRoom();
    }

    public TEduBoardController getBoandController() {
        return mBoardController;
    }
    /**
     * 获得白板view，添加到布局中
     */
    public View getBoardRenderView() {
        // Styles the board each time the render view is fetched; drawing starts disabled and is
        // turned on later through enableBoard in subclasses.
        mBoardController.setGlobalBackgroundColor(new TEduBoardController.TEduBoardColor("#2e3038"));
        //设置画笔类型
        mBoardController.setToolType(1);
        //设置画笔粗细
        mBoardController.setBrushThin(32);
        //设置画笔颜色
        mBoardController.setBrushColor(new TEduBoardController.TEduBoardColor("#FFFFFFFF"));
        //设置文字大小
        mBoardController.setTextSize(320);
        //设置文字颜色
        mBoardController.setTextColor(new TEduBoardController.TEduBoardColor("#FFFFFFFF"));
        mBoardController.setDrawEnable(false);
        //不显示白板自有的视频控制区域
        mBoardController.showVideoControl(false);
        return mBoardController.getBoardRenderView();
    }


    @Override
    public void checkActualBeginTime(String actualBeginTime){
        try {
            // Subtracts localTimeDiffer from the parsed start time, e.g. 1,000,000 - 2,000 =
            // 998,000 in the same unit. If parsing fails, no runnable is started below.
            elapsedTimeRunnable = new ElapsedTimeRunnable(mHandler, TimeUtils.parseTime(actualBeginTime) - localTimeDiffer);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        // The elapsed-time task runs on the shared thread pool and reports through mHandler.
        if (elapsedTimeRunnable != null) {
            //启动直播计时刷新任务
            ThreadPoolUtils.getInstance().execute(elapsedTimeRunnable);
        }
    }

    @Override
    public void quitClassRoom(int reason){
        // The base quit runs first, then the board is released, then the interaction controller is
        // closed.
        super.quitClassRoom(reason);
        LiveRoomManagerImpl.getInstance().unitTEduBoard();
        mInterActionController.quitClassRoom();
    }

    /**
     * Filters incoming audio streams.
     */
    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        //老师的流需要判断是视频还是录屏
        if (userId.equals(mTICModel.generateBoardPushUserId(LiveRoomConstants.ROOM_ID)) || mTICModel.getMemberByUserId(userId) == null) {
            mTrtcCloud.muteRemoteAudio(userId, true);
            mTrtcCloud.stopRemoteView(userId);
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean isSub) {
        mTICView.setSubStream(userId, isSub);
    }

    @Override
    public void onTEBInit() {
        // Called once the board reports it is initialized, so the board view is only added to the
        // layout then.
        mTICView.addBoardView();
    }

    /**
     * 设置声音播放模式（听筒or扬声器）
     */
    @Override
    public void setAudioRoute(int route) {
        // Nothing happens while the TRTC instance is still null.
        if (mTrtcCloud != null) {
            mTrtcCloud.setAudioRoute(route);
        }
    }
}
