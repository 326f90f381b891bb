/*
 * Shows a full-screen live lesson as a streamed video player beside a group chat, with a separate
 * bottom input bar that sends into that chat. onCreate finds the views and then creates
 * SuperLivePresenter, which calls back through the view interface, for instance beginClass or play
 * to start the stream for the current room ID. The back icon and back key first leave fullscreen
 * video; otherwise they end the lesson through the presenter's quitClassRoom. quit and onDestroy
 * skip that call once the isQuit flag is set.
 */
package com.zallazo.liveroom.superlivelesson;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.zallazo.im.chat.ChatLayout;
import com.zallazo.im.chat.base.ChatInfo;
import com.zallazo.im.chat.layout.input.InputLayout;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.livelesson.HeightProvider;
import com.zallazo.liveroom.tic.TICBaseView;
import com.zallazo.liveroom.widget.CustomMessageDraw;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.rtmp.ui.TXCloudVideoView;

// 超级直播课
public class SuperLiveActivity extends TICBaseView implements SuperLiveContract.ISuperLiveView, View.OnClickListener, SuperLiveTopView.ISuperLiveTopCallback {
    private SuperLiveTopView superLiveTopView;
    private ConstraintLayout mMainContent;//最外层内容布局，包括视频区域和聊天布局
    private ConstraintLayout mCenterLayout;//中间内容区域

    private View mVideoFullscreenView;//视频全屏入口view
    private View bottomPlaceholderArea;//底部占位内容布局（用于输入时box布局达到弹起顶起的效果）
    private SuperPlayerModel mModel;
    protected ChatInfo mChatInfo;
    protected ChatLayout mChatLayout;//聊天布局
    private SuperPlayerView mSuperPlayerView; //视频布局
    private InputLayout bottomInput;//底部聊天布局
    private boolean isVideoFullScreen;//是否是全屏状态
    private SuperLivePresenter mSuperLivePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.super_live_main_layout);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 导航栏设为黑色
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 如果没有权限，动态申请权限
        checkPermissions();
        mVideoFullscreenView = findViewById(R.id.super_live_video_fullscreen_icon);
        mVideoFullscreenView.setOnClickListener(this);
        mChatLayout = findViewById(R.id.super_live_chat_layout);
        mMainContent = findViewById(R.id.super_live_main_content_layout);
        mCenterLayout = findViewById(R.id.super_live_center_layout);
        superLiveTopView = findViewById(R.id.super_live_top_view);
        superLiveTopView.setCallback(this);
        bottomInput = findViewById(R.id.super_live_chat_input_layout);
        // Text typed in the bottom bar goes out through the chat layout, whose own input box is
        // hidden in addIMView.
        bottomInput.setMessageHandler(message -> mChatLayout.sendMessage(message, false));
        bottomPlaceholderArea = findViewById(R.id.super_live_bottom_placeholder_area);
        // The listener gets the soft keyboard height, which is 0 while the keyboard is hidden, and
        // moves the bottom input bar to sit just above it.
        new HeightProvider(SuperLiveActivity.this).init().setHeightListener(height -> {
            ConstraintLayout.LayoutParams rlp = (ConstraintLayout.LayoutParams) bottomInput.getLayoutParams();
            if (height != 0) {//软键盘显示时底部内容布局应该将要变成的平移距离
                // The placeholder already reserves space under the bar, so only the rest is
                // needed: a 900 px keyboard over a 120 px placeholder lifts the bar by 780 px, and
                // a height of 0 puts it back.
                height -= bottomPlaceholderArea.getHeight();
                // While typing, the bar's left edge is anchored to the left of the given layout
                // instead of the right of the main content, and the top view is told the keyboard
                // is up.
                rlp.leftToLeft = R.id.live_lesson_center_layout;
                rlp.leftToRight = ConstraintSet.UNSET;
                superLiveTopView.setSoftKeyboardShowing(true);
            } else {
                rlp.leftToLeft = ConstraintSet.UNSET;
                rlp.leftToRight = mMainContent.getId();
                superLiveTopView.setSoftKeyboardShowing(false);
            }
            bottomInput.setLayoutParams(rlp);
            bottomInput.setTranslationY(-height);
        });

        mSuperPlayerView = findViewById(R.id.super_live_video_view);
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {

            }

            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {

            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onStopPlay() {

            }

            @Override
            public void onPlayComplete() {
                // When playback ends the lesson is left with exit code 10001, unless isQuit is
                // already set.
                if (!isQuit) {
                    // 播放完成，退出直播间。
                    mSuperLivePresenter.quitClassRoom(10001);
                }
            }
        });
        // The player's own controls are removed; fullscreen is driven by mVideoFullscreenView and
        // switchVideoModel instead.
        mSuperPlayerView.removePlayControlView();
        mSuperLivePresenter = new SuperLivePresenter(this);
        // The presenter is created last, after every view is found, because its init calls back
        // into this activity, for instance getTeacherVideoView and getOnstageVideoView.
        mSuperLivePresenter.init(getIntent());
    }

    public void play() {
        mModel = new SuperPlayerModel();
        // The stream address is built from the room ID, so each room ID maps to its own address; a
        // new model is made on every call.
        String videoId = String.format("https://liveplay.example/live/mixin_%d.flv", LiveRoomConstants.ROOM_ID);
        mModel.url = videoId;// 设置播放的视频
        mSuperPlayerView.playWithModel(mModel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.super_live_video_fullscreen_icon) {
            switchVideoModel();
        }
    }

    @Override
    public void enableMute(boolean enable) {
        if (bottomInput != null) {
            bottomInput.setMute(enable);
        }
    }

    public void beginClass() {
        play();
    }

    @Override
    public void onBackIconClick() {
        // The back icon leaves fullscreen video first and quits only from the normal layout.
        if (isVideoFullScreen) {
            switchVideoModel();
            return;
        }
        quit();
    }

    @Override
    public void setRoomTitle(String roomName) {
        superLiveTopView.setRoomTitle(roomName);
    }

    @Override
    public void updateElapsedTime(String time) {

    }

    @Override
    public void updateNetworkType(int type) {

    }

    @Override
    public void setSubStream(String userId, boolean enable) {

    }

    @Override
    public void updateHandleView() {

    }

    @Override
    public void updateStageVideo(String userId, boolean isEnabled) {

    }

    @Override
    public void addBoardView() {

    }

    @Override
    public void removeBoardView() {

    }

    @Override
    public ConstraintLayout getMainContentLayout() {
        return null;
    }

    @Override
    public TXCloudVideoView getTeacherVideoView() {
        return null;
    }

    @Override
    public TXCloudVideoView getOnstageVideoView() {
        return null;
    }

    @Override
    public void addIMView() {
        // Posts to the UI thread so the chat views are touched on the main thread, whatever thread
        // calls this.
        runOnUiThread(() -> {
            //设置会话信息
            mChatInfo = new ChatInfo();
            mChatInfo.setType(TIMConversationType.Group);
            mChatInfo.setId(LiveRoomConstants.CHAT_ID);
            mChatInfo.setChatName(LiveRoomConstants.CHAT_NAME);
            mChatLayout.initDefault();
            //设置新消息是否在右侧显示
            mChatLayout.getMessageLayout().setRightNameVisibility(View.VISIBLE);
            //设置 聊天 基本信息
            mChatLayout.setChatInfo(mChatInfo);
            // 设置自定义消息渲染
            mChatLayout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw(this));
            //不显示聊天的发送框
            mChatLayout.getInputLayout().setVisibility(View.GONE);
            bottomInput.setMessageHandler(message -> mChatLayout.sendMessage(message, false));
        });
    }

    @Override
    public void onBackPressed() {
        if (isVideoFullScreen) {
            switchVideoModel();
            return;
        }
        // The presenter is told to quit with code 0 before the default back handling finishes the
        // activity.
        mSuperLivePresenter.quitClassRoom(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that did not go through quit, such as the system finishing the activity, so
        // the class room is still left.
        if (!isQuit) {
            mSuperLivePresenter.quitClassRoom(0);
        }

        super.onDestroy();
    }

    private void switchVideoModel() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mMainContent.getLayoutParams();
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) mCenterLayout.getLayoutParams();
        // Entering fullscreen pins all four sides of the main content to the center layout and
        // drops both aspect ratios, so the content fills the center area; -1 equals
        // ConstraintSet.UNSET and clears the side links used by the normal layout.
        if (!isVideoFullScreen) {
            params.bottomToBottom = R.id.super_live_center_layout;
            params.topToTop = R.id.super_live_center_layout;
            params.rightToRight = R.id.super_live_center_layout;
            params.leftToLeft = R.id.super_live_center_layout;
            params.bottomToTop = -1;
            params.leftToRight = -1;
            params.dimensionRatio = null;
            mMainContent.setLayoutParams(params);
            params2.dimensionRatio = null;
            mCenterLayout.setLayoutParams(params2);

            superLiveTopView.setVideoFullscreen(true);
            // The keyboard is hidden before the bar is removed, so it does not stay open with no
            // input bar on screen.
            bottomInput.hideSoftInput();
            bottomInput.setVisibility(View.GONE);
            mVideoFullscreenView.setVisibility(View.GONE);
        } else {
            // The normal layout is restored only while the main content is still pinned to the
            // center layout as set above: the 4:3 and 16:9 ratios come back and the right edge is
            // released.
            if (params.bottomToBottom == R.id.super_live_center_layout) {
                params.rightToRight = ConstraintSet.UNSET;
                params.bottomToBottom = R.id.super_live_center_layout;
                params.topToTop = R.id.super_live_center_layout;
                params.leftToLeft = R.id.super_live_center_layout;
                params.dimensionRatio = "4:3";
                mMainContent.setLayoutParams(params);
                params2.dimensionRatio = "16:9";
                mCenterLayout.setLayoutParams(params2);
                superLiveTopView.setVideoFullscreen(false);
                mVideoFullscreenView.setVisibility(View.VISIBLE);
                bottomInput.setVisibility(View.VISIBLE);
            }
        }
        // The flag flips after the layout work, so both branches above read the state from before
        // this call.
        isVideoFullScreen = !isVideoFullScreen;
    }

    // 销毁直播间
    private void quit() {
        // isQuit lets quit run once; a second back tap, or a later onPlayComplete or onDestroy,
        // finds it set and does nothing more.
        if (isQuit) {
            return;
        }
        isQuit = true;
        mSuperLivePresenter.quitClassRoom(0);
        // release stops the player before the activity finishes.
        mSuperPlayerView.release();
        finish();
    }

}
