/*
 * Phone screen of a live lesson, acting as the view that PhoneLivePresenter drives. onCreate looks
 * up the layout, creates the presenter and initialises it from the launching intent; the presenter
 * then calls back into methods such as addBoardView, setSubStream, addIMView and updateStageVideo
 * to place the whiteboard, the remote sub-stream video and the group chat. The board and
 * sub-stream share mMainContent, and showing the sub-stream hides the board beneath it. Video full
 * screen is done by rewriting the constraints of mRightContent and undone by onBackIconClick.
 * Network speed tests repeat every 30 seconds until onDestroy cancels them.
 */
package com.zallazo.liveroom.livelesson;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zallazo.im.chat.base.ChatInfo;
import com.zallazo.im.chat.layout.input.InputLayout;
import com.zallazo.im.config.TUIKitConfigs;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.liveroom.statistics.BehaviorReportHelper;
import com.zallazo.liveroom.tic.TICBaseView;
import com.zallazo.liveroom.utils.AndroidBug5497Workaround;
import com.zallazo.liveroom.widget.CustomMessageDraw;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

/**
 * @Description: 直播界面
 */
public class PhoneLiveActivity extends TICBaseView
    implements PhoneLiveContract.ILandLiveView, View.OnClickListener,
    PhoneLiveTopView.IPhoneLiveTopCallback {

  /**
   * Holds the board at index 0 and, unless isVideoMainShow is set, the sub-stream view above it.
   */
  private ConstraintLayout mMainContent;
  /**
   * Video container whose constraints are switched between the normal 4:3 slot and the full-screen
   * layout.
   */
  private ConstraintLayout mRightContent;

  private View mVideoFullscreenView;
  private InputLayout bottomInput;
  private TXCloudVideoView mSubStreamView;

  private PhoneLivePresenter mPhoneLivePresenter;

  private boolean isVideoMainShow = false; // 视频当前是否为主容器
  /**
   * Set by the full-screen icon and cleared by onBackIconClick; onBackPressed reads it to choose
   * between leaving full screen and quitting.
   */
  private boolean isVideoFullScreen;

  private View bottomPlaceholderArea;//占位区域
  private PhoneLiveTopView phoneLiveTopView;//包含顶部区域及左右区域
  private View mBoardView;
  /**
   * Kept with mSubStreamAvailable so addBoardView can reapply the last sub-stream state after the
   * board is re-added.
   */
  private String mSubStreamUserId;
  private boolean mSubStreamAvailable;
  private ConstraintLayout showStageLayout;
  private ConstraintLayout foldStageLayout;
  private TextView stageUserName;
  private View handButton;
  /**
   * Last scheduled speed-test repeat, kept so onDestroy can remove it from the handler.
   */
  private Runnable mSpeedTestRunnable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.live_lesson_main_layout);
    AndroidBug5497Workaround.assistActivity(this);
    initView();
  }

  private void initView() {
    mVideoFullscreenView = findViewById(R.id.live_lesson_video_fullscreen_icon);
    mVideoFullscreenView.setOnClickListener(this);

    mChatLayout = findViewById(R.id.live_lesson_chat_layout);
    mRightContent = findViewById(R.id.live_lesson_right_content_layout);
    mMainContent = findViewById(R.id.live_lesson_main_content);


    phoneLiveTopView = findViewById(R.id.live_lesson_top_view);
    phoneLiveTopView.setCallback(this);
    // The presenter gets this activity as its view and is then initialised from the launching
    // intent.
    mPhoneLivePresenter = new PhoneLivePresenter(this);
    mPhoneLivePresenter.init(getIntent());

    //进入大房间群聊状态
    TUIKitConfigs.getConfigs().getGeneralConfig().setBigRoom(true);

    bottomInput = findViewById(R.id.live_lesson_chat_input_layout);
    // Typed messages go out through the chat layout; addIMView installs the same handler again
    // after the chat is set up.
    bottomInput.setMessageHandler(info -> mChatLayout.sendMessage(info, false));


    bottomPlaceholderArea = findViewById(R.id.live_lesson_bottom_placeholder_area);
    HeightProvider heightProvider = new HeightProvider(this);
    // A non-zero height re-anchors the input to the center layout and lifts it by the height minus
    // the placeholder height, for example 800 - 120 = 680 pixels; zero restores the anchor right
    // of the main content with no translation. A value of -1 clears a constraint.
    heightProvider.init().setHeightListener(height -> {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams)bottomInput.getLayoutParams();
      if (height != 0) {
        int animationDistance = height - bottomPlaceholderArea.getHeight();
        params.leftToLeft = R.id.live_lesson_center_layout;
        params.leftToRight = -1;
        phoneLiveTopView.setSoftKeyboardShowing(true);
        height = animationDistance;
      } else {
        params.leftToLeft = -1;
        params.leftToRight = mMainContent.getId();
        phoneLiveTopView.setSoftKeyboardShowing(false);
      }
      bottomInput.setLayoutParams(params);
      bottomInput.setTranslationY(-height);

    });

    //上台显示布局
    showStageLayout = (ConstraintLayout)findViewById(R.id.live_lesson_stage_show_layout);
    stageUserName = (TextView)findViewById(R.id.live_lesson_stage_user_name);

    findViewById(R.id.live_lesson_fold_video).setOnClickListener(this);

    //上台折叠布局
    foldStageLayout = (ConstraintLayout)findViewById(R.id.live_lesson_stage_fold_layout);
    foldStageLayout.setOnClickListener(this);

    handButton = findViewById(R.id.live_lesson_hand_view);
  }


  @Override
  protected int getNavigationBarColor() {
    return R.color.black;
  }

  @Override
  protected void onDestroy() {
    // The pending repeat is removed before stopping the test so it cannot restart a test after
    // destroy.
    phoneLiveTopView.removeCallbacks(mSpeedTestRunnable);
    LiveRoomManagerImpl.getInstance().getTRTCClound().stopSpeedTest();
    // The room is only quit here when the inherited isQuit flag shows it was not already left.
    if (!isQuit) {
      mPhoneLivePresenter.quitClassRoom(0);
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back while in full screen only leaves full screen; otherwise the room is quit before the
    // activity finishes.
    if (isVideoFullScreen) {
      onBackIconClick();
    } else {
      mPhoneLivePresenter.quitClassRoom(0);
      super.onBackPressed();
    }
  }

  @Override
  public void setRoomTitle(String roomTitle) {
    phoneLiveTopView.setRoomTitle(roomTitle);
  }

  @Override
  public ConstraintLayout getMainContentLayout() {
    return mMainContent;
  }

  @Override
  public void addBoardView() {
    mBoardView = mPhoneLivePresenter.getBoardRenderView();
    mBoardView.setBackgroundColor(Color.TRANSPARENT);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // A view can have only one parent, so the board is detached from any previous container before
    // being added.
    if (mBoardView.getParent() != null){
      ((ViewGroup)mBoardView.getParent()).removeView(mBoardView);
    }
    // Index 0 keeps the board beneath the sub-stream view, which setSubStream inserts at index 1.
    mMainContent.addView(mBoardView,0,layoutParams);

    // With no sub-stream user recorded yet this call returns at once.
    setSubStream(mSubStreamUserId, mSubStreamAvailable);

    Log.d("ONLYLIVEROOM--", "after width is " + mBoardView.getWidth() + ",\theight is " + mBoardView.getHeight());
  }

  @Override
  public void removeBoardView() {
    // When the board is not attached, the chat layout is removed from the main content instead.
    if (mBoardView != null && mBoardView.getParent() != null){
      mMainContent.removeView(mBoardView);
    } else {
      if (mChatLayout != null && mChatLayout.getParent() != null){
        mMainContent.removeView(mChatLayout);
      }
    }
  }

  @Override
  public void setSubStream(String userId, boolean available) {

    // A null or empty user id changes nothing, not even the stored availability flag.
    if (TextUtils.isEmpty(userId)){
      return ;
    }
    mSubStreamAvailable = available;
    Log.d("ONLYLIVEROOM--","setSubStream userId "+userId+",\tavailable "+available);
    // Created once and reused for every later sub-stream.
    if (mSubStreamView == null) {
      mSubStreamView = new TXCloudVideoView(this);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      mSubStreamView.setLayoutParams(layoutParams);
      layoutParams.gravity = Gravity.CENTER;
    }
    if (available) {
      // The view is tagged with the user id plus a "2" suffix, while the TRTC calls use the plain
      // id.
      mSubStreamView.setUserId(userId + "2");
      mPhoneLivePresenter.mTrtcCloud.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
      mPhoneLivePresenter.mTrtcCloud.startRemoteSubStreamView(userId, mSubStreamView);
      if (mSubStreamView.getParent() != null){
        ((ViewGroup)mSubStreamView.getParent()).removeView(mSubStreamView);
      }
      // When the board is attached it is hidden and the sub-stream goes in at index 1, above it;
      // otherwise at index 0.
      int index = 0;
      if (mBoardView != null && mBoardView.getParent() != null){
        mBoardView.setVisibility(View.INVISIBLE);
        index = 1;
      }
      if (isVideoMainShow) {
        mRightContent.addView(mSubStreamView,index);
      } else {
        mMainContent.addView(mSubStreamView,index);
      }
      // The id is stored only when the stream is available, so a later addBoardView replays the
      // last user with the stored flag.
      mSubStreamUserId = userId;
    } else {
      // Stops rendering, unbinds and detaches the view, then shows the board again if it is
      // attached.
      mPhoneLivePresenter.mTrtcCloud.stopRemoteSubStreamView(userId);
      mSubStreamView.setUserId(null);
      ViewParent parent = mSubStreamView.getParent();
      if (parent != null){
        ((ViewGroup)parent).removeView(mSubStreamView);
      }
      if (mBoardView != null && mBoardView.getParent() != null){
        mBoardView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void addIMView() {
    // Chat setup runs on the UI thread so the presenter can call this from any thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mChatInfo = new ChatInfo();
        mChatInfo.setType(TIMConversationType.Group);
        mChatInfo.setId(LiveRoomConstants.CHAT_ID);
        mChatInfo.setChatName(LiveRoomConstants.CHAT_NAME);
        mChatLayout.initDefault();
        mChatLayout.getMessageLayout().setRightNameVisibility(1);
        mChatLayout.setChatInfo(mChatInfo);
        mChatLayout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw(PhoneLiveActivity.this));
        // The chat layout's own input is hidden; bottomInput is used instead, muted according to
        // the current member's voice-off flag.
        mChatLayout.getInputLayout().setVisibility(View.GONE);

        bottomInput.setMute(mPhoneLivePresenter.getCurrentMember().isVoiceOff());
        bottomInput.setMessageHandler(info -> mChatLayout.sendMessage(info, false));
      }
    });
  }

  @Override
  public void enableMute(boolean enable) {
    if (bottomInput != null) {
      bottomInput.setMute(enable);
    }
  }

  @Override
  public TXCloudVideoView getTeacherVideoView() {
    // Looked up on every call rather than cached.
    return findViewById(R.id.live_lesson_video_view);
  }

  @Override
  public TXCloudVideoView getOnstageVideoView() {
    return findViewById(R.id.live_lesson_stage_video_view);
  }

  @Override
  public void updateElapsedTime(String timeFormat) {
  }

  @Override
  public void updateStageVideo(String userName, boolean isStudent) {
    // A student on stage shows the expanded stage panel with the name; otherwise both panels are
    // hidden and the name cleared.
    if (isStudent) {
      showStageLayout.setVisibility(View.VISIBLE);
      foldStageLayout.setVisibility(View.GONE);
      phoneLiveTopView.updateStageType(2);
      stageUserName.setText(userName);
    } else {
      showStageLayout.setVisibility(View.GONE);
      foldStageLayout.setVisibility(View.GONE);
      phoneLiveTopView.updateStageType(1);
      stageUserName.setText("");
    }
  }

  @Override
  public void updateHandleView() {
    // The hand button's background reflects whether the local member is on stage.
    if (mPhoneLivePresenter.getCurrentMemeber().isOnStage()) {
      handButton.setBackgroundResource(R.drawable.class_room_hand_notice);
    } else {
      handButton.setBackgroundResource(R.drawable.class_room_hand);
    }
  }

  @Override
  public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount) {
      // Each result updates the top bar; once completedCount equals totalCount, a new test is
      // posted 30 * 1000 = 30000 ms later, replacing the stored runnable.
      phoneLiveTopView.setNetworkDelayTimeAndStatus(result);

    //测速完成
    if (completedCount == totalCount) {
      //30秒后再次测速
      phoneLiveTopView.getHandler().postDelayed(mSpeedTestRunnable = new Runnable() {
        @Override
        public void run() {
          LiveRoomManagerImpl.getInstance().getTRTCClound().startSpeedTest(LiveRoomConstants.SDK_APP_ID, LiveRoomConstants.USER_ID, LiveRoomConstants.USER_SIG);
        }
      }, 30 * 1000);
    }
  }

  @Override
  public void updateNetworkType(int netType) {
    Log.d("ONLYLIVEROOM--","updateNetworkType :"+netType);
    phoneLiveTopView.updateNetworkType(netType);
  }


  public void onHandClick(View v) {
    sendHandMessage();
  }

  private void sendHandMessage() {
    // A member already on stage sends nothing; otherwise the behavior is reported and the hand
    // message sent.
    if (mPhoneLivePresenter.getCurrentMemeber().isOnStage()) {
      return;
    }
    BehaviorReportHelper.getInstance().reportBehavior(4, "{}");
    sendTIMMessage(buildHandleMessage());
  }

  private void sendTIMMessage(TIMMessage message) {
    // The group conversation is keyed by the room id as a string; the outcome is only logged.
    TIMConversation conversation =
        TIMManager.getInstance().getConversation(TIMConversationType.Group, LiveRoomConstants.ROOM_ID + "");
    conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
      @Override
      public void onError(int i, String s) {
        Log.d("ONLYLIVEROOM--","Room hand message send error, errCode "+i+",\terrMsg "+s);
      }

      @Override
      public void onSuccess(TIMMessage timMessage) {
        Log.d("ONLYLIVEROOM--","Room hand message send success...");
      }
    });
  }

  private TIMMessage buildHandleMessage() {
    TIMMessage msg = new TIMMessage();
    TIMCustomElem elem = new TIMCustomElem();
    // The hand flag is set before the member is serialised with toString, so the payload carries
    // it; the ext bytes mark the message type.
    mPhoneLivePresenter.getCurrentMemeber().setHand(true);
    elem.setData(mPhoneLivePresenter.getCurrentMemeber().toString().getBytes());
    elem.setExt("handMessage".getBytes());
    elem.setDesc("举手上台消息");
    msg.addElement(elem);
    return msg;
  }

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (R.id.live_lesson_video_fullscreen_icon == vId) { // 全屏按钮
      // Full screen pins all four sides to the center layout and clears leftToRight, bottomToTop
      // and the ratio so the video fills it, and hides the input and the full-screen icon.
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRightContent.getLayoutParams();
      params.bottomToBottom = R.id.live_lesson_center_layout;
      params.topToTop = R.id.live_lesson_center_layout;
      params.rightToRight = R.id.live_lesson_center_layout;
      params.leftToLeft = R.id.live_lesson_center_layout;

      params.bottomToTop = -1;
      params.leftToRight = -1;
      params.dimensionRatio = null;
      mRightContent.setLayoutParams(params);
      phoneLiveTopView.setVideoFullscreen(true);
      bottomInput.hideSoftInput();
      bottomInput.setVisibility(View.GONE);
      mVideoFullscreenView.setVisibility(View.GONE);
      isVideoFullScreen = true;
    } else if (vId == R.id.live_lesson_fold_video) {
      // Folding swaps the stage panel for its collapsed strip; tapping the strip reverses it.
      foldStageLayout.setVisibility(View.VISIBLE);
      showStageLayout.setVisibility(View.GONE);
      phoneLiveTopView.updateStageType(4);
    } else if (vId == R.id.live_lesson_stage_fold_layout) {
      showStageLayout.setVisibility(View.VISIBLE);
      foldStageLayout.setVisibility(View.GONE);
      phoneLiveTopView.updateStageType(2);
    }
  }

  public void updateInteractActionViewArea(View view) {
    if (phoneLiveTopView != null){
      phoneLiveTopView.updateInteractActionViewArea(view);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The local camera restarts only for an on-stage member with camera permission granted;
    // onPause stops it under the same checks.
    if (mPhoneLivePresenter.getCurrentMemeber() != null && mPhoneLivePresenter.getCurrentMemeber().isOnStage()) {
      int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
      if (hasPermission == PackageManager.PERMISSION_GRANTED) {
        mPhoneLivePresenter.startLocalVideo(true);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mPhoneLivePresenter.getCurrentMemeber() != null && mPhoneLivePresenter.getCurrentMemeber().isOnStage()) {
      int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
      if (hasPermission == PackageManager.PERMISSION_GRANTED) {
        mPhoneLivePresenter.startLocalVideo(false);
      }
    }
  }

  @Override
  public void onBackIconClick() {
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRightContent.getLayoutParams();
    // leftToLeft points at the center layout only after onClick set full screen, so this restores
    // the 4:3 slot right of the main content; in any other state the room is quit.
    if (params.leftToLeft == R.id.live_lesson_center_layout) {
      params.leftToRight = R.id.live_lesson_main_content;
      params.bottomToBottom = -1;
      params.leftToLeft = -1;
      params.topToTop = params.rightToRight = R.id.live_lesson_center_layout;
      params.dimensionRatio = "4:3";
      mRightContent.setLayoutParams(params);
      phoneLiveTopView.setVideoFullscreen(false);
      mVideoFullscreenView.setVisibility(View.VISIBLE);
      bottomInput.setVisibility(View.VISIBLE);
      isVideoFullScreen = false;
      return;
    }
    mPhoneLivePresenter.quitClassRoom(0);
  }

  @Override
  public void cameraPermissionResult(boolean isSuccess) {
    // Success is forwarded to the presenter; failure only shows a toast when the member is on
    // stage.
    if (isSuccess) {
      mPhoneLivePresenter.cameraPermissionResult(true);
    } else {
      if (mPhoneLivePresenter.getCurrentMemeber().isOnStage()) {
        Toast.makeText(this, "获取相机权限失败，无法上台！", Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public void micPermissionResult(boolean isSuccess) {
    if (isSuccess) {
      // A refused mic permission is only reported to an on-stage member.
      mPhoneLivePresenter.micPermissionResult(true);
    } else {
      if (mPhoneLivePresenter.getCurrentMemeber().isOnStage()) {
        Toast.makeText(this, "获取录音权限失败，无法开启麦克风！", Toast.LENGTH_LONG).show();
      }
    }
  }


}
