/*
 * Base Activity for the classroom screen. onCreate removes the title bar, colours the navigation
 * bar, keeps the screen on and checks permissions. quitClassRoom tears down the board and chat
 * views and turns the exit type into a result code before finishing. Some exit types also open the
 * feedback screen. The remaining view callbacks are empty defaults that subclasses override as
 * needed.
 */
package com.zallazo.liveroom.tic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zallazo.im.chat.ChatLayout;
import com.zallazo.im.chat.base.ChatInfo;
import com.zallazo.liveroom.BaseActivity;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.feedback.FeedBackActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * 在线教学IMView基类，实现ITICBaseView接口
 */
public abstract class TICBaseView extends BaseActivity implements TICContract.ITICBaseView {
    /**
     * IM视图
     */
    protected ChatLayout mChatLayout;
    /**
     * 白板视图
     */
    protected View mBoardView;
    /**
     * 视频画面
     */
    protected TXCloudVideoView mSubStreamView;

    protected ChatInfo mChatInfo;

    /**
     * Becomes true once quitClassRoom has run.
     */
    protected boolean isQuit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    /**
     * 沉浸式初始化
     */
    protected void init() {
        // setNavigationBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(TICBaseView.this, getNavigationBarColor()));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkPermissions();
    }

    /**
     * A color resource ID, not a color value; init resolves it through ContextCompat. Subclasses
     * override it to change the bar colour.
     */
    protected int getNavigationBarColor() {
        return R.color.board_background_color;
    }

    @Override
    public void quitClassRoom(int exitType) {
        removeBoardView();
        // Clearing mChatLayout makes later enableMute calls no-ops.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
            mChatLayout = null;
        }
        // Exit types 0 to 4 map to result codes 1010 to 1014. Types 2 and 10001 also start the
        // feedback screen, and 10001 sets no result. Any other value just finishes.
        if (0 == exitType) {
            setResult(1010);
            finish();
        } else if (1 == exitType) {
            setResult(1011);
            finish();
        } else if (2 == exitType) {
            setResult(1012);
            finish();
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (3 == exitType) {
            setResult(1013);
            finish();
        } else if (4 == exitType) {
            setResult(1014);
            finish();
        } else if (10001 == exitType) {
            finish();
            startActivity(new Intent(this, FeedBackActivity.class));
        } else {
            finish();
        }
        isQuit = true;
    }

    @Override
    public void joinClassError(String module, final int errCode, final String errMsg) {}

    @Override
    public void enableMute(boolean voiceOff) {
        if (mChatLayout != null)
            mChatLayout.getInputLayout().setMute(voiceOff);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> trtcVolumeInfos, int totalVolume) {}

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int currentResult, int finalResult) {}

    @Override
    public void teacherJoin(boolean isOnline) {}

    @Override
    public void setRoomTitle(String roomName) {}

    /**
     * These three checks delegate to BaseActivity to satisfy the view interface.
     */
    @Override
    public boolean checkPermissionCamera() {
        return super.checkPermissionCamera();
    }

    @Override
    public boolean checkPermissionAudioRecorder() {
        return super.checkPermissionAudioRecorder();
    }

    @Override
    public boolean checkCameraAndMicPermission() {
        return super.checkCameraAndMicPermission();
    }


}
