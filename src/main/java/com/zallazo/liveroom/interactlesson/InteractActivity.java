/*
 * Runs the student's classroom screen. It lays out the whiteboard, a shared-screen video view, a
 * chat panel and several pop-up tool panels, and hands user actions to an InteractPresenter, which
 * exposes the board controller and the TRTC cloud. The presenter calls back through the
 * InteractContract.IInteractView methods to set the title, timers, network icon, teacher state and
 * board or shared-stream views, while the on*Click handlers and onClick set the board's tool,
 * brush and text options. All pop-up panels share mCombineView, and mCombineType records which one
 * is open so checkCombineType can close it before another is added. Hand-raise and teacher-praise
 * notices go out as custom IM group messages keyed by the room id, and praise results reach the
 * screen through RoomHandler, whose queue onDestroy clears.
 */
package com.zallazo.liveroom.interactlesson;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zallazo.im.chat.ChatLayout;
import com.zallazo.im.chat.base.ChatInfo;
import com.zallazo.im.config.TUIKitConfigs;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.liveroom.databean.webdata.WebPraiseTeacherBean;
import com.zallazo.liveroom.statistics.BehaviorReportHelper;
import com.zallazo.liveroom.tic.TICBaseView;
import com.zallazo.liveroom.utils.AndroidBug5497Workaround;
import com.zallazo.liveroom.utils.HandleType;
import com.zallazo.liveroom.utils.SizeUtils;
import com.zallazo.liveroom.web.LiveRoomDataManager;
import com.zallazo.liveroom.web.callback.IDataReaderCallback;
import com.zallazo.liveroom.widget.CustomMessageDraw;
import com.zallazo.liveroom.widget.DrawSizeButton;
import com.zallazo.liveroom.widget.LiveVideoRootView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InteractActivity extends TICBaseView implements InteractContract.IInteractView, View.OnClickListener {

    /**
     * What codes for RoomHandler messages; the handler's switch dispatches on these values, so
     * each must stay distinct from the others.
     */
    private static final int MESSAGE_LEFT_TIME = 10001;
    private static final int MESSAGE_NETWORK_TYPE = 10002;
    private static final int MESSAGE_PRAISE_TEACHER = 20001;

    /**
     * Pop-up panels, each inflated on first use and then attached to or detached from mCombineView
     * on later taps.
     */
    private View mSettingMainView;

    private View mDrawTypeMainView;

    private View mDrawPenSizeMainView;

    private View mDrawTextSizeMainView;

    /**
     * Container for every pop-up panel; it is raised above the board and the shared stream each
     * time either of those is added, so panels are never drawn underneath them.
     */
    private ConstraintLayout mCombineView;

    private Button mHandBtn;
    private Button mTeacherPraiseBtn;

    private TextView mRoomTitle;
    private Button mSettingBtn;

    private TextView mLeftView;
    /**
     * Hand-raise state for onHandClick: NORMAL and HANDLE alternate on each tap, ONSTAGE is set
     * whenever the presenter reports the member on stage, and while ONSTAGE a tap sends nothing.
     */
    private HandleType mHandleType = HandleType.NORMAL;
    /**
     * Which camera is active, used only to choose the switch icon in onDirecClick; it starts true
     * and flips only when a switch is actually requested.
     */
    private boolean mIsCameraFront = true;
    private Button mChatBtn;
    private Button mStudentsBtn;
    private DrawSizeButton mDrawSizeBtn;

    private InteractPresenter mInteractPresenter;
    private RoomHandler mHandler;

    /**
     * Current board tool and pen settings, starting at the values the panels first show as
     * selected; each update method reads the old value to un-highlight the previous button before
     * it stores the new one.
     */
    private LiveRoomConstants.DrawType mDrawType = LiveRoomConstants.DrawType.PEN;
    private LiveRoomConstants.PenSize mPenSize = LiveRoomConstants.PenSize.PEN_THIN;
    private LiveRoomConstants.PenColor mPenColor = LiveRoomConstants.PenColor.PEN_WHITE;
    private LiveRoomConstants.PenType mPenType = LiveRoomConstants.PenType.PEN_CURVE;
    private Button mPenCurveBtn;
    private Button mPenLineBtn;
    private Button mPenEllipseBtn;
    private Button mPenRectBtn;
    private Button mPenThinBtn;
    private Button mPenNormalBtn;
    private Button mPenMidBtn;
    private Button mPenThickBtn;
    private Button mPenColorWhiteBtn;
    private Button mPenColorRedBtn;
    private Button mPenColorGreenBtn;
    private Button mPenColorBlueBtn;

    /**
     * Text settings are kept apart from the pen ones, so each panel keeps its own highlight,
     * though both write to the same mDrawSizeBtn preview.
     */
    private LiveRoomConstants.TextSize mTextSize = LiveRoomConstants.TextSize.TEXT_SMALL;
    private LiveRoomConstants.PenColor mTextColor = LiveRoomConstants.PenColor.PEN_WHITE;

    private Button mTextSizeSmallBtn;
    private Button mTextSizeNormalBtn;
    private Button mTextSizeMidBtn;
    private Button mTextSizeBigBtn;
    private Button mTextColorWhiteBtn;
    private Button mTextColorRedBtn;
    private Button mTextColorGreenBtn;
    private Button mTextColorBlueBtn;
    private Button mDrawTypeBtn;

    private Button mToolPenBtn;
    private Button mToolTextBtn;
    private Button mToolMoveBtn;
    private Button mToolEraserBtn;

    private ImageView mNetworkView;
    private TextView mDelayTimeView;
    /**
     * Speaker toggle read by onVoiceClick; while true, the next tap passes 1 to setAudioRoute and
     * then clears the flag.
     */
    private boolean mSpeakerEnable = true;
    /**
     * One instance is reused for every praise so removeCallbacks can cancel an earlier pending
     * post before a new 1 s delay is queued.
     */
    private PraiseTeacherEnableRunnable mPraiseTeacherEnableRunnable;
    /**
     * Names the pop-up panel currently in mCombineView; NULL means none. updateDrawSizeView and
     * enableBoard detach draw panels without changing it, so checkCombineType may later remove a
     * view that is no longer attached, which leaves the container as it is.
     */
    private LiveRoomConstants.CommbineType mCombineType = LiveRoomConstants.CommbineType.NULL;

    private ConstraintLayout mMainContentLayout;

    /**
     * Data for the praise IM message: %s takes the teacher id and %d the running favour count, so
     * id 12 and count 5 give {"userId":12, "favourCount":5}.
     */
    public static final String TEACHER_PRAISE_MESSAGE_FORMAT = "{\"userId\":%s, \"favourCount\":%d}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole classroom session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.room_main_layout);

        ConstraintLayout videoRootScrollView = findViewById(R.id.video_root_scroll_view);
        // On tablets the video strip is given a fixed 90dp height; on phones the height from the
        // layout file is kept.
        if (SizeUtils.isTablet(this)) {
            ((ConstraintLayout.LayoutParams) videoRootScrollView.getLayoutParams()).height = SizeUtils.dip2px(this, 90);
        }
        AndroidBug5497Workaround.assistActivity(this);
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();
    }

    /**
     * Looks up the fixed views first, then builds the presenter with the launching intent, then
     * the handler; the views are already assigned when the presenter is initialised, so any view
     * callback it makes during init finds them in place.
     */
    protected void initView() {
        mMainContentLayout = findViewById(R.id.board_view_container);
        mCombineView = findViewById(R.id.combine_view);

        mRoomTitle = findViewById(R.id.room_title_tv);
        mSettingBtn = findViewById(R.id.room_setting_btn);
        mChatBtn = findViewById(R.id.room_im_btn);
        mStudentsBtn = findViewById(R.id.room_students_btn);
        mHandBtn = findViewById(R.id.room_hand_btn);
        mTeacherPraiseBtn = findViewById(R.id.room_teacher_praise_btn);
        mPraiseTeacherEnableRunnable = new PraiseTeacherEnableRunnable(this);

        mDrawTypeBtn = findViewById(R.id.room_draw_btn);
        mDrawSizeBtn = findViewById(R.id.room_draw_size);
        mNetworkView = findViewById(R.id.network_view);
        mDelayTimeView = findViewById(R.id.delay_tv);
        mLeftView = findViewById(R.id.left_time_tv);

        mInteractPresenter = new InteractPresenter(this);
        mInteractPresenter.init(getIntent());

        // Created on the main thread inside onCreate, so the handler is bound to the main looper
        // and every message and runnable it carries runs on the UI thread.
        mHandler = new RoomHandler(this);
        TUIKitConfigs.getConfigs().getGeneralConfig().setBigRoom(true);
    }

    @Override
    public void setRoomTitle(String title) {
        mRoomTitle.setText(title);
    }

    /**
     * The praise button is shown only while the presenter reports a teacher present, and is
     * removed from layout otherwise.
     */
    @Override
    public void teacherJoin(boolean joinTeacher) {
        if (joinTeacher) {
            mTeacherPraiseBtn.setVisibility(View.VISIBLE);
        } else {
            mTeacherPraiseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a network code to an icon: -101 shows network_wifi, -100 network_data and -1 the close
     * drawable; any other value leaves the current icon unchanged.
     */
    private void setNetView(int netType) {
        switch (netType) {
            case -101:
                mNetworkView.setImageResource(R.drawable.network_wifi);
                break;
            case -100:
                mNetworkView.setImageResource(R.drawable.network_data);
                break;
            case -1:
                mNetworkView.setImageResource(R.drawable.dialog_ic_close_pressed_holo_light);
                break;
            default:
                break;
        }
    }

    /**
     * Shows each result's round-trip time, so rtt 45 displays "45ms". When current equals total
     * the round is complete and a SpeedRunnable is posted for 30 000 ms later; with total 3 only
     * the third callback schedules it. Tests therefore repeat about every 30 s until onDestroy
     * clears the handler and stops the speed test.
     */
    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int current, int total) {
        mDelayTimeView.setText(trtcSpeedTestResult.rtt + "ms");
        if (current == total) {
            if (mHandler != null) {
                mHandler.postDelayed(new SpeedRunnable(), 30000);
            }
        }
    }

    @Override
    public void updateElapsedTime(String elapsedTime) {
        mLeftView.setText(elapsedTime);
    }

    @Override
    public void updateNetworkType(int netType) {
        setNetView(netType);
    }

    @Override
    public LiveVideoRootView getVideoView() {
        return findViewById(R.id.video_root_view);
    }

    @Override
    public ConstraintLayout getMainContentLayout() {
        return mMainContentLayout;
    }

    /**
     * Puts the presenter's board view into the main content area. A view that still has a parent
     * cannot be added to another one, so it is detached first, which lets the same board view be
     * added again after removeBoardView.
     */
    @Override
    public void addBoardView() {
        mBoardView = mInteractPresenter.getBoardRenderView();
        mBoardView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams boardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mBoardView.getParent() != null) {
            ((ViewGroup) mBoardView.getParent()).removeView(mBoardView);
        }
        mMainContentLayout.addView(mBoardView, boardParams);
        // If a shared screen is already attached it is kept on top and the board is hidden, the
        // same result setSubStream gives when sharing starts after the board.
        if (mSubStreamView != null && mSubStreamView.getParent() != null) {
            mSubStreamView.bringToFront();
            mBoardView.setVisibility(View.INVISIBLE);
        }
        // Raised last so the pop-up panels stay above both the board and the shared screen.
        mCombineView.bringToFront();
    }

    /**
     * Detaches the board only when it is attached; mBoardView keeps the view, so a later
     * addBoardView can show it again.
     */
    @Override
    public void removeBoardView() {
        if (mBoardView != null) {
            if (mBoardView.getParent() != null) {
                mMainContentLayout.removeView(mBoardView);
            }
        }
    }

    /**
     * 设置共享流
     */
    @Override
    public void setSubStream(String userId, boolean subStream) {
        // The shared-stream view is created on the first call and reused for every later start and
        // stop.
        if (mSubStreamView == null) {
            mSubStreamView = new TXCloudVideoView(this);
            mSubStreamView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Starting renders the remote sub stream in fit mode, centred at full size; the board is
        // hidden so only the shared content shows, and the combine view is raised so the panels
        // stay above it.
        if (subStream) {
            mSubStreamView.setUserId(userId + "2");
            mInteractPresenter.mTrtcCloud
                    .setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
            mInteractPresenter.mTrtcCloud.startRemoteSubStreamView(userId, mSubStreamView);

            FrameLayout.LayoutParams boardParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Same detach-before-add step as in addBoardView, so a second start call moves the
            // existing view instead of failing on a view that already has a parent.
            if (mSubStreamView.getParent() != null) {
                ((ViewGroup) mSubStreamView.getParent()).removeView(mSubStreamView);
            }
            if (mBoardView != null) {
                mBoardView.setVisibility(View.INVISIBLE);
            }
            boardParams.gravity = Gravity.CENTER;
            mMainContentLayout.addView(mSubStreamView, boardParams);
            mCombineView.bringToFront();
        } else {
            // Stopping acts only when the view is actually attached, so a stop without a prior
            // start, or a repeated stop, makes no TRTC call and leaves the board's visibility
            // alone.
            int index = mMainContentLayout.indexOfChild(mSubStreamView);
            if (index != -1) {
                mInteractPresenter.mTrtcCloud.stopRemoteSubStreamView(userId);
                mSubStreamView.setUserId(null);
                mMainContentLayout.removeView(mSubStreamView);
                if (mBoardView != null) {
                    mBoardView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds or refreshes the group chat panel. The work is posted through runOnUiThread, so
     * inflation and layout changes run on the main thread whatever thread the call comes from.
     */
    @Override
    public void addIMView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh ChatInfo for the room's group chat is built on every call, while the
                // chat layout below is inflated only once and then reused.
                mChatInfo = new ChatInfo();
                mChatInfo.setType(TIMConversationType.Group);
                mChatInfo.setId(LiveRoomConstants.CHAT_ID);
                mChatInfo.setChatName(LiveRoomConstants.CHAT_NAME);

                if (mChatLayout == null) {
                    // Inflated with attachToRoot false, so the panel stays detached until
                    // onChatClick adds it. Height 0 with top and bottom constraints makes it
                    // stretch between the combine view's edges, less margins of 10dp and 16dp, and
                    // it is 260dp wide with the same 64dp right inset the other panels use.
                    mChatLayout = (ChatLayout) LayoutInflater.from(InteractActivity.this).inflate(R.layout.chat_main_layout, mCombineView, false);
                    ConstraintLayout.LayoutParams chatParams = new ConstraintLayout.LayoutParams(SizeUtils.dip2px(InteractActivity.this, 260), 0);
                    int Id = mCombineView.getId();
                    chatParams.bottomToBottom = Id;
                    chatParams.topToTop = Id;
                    chatParams.rightToRight = Id;
                    chatParams.rightMargin = SizeUtils.dip2px(InteractActivity.this, 64);
                    chatParams.topMargin = SizeUtils.dip2px(InteractActivity.this, 10);
                    chatParams.bottomMargin = SizeUtils.dip2px(InteractActivity.this, 16);
                    mChatLayout.setLayoutParams(chatParams);
                }

                mChatLayout.initDefault();
                mChatLayout.setChatInfo(mChatInfo);
                // 注册自定义消息绘制对象
                mChatLayout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw(InteractActivity.this));

                // Applies the current member's voice-off flag to the mute state once the chat
                // panel is set up.
                enableMute(mInteractPresenter.getCurrentMemeber().isVoiceOff());
            }
        });
    }

    /**
     * Toggles the settings panel. The first call inflates it at 120 by 170 dp, anchored top-right
     * in mCombineView, and later calls reuse it. Opening first closes whatever panel mCombineType
     * names and then highlights this button; closing restores the icon and sets the type back to
     * NULL.
     */
    public void onSettingCLick(View view) {

        if (mSettingMainView == null) {
            mSettingMainView = LayoutInflater.from(this).inflate(R.layout.room_setting_main_layout, mCombineView, false);
            ConstraintLayout.LayoutParams settingParams = new ConstraintLayout.LayoutParams(
                    SizeUtils.dip2px(this, 120), SizeUtils.dip2px(this, 170));
            int Id = mCombineView.getId();
            settingParams.rightToRight = settingParams.topToTop = Id;
            settingParams.rightMargin = SizeUtils.dip2px(this, 64);
            settingParams.topMargin = SizeUtils.dip2px(this, 10);
            mSettingMainView.setLayoutParams(settingParams);
        }
        if (mSettingMainView.getParent() == null) {
            checkCombineType();
            mCombineView.addView(mSettingMainView);
            view.setBackgroundResource(R.drawable.class_room_setting_clicked);
            mCombineType = LiveRoomConstants.CommbineType.SETTING;
        } else {
            mCombineView.removeView(mSettingMainView);
            view.setBackgroundResource(R.drawable.class_room_setting);
            mCombineType = LiveRoomConstants.CommbineType.NULL;
        }
    }

    /**
     * Toggles the chat panel in the same way as the settings panel; until addIMView has created
     * mChatLayout, taps do nothing.
     */
    public void onChatClick(View view) {
        if (mChatLayout == null) {
            return;
        }
        if (mChatLayout.getParent() == null) {
            checkCombineType();
            view.setBackgroundResource(R.drawable.class_room_chat_clicked);
            mCombineView.addView(mChatLayout);
            mCombineType = LiveRoomConstants.CommbineType.CHAT;
        } else {
            view.setBackgroundResource(R.drawable.class_room_chat);
            mCombineView.removeView(mChatLayout);
            mCombineType = LiveRoomConstants.CommbineType.NULL;
        }
    }

    /**
     * From NORMAL a tap sends a raise notice, reports behaviour code 4 with an empty JSON object
     * and highlights the button; from HANDLE it sends a lower notice and restores the icon; from
     * ONSTAGE neither branch runs.
     */
    public void onHandClick(View view) {
        if (HandleType.NORMAL == mHandleType) {
            sendHandMessage(true);
            BehaviorReportHelper.getInstance().reportBehavior(4, "{}");
            mHandBtn.setBackgroundResource(R.drawable.class_room_hand_clicked);
            mHandleType = HandleType.HANDLE;
        } else if (HandleType.HANDLE == mHandleType) {
            sendHandMessage(false);
            mHandBtn.setBackgroundResource(R.drawable.class_room_hand);
            mHandleType = HandleType.NORMAL;
        }
        // Being on stage overrides the toggle just made, so the notice icon and ONSTAGE state win.
        // sendHandMessage also returns at once while on stage, so no IM message goes out in that
        // case.
        if (mInteractPresenter.getCurrentMemeber().isOnStage()) {
            mHandBtn.setBackgroundResource(R.drawable.class_room_hand_notice);
            mHandleType = HandleType.ONSTAGE;
        }
    }

    /**
     * Resyncs the hand button with the presenter's member state; leaving the stage drops to
     * NORMAL, so an earlier raised hand is not shown again.
     */
    @Override
    public void updateHandleView() {
        if (mInteractPresenter.getCurrentMemeber().isOnStage()) {
            mHandBtn.setBackgroundResource(R.drawable.class_room_hand_notice);
            mHandleType = HandleType.ONSTAGE;
        } else {
            mHandBtn.setBackgroundResource(R.drawable.class_room_hand);
            mHandleType = HandleType.NORMAL;
        }
    }

    /**
     * Asks the web layer to record a praise for the teacher. On success the returned favour count
     * travels to RoomHandler as arg1, so praiseTeacher runs on the handler's main thread whatever
     * thread delivers the result; a failure is ignored and the button stays enabled.
     */
    public void onTeacherPraiseClick(View view) {
        LiveRoomDataManager.getInstance().praiseTeacher(LiveRoomConstants.ROOM_ID,
                mInteractPresenter.getTeacherId(), new IDataReaderCallback<WebPraiseTeacherBean>() {
                    @Override
                    public void onSuccess(WebPraiseTeacherBean roomData) {
                        // mHandler is copied to a local so that onDestroy nulling the field
                        // between the check and obtainMessage cannot matter; after destruction the
                        // callback just returns.
                        Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        Message message = handler.obtainMessage();
                        message.what = MESSAGE_PRAISE_TEACHER;
                        message.arg1 = roomData.getData().getFavourCount();
                        message.sendToTarget();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Broadcasts the new total to the group over IM, passes it to the presenter and disables the
     * button. The pending enable runnable is removed before being posted again, so rapid praises
     * restart the 1 s wait instead of stacking several posts, and the button stays disabled until
     * that runnable runs.
     */
    private void praiseTeacher(int curTotalCount) {
        TIMMessage timMessage = buildTeacherPraiseMessage(curTotalCount);
        sendTIMMessage(timMessage);
        mInteractPresenter.praiseTeacher(curTotalCount);
        mTeacherPraiseBtn.setEnabled(false);
        mHandler.removeCallbacks(mPraiseTeacherEnableRunnable);
        mHandler.postDelayed(mPraiseTeacherEnableRunnable, 1000);
    }

    public void setPraiseTeacherEnable(boolean isEnable) {
        mTeacherPraiseBtn.setEnabled(isEnable);
    }

    /**
     * Builds a custom IM element whose data is TEACHER_PRAISE_MESSAGE_FORMAT filled with the
     * teacher id and total, and whose ext is the text praiseMessage, where buildHandleMessage uses
     * handMessage, so the two kinds differ by ext.
     */
    private TIMMessage buildTeacherPraiseMessage(int curTotalCount) {
        TIMMessage tEduBoardMessage = new TIMMessage();
        TIMCustomElem teacherElem = new TIMCustomElem();
        teacherElem.setData(String.format(TEACHER_PRAISE_MESSAGE_FORMAT, mInteractPresenter.getTeacherId(), curTotalCount).getBytes());
        teacherElem.setExt("praiseMessage".getBytes());
        teacherElem.setDesc("举手上台消息");
        tEduBoardMessage.addElement(teacherElem);
        return tEduBoardMessage;
    }

    /**
     * Opens or closes the size panel that matches the current tool: the pen panel for PEN, the
     * text panel for TEXT. For MOVE and ERASER nothing happens, and updateDrawSizeView hides the
     * size button in those modes.
     */
    public void onDrawSizeClick(View view) {
        if (LiveRoomConstants.DrawType.PEN == mDrawType) {
            // The first open inflates the 200 by 147 dp pen panel at the bottom right and routes
            // each of its buttons to onClick; these button fields are set only here, so
            // updatePenType, updatePenSize and updatePenColor, reached only from these buttons,
            // always find them assigned.
            if (mDrawPenSizeMainView == null) {
                mDrawPenSizeMainView = LayoutInflater.from(this).inflate(R.layout.draw_size_pen_select_layout, mCombineView, false);
                ConstraintLayout.LayoutParams penParams = new ConstraintLayout.LayoutParams(
                        SizeUtils.dip2px(this, 200), SizeUtils.dip2px(this, 147));
                int Id = mCombineView.getId();
                penParams.rightToRight = penParams.bottomToBottom = Id;
                penParams.rightMargin = SizeUtils.dip2px(this, 64);
                penParams.bottomMargin = SizeUtils.dip2px(this, 20);
                mDrawPenSizeMainView.setLayoutParams(penParams);
                mPenCurveBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_curve);
                mPenCurveBtn.setOnClickListener(this);
                mPenLineBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_line);
                mPenLineBtn.setOnClickListener(this);
                mPenEllipseBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_ellipse);
                mPenEllipseBtn.setOnClickListener(this);
                mPenRectBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_rect);
                mPenRectBtn.setOnClickListener(this);
                mPenThinBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_thin);
                mPenThinBtn.setOnClickListener(this);
                mPenNormalBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_normal);
                mPenNormalBtn.setOnClickListener(this);
                mPenMidBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_mid);
                mPenMidBtn.setOnClickListener(this);
                mPenThickBtn = mDrawPenSizeMainView.findViewById(R.id.pen_size_thick);
                mPenThickBtn.setOnClickListener(this);
                mPenColorWhiteBtn = mDrawPenSizeMainView.findViewById(R.id.pen_color_white);
                mPenColorWhiteBtn.setOnClickListener(this);
                mPenColorRedBtn = mDrawPenSizeMainView.findViewById(R.id.pen_color_red);
                mPenColorRedBtn.setOnClickListener(this);
                mPenColorGreenBtn = mDrawPenSizeMainView.findViewById(R.id.pen_color_green);
                mPenColorGreenBtn.setOnClickListener(this);
                mPenColorBlueBtn = mDrawPenSizeMainView.findViewById(R.id.pen_color_blue);
                mPenColorBlueBtn.setOnClickListener(this);
            }
            if (mDrawPenSizeMainView.getParent() == null) {
                checkCombineType();
                mCombineView.addView(mDrawPenSizeMainView);
                mCombineType = LiveRoomConstants.CommbineType.DRAWPENSIZE;
            } else {
                mCombineView.removeView(mDrawPenSizeMainView);
                mCombineType = LiveRoomConstants.CommbineType.NULL;
            }
        } else if (LiveRoomConstants.DrawType.TEXT == mDrawType) {
            // The text panel is 200 by 105 dp with the same anchor, and its buttons are likewise
            // assigned only on this first inflation.
            if (mDrawTextSizeMainView == null) {
                mDrawTextSizeMainView = LayoutInflater.from(this).inflate(R.layout.draw_size_text_select_layout, mCombineView, false);
                ConstraintLayout.LayoutParams textParams = new ConstraintLayout.LayoutParams(
                        SizeUtils.dip2px(this, 200), SizeUtils.dip2px(this, 105));
                int Id = mCombineView.getId();
                textParams.rightToRight = textParams.bottomToBottom = Id;
                textParams.rightMargin = SizeUtils.dip2px(this, 64);
                textParams.bottomMargin = SizeUtils.dip2px(this, 20);
                mDrawTextSizeMainView.setLayoutParams(textParams);
                mTextSizeSmallBtn = mDrawTextSizeMainView.findViewById(R.id.text_size_small);
                mTextSizeSmallBtn.setOnClickListener(this);
                mTextSizeNormalBtn = mDrawTextSizeMainView.findViewById(R.id.text_size_normal);
                mTextSizeNormalBtn.setOnClickListener(this);
                mTextSizeMidBtn = mDrawTextSizeMainView.findViewById(R.id.text_size_mid);
                mTextSizeMidBtn.setOnClickListener(this);
                mTextSizeBigBtn = mDrawTextSizeMainView.findViewById(R.id.text_size_big);
                mTextSizeBigBtn.setOnClickListener(this);
                mTextColorWhiteBtn = mDrawTextSizeMainView.findViewById(R.id.text_color_white);
                mTextColorWhiteBtn.setOnClickListener(this);
                mTextColorRedBtn = mDrawTextSizeMainView.findViewById(R.id.text_color_red);
                mTextColorRedBtn.setOnClickListener(this);
                mTextColorGreenBtn = mDrawTextSizeMainView.findViewById(R.id.text_color_green);
                mTextColorGreenBtn.setOnClickListener(this);
                mTextColorBlueBtn = mDrawTextSizeMainView.findViewById(R.id.text_color_blue);
                mTextColorBlueBtn.setOnClickListener(this);
            }
            if (mDrawTextSizeMainView.getParent() == null) {
                checkCombineType();
                mCombineView.addView(mDrawTextSizeMainView);
                mCombineType = LiveRoomConstants.CommbineType.DRAWTEXTSIZE;
            } else {
                mCombineView.removeView(mDrawTextSizeMainView);
                mCombineType = LiveRoomConstants.CommbineType.NULL;
            }
        }
    }

    /**
     * Toggles the 200 by 64 dp tool-choice panel at the bottom right. Its four buttons dispatch
     * through onClick to updateDrawSizeView, which also detaches this panel once a tool is chosen.
     */
    public void onDrawTypeClick(View view) {
        if (mDrawTypeMainView == null) {
            mDrawTypeMainView = LayoutInflater.from(this).inflate(R.layout.draw_type_main_layout, mCombineView, false);
            ConstraintLayout.LayoutParams drawParams = new ConstraintLayout.LayoutParams(SizeUtils.dip2px(this, 200),
                    SizeUtils.dip2px(this, 64));
            int Id = mCombineView.getId();
            drawParams.rightToRight = drawParams.bottomToBottom = Id;
            drawParams.rightMargin = SizeUtils.dip2px(this, 64);
            drawParams.bottomMargin = SizeUtils.dip2px(this, 20);
            mDrawTypeMainView.setLayoutParams(drawParams);
            mToolPenBtn = mDrawTypeMainView.findViewById(R.id.tool_pen_btn);
            mToolPenBtn.setOnClickListener(this);
            mToolTextBtn = mDrawTypeMainView.findViewById(R.id.tool_text_btn);
            mToolTextBtn.setOnClickListener(this);
            mToolMoveBtn = mDrawTypeMainView.findViewById(R.id.tool_select_btn);
            mToolMoveBtn.setOnClickListener(this);
            mToolEraserBtn = mDrawTypeMainView.findViewById(R.id.tool_eraser_btn);
            mToolEraserBtn.setOnClickListener(this);
        }
        if (mDrawTypeMainView.getParent() == null) {
            checkCombineType();
            mCombineView.addView(mDrawTypeMainView);
            mCombineType = LiveRoomConstants.CommbineType.DRAWTYPE;
        } else {
            mCombineView.removeView(mDrawTypeMainView);
            mCombineType = LiveRoomConstants.CommbineType.NULL;
        }
    }

    /**
     * Detaches the panel named by mCombineType so only one panel sits in mCombineView at a time;
     * settings and chat also get their button icons reset, while the draw panels have no
     * highlighted icon to restore. Callers set the new type right after adding their own panel.
     */
    private void checkCombineType() {
        switch (mCombineType) {
            case NULL:
                break;
            case SETTING:
                mSettingBtn.setBackgroundResource(R.drawable.class_room_setting);
                mCombineView.removeView(mSettingMainView);
                break;
            case CHAT:
                mChatBtn.setBackgroundResource(R.drawable.class_room_chat);
                mCombineView.removeView(mChatLayout);
                break;
            case DRAWTYPE:
                mCombineView.removeView(mDrawTypeMainView);
                break;
            case DRAWPENSIZE:
                mCombineView.removeView(mDrawPenSizeMainView);
                break;
            case DRAWTEXTSIZE:
                mCombineView.removeView(mDrawTextSizeMainView);
                break;
            default:
                break;
        }
    }

    /**
     * Switches camera only while the member is on stage; otherwise the tap is ignored. When the
     * front camera was active the back icon is set, and the flag flips after the switch.
     */
    public void onDirecClick(View view) {
        //上台
        if (mInteractPresenter.getCurrentMemeber().isOnStage()) {
            mInteractPresenter.switchCamera();
            if (mIsCameraFront) {
                view.setBackgroundResource(R.drawable.class_room_setting_back);
            } else {
                view.setBackgroundResource(R.drawable.class_room_setting_front);
            }
            mIsCameraFront = !mIsCameraFront;
        }
    }

    /**
     * While the speaker flag is set, a tap shows the closed icon and passes 1 to setAudioRoute;
     * otherwise it shows the open icon and passes 0. The flag flips after either call.
     */
    public void onVoiceClick(View view) {
        if (mSpeakerEnable) {
            view.setBackgroundResource(R.drawable.class_room_setting_close);
            mInteractPresenter.setAudioRoute(1);
        } else {
            view.setBackgroundResource(R.drawable.class_room_setting_open);
            mInteractPresenter.setAudioRoute(0);
        }
        mSpeakerEnable = !mSpeakerEnable;
    }

    /**
     * Shows or hides the two drawing buttons. Disabling also detaches all three draw panels; any
     * that were never inflated are null, and removeView with a view that is not a child, null
     * included, leaves the container unchanged.
     */
    @Override
    public void enableBoard(boolean enable) {
        if (enable) {
            mDrawSizeBtn.setVisibility(View.VISIBLE);
            mDrawTypeBtn.setVisibility(View.VISIBLE);
        } else {
            mDrawSizeBtn.setVisibility(View.INVISIBLE);
            mDrawTypeBtn.setVisibility(View.INVISIBLE);
            mCombineView.removeView(mDrawTextSizeMainView);
            mCombineView.removeView(mDrawPenSizeMainView);
            mCombineView.removeView(mDrawTypeMainView);
        }
    }

    /**
     * Leaves the class through the presenter with argument 0, the same call onBackPressed and
     * onDestroy make.
     */
    public void onQuitClassClick(View view) {
        mInteractPresenter.quitClassRoom(0);
    }

    /**
     * Sets the hand flag on the current member first and then serialises the member with toString,
     * so the payload carries the new flag; the flag stays changed on the shared member object even
     * if sending later fails.
     */
    private TIMMessage buildHandleMessage(boolean bHand) {
        TIMMessage tEduBoardMessage = new TIMMessage();
        TIMCustomElem handElem = new TIMCustomElem();
        mInteractPresenter.getCurrentMemeber().setHand(bHand);
        handElem.setData(mInteractPresenter.getCurrentMemeber().toString().getBytes());
        handElem.setExt("handMessage".getBytes());
        handElem.setDesc("举手上台消息");
        tEduBoardMessage.addElement(handElem);
        return tEduBoardMessage;
    }

    /**
     * No notice is sent while on stage, so hand raise and lower messages come only from members
     * off stage.
     */
    private void sendHandMessage(boolean hand) {
        if (mInteractPresenter.getCurrentMemeber().isOnStage()) {
            return;
        }

        TIMMessage timMessage = buildHandleMessage(hand);
        sendTIMMessage(timMessage);
    }

    /**
     * Sends to the group conversation whose id is ROOM_ID turned into a string. The outcome is
     * only logged under the ONLYLIVEROOM-- tag with no retry, and praise and hand messages both go
     * through here and log the same text.
     */
    private void sendTIMMessage(TIMMessage timMessage) {
        TIMConversation conversation = TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, "" + LiveRoomConstants.ROOM_ID);
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                Log.d("ONLYLIVEROOM--", "Room hand message send error, errCode " + i + ",\terrMsg " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.d("ONLYLIVEROOM--", "Room hand message send success...");
            }
        });
    }


    /**
     * One listener for every button in the three draw panels, keyed by view id: tool buttons
     * change the board tool, the rest set pen type, pen size, pen colour, text size or text
     * colour, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tool_pen_btn == id) {
            updateDrawSizeView(LiveRoomConstants.DrawType.PEN);
        } else if (R.id.tool_text_btn == id) {
            updateDrawSizeView(LiveRoomConstants.DrawType.TEXT);
        } else if (R.id.tool_select_btn == id) {
            updateDrawSizeView(LiveRoomConstants.DrawType.MOVE);
        } else if (R.id.tool_eraser_btn == id) {
            updateDrawSizeView(LiveRoomConstants.DrawType.ERASER);
        } else if (R.id.pen_size_thin == id) {
            updatePenSize(LiveRoomConstants.PenSize.PEN_THIN);
        } else if (R.id.pen_size_normal == id) {
            updatePenSize(LiveRoomConstants.PenSize.PEN_NORMAL);
        } else if (R.id.pen_size_mid == id) {
            updatePenSize(LiveRoomConstants.PenSize.PEN_MID);
        } else if (R.id.pen_size_thick == id) {
            updatePenSize(LiveRoomConstants.PenSize.PEN_THICK);
        } else if (R.id.pen_size_curve == id) {
            updatePenType(LiveRoomConstants.PenType.PEN_CURVE);
        } else if (R.id.pen_size_line == id) {
            updatePenType(LiveRoomConstants.PenType.PEN_LINE);
        } else if (R.id.pen_size_ellipse == id) {
            updatePenType(LiveRoomConstants.PenType.PEN_ELLIPSE);
        } else if (R.id.pen_size_rect == id) {
            updatePenType(LiveRoomConstants.PenType.PEN_RECT);
        } else if (R.id.pen_color_white == id) {
            updatePenColor(LiveRoomConstants.PenColor.PEN_WHITE);
        } else if (R.id.pen_color_red == id) {
            updatePenColor(LiveRoomConstants.PenColor.PEN_RED);
        } else if (R.id.pen_color_green == id) {
            updatePenColor(LiveRoomConstants.PenColor.PEN_GREEN);
        } else if (R.id.pen_color_blue == id) {
            updatePenColor(LiveRoomConstants.PenColor.PEN_BLUE);
        } else if (R.id.text_size_small == id) {
            updateTextSize(LiveRoomConstants.TextSize.TEXT_SMALL);
        } else if (R.id.text_size_normal == id) {
            updateTextSize(LiveRoomConstants.TextSize.TEXT_NORMAL);
        } else if (R.id.text_size_mid == id) {
            updateTextSize(LiveRoomConstants.TextSize.TEXT_MID);
        } else if (R.id.text_size_big == id) {
            updateTextSize(LiveRoomConstants.TextSize.TEXT_BIG);
        } else if (R.id.text_color_white == id) {
            updateTextColor(LiveRoomConstants.PenColor.PEN_WHITE);
        } else if (R.id.text_color_red == id) {
            updateTextColor(LiveRoomConstants.PenColor.PEN_RED);
        } else if (R.id.text_color_green == id) {
            updateTextColor(LiveRoomConstants.PenColor.PEN_GREEN);
        } else if (R.id.text_color_blue == id) {
            updateTextColor(LiveRoomConstants.PenColor.PEN_BLUE);
        }
    }

    /**
     * Returns the current tool's button to its normal icon. It runs only from updateDrawSizeView,
     * which is reached through the tool panel, so the four tool buttons are assigned by then.
     */
    private void resetDrawType() {
        switch (mDrawType) {
            case PEN:
                mToolPenBtn.setBackgroundResource(R.drawable.cm_tool_menu_pen_normal);
                break;
            case MOVE:
                mToolMoveBtn.setBackgroundResource(R.drawable.cm_tool_menu_move_normal);
                break;
            case TEXT:
                mToolTextBtn.setBackgroundResource(R.drawable.cm_tool_menu_text_normal);
                break;
            case ERASER:
                mToolEraserBtn.setBackgroundResource(R.drawable.cm_tool_menu_eraser_normal);
                break;
            default:
                break;
        }
    }

    /**
     * 更新画笔工具
     */
    private void updateDrawSizeView(LiveRoomConstants.DrawType drawType) {
        // The board gets tool type 1 for pen, 10 for move, 2 for eraser and 11 for text; the
        // chosen button and the main draw button are highlighted, and the size button is shown
        // only for pen and text, with setType 0 or 1 choosing its preview. mDrawType is stored
        // last because resetDrawType reads the old value first.
        resetDrawType();
        switch (drawType) {
            case PEN:
                mInteractPresenter.getBoandController().setToolType(1);
                mToolPenBtn.setBackgroundResource(R.drawable.cm_tool_menu_pen_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_pen);
                mDrawSizeBtn.setVisibility(View.VISIBLE);
                mDrawSizeBtn.setType(0);
                mDrawSizeBtn.invalidate();
                break;
            case MOVE:
                mInteractPresenter.getBoandController().setToolType(10);
                mToolMoveBtn.setBackgroundResource(R.drawable.cm_tool_menu_move_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_move);
                mDrawSizeBtn.setVisibility(View.INVISIBLE);
                break;
            case ERASER:
                mInteractPresenter.getBoandController().setToolType(2);
                mToolEraserBtn.setBackgroundResource(R.drawable.cm_tool_menu_eraser_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_eraser);
                mDrawSizeBtn.setVisibility(View.INVISIBLE);
                break;
            case TEXT:
                mInteractPresenter.getBoandController().setToolType(11);
                mToolTextBtn.setBackgroundResource(R.drawable.cm_tool_menu_text_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_text);
                mDrawSizeBtn.setVisibility(View.VISIBLE);
                mDrawSizeBtn.setType(1);
                mDrawSizeBtn.invalidate();
                break;
            default:
                break;
        }
        mDrawType = drawType;
        // Choosing a tool closes the tool panel directly, without going through checkCombineType.
        mCombineView.removeView(mDrawTypeMainView);
    }

    /**
     * 更新画笔类型
     */
    private void updatePenType(LiveRoomConstants.PenType penType) {
        // The first switch un-highlights the old pen type's button and also sets the main draw
        // icon, but the second switch overwrites that icon for every value onClick passes, so the
        // icon follows the new type. The board receives 1 for curve, 4 for line, 6 for rect and 5
        // for ellipse.
        switch (mPenType) {
            case PEN_CURVE:
                mPenCurveBtn.setBackgroundResource(R.drawable.edit_scrawl_details_pen_normal);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_pen);
                break;
            case PEN_LINE:
                mPenLineBtn.setBackgroundResource(R.drawable.edit_scrawl_details_line_normal);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_line);
                break;
            case PEN_ELLIPSE:
                mPenEllipseBtn.setBackgroundResource(R.drawable.edit_scrawl_details_ellipse_normal);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_ellipse);
                break;
            case PEN_RECT:
                mPenRectBtn.setBackgroundResource(R.drawable.edit_scrawl_details_rect_normal);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_rect);
                break;
            default:
                break;
        }
        switch (penType) {
            case PEN_CURVE:
                mPenCurveBtn.setBackgroundResource(R.drawable.edit_scrawl_details_pen_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_pen);
                mInteractPresenter.getBoandController().setToolType(1);
                break;
            case PEN_LINE:
                mPenLineBtn.setBackgroundResource(R.drawable.edit_scrawl_details_line_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_line);
                mInteractPresenter.getBoandController().setToolType(4);
                break;
            case PEN_RECT:
                mPenRectBtn.setBackgroundResource(R.drawable.edit_scrawl_details_rect_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_rect);
                mInteractPresenter.getBoandController().setToolType(6);
                break;
            case PEN_ELLIPSE:
                mPenEllipseBtn.setBackgroundResource(R.drawable.edit_scrawl_details_ellipse_select);
                mDrawTypeBtn.setBackgroundResource(R.drawable.class_room_drawing_ellipse);
                mInteractPresenter.getBoandController().setToolType(5);
                break;
            default:
                break;
        }
        mPenType = penType;
    }

    /**
     * 更新画笔粗细
     */
    private void updatePenSize(LiveRoomConstants.PenSize penSize) {
        // Un-highlights the old size, then applies the new one: thin, normal, mid and thick send
        // brush widths 32, 96, 192 and 320 to the board and preview sizes 1, 2, 3 and 4 to
        // mDrawSizeBtn. Picking mid after thin resets the thin button, sends 192 and shows size 3.
        switch (mPenSize) {
            case PEN_THIN:
                mPenThinBtn.setBackgroundResource(R.drawable.board_tool_pen_thin_bg);
                break;
            case PEN_MID:
                mPenMidBtn.setBackgroundResource(R.drawable.board_tool_pen_mid_bg);
                break;
            case PEN_THICK:
                mPenThickBtn.setBackgroundResource(R.drawable.board_tool_pen_thick_bg);
                break;
            case PEN_NORMAL:
                mPenNormalBtn.setBackgroundResource(R.drawable.board_tool_pen_normal_bg);
                break;
            default:
                break;
        }
        switch (penSize) {
            case PEN_THIN:
                mPenThinBtn.setBackgroundResource(R.drawable.board_tool_pen_thin_bg_select);
                mInteractPresenter.getBoandController().setBrushThin(32);
                mDrawSizeBtn.setBrushSize(1);
                break;
            case PEN_MID:
                mPenMidBtn.setBackgroundResource(R.drawable.board_tool_pen_mid_bg_select);
                mInteractPresenter.getBoandController().setBrushThin(192);
                mDrawSizeBtn.setBrushSize(3);
                break;
            case PEN_THICK:
                mPenThickBtn.setBackgroundResource(R.drawable.board_tool_pen_thick_bg_select);
                mInteractPresenter.getBoandController().setBrushThin(320);
                mDrawSizeBtn.setBrushSize(4);
                break;
            case PEN_NORMAL:
                mPenNormalBtn.setBackgroundResource(R.drawable.board_tool_pen_normal_bg_select);
                mInteractPresenter.getBoandController().setBrushThin(96);
                mDrawSizeBtn.setBrushSize(2);
                break;
            default:
                break;
        }
        mDrawSizeBtn.invalidate();
        mPenSize = penSize;
    }

    /**
     * 更新画笔颜色
     */
    private void updatePenColor(LiveRoomConstants.PenColor penColor) {
        // Each colour goes to the board as ARGB hex and to the preview as the matching Color
        // constant, so red is #FFFF0000 and Color.RED. The preview colour is shared with
        // updateTextColor, so it shows whichever of the pen or text colours was set last.
        switch (mPenColor) {
            case PEN_WHITE:
                mPenColorWhiteBtn.setBackgroundResource(R.drawable.board_tool_pen_white_bg);
                break;
            case PEN_RED:
                mPenColorRedBtn.setBackgroundResource(R.drawable.board_tool_pen_red_bg);
                break;
            case PEN_GREEN:
                mPenColorGreenBtn.setBackgroundResource(R.drawable.board_tool_pen_green_bg);
                break;
            case PEN_BLUE:
                mPenColorBlueBtn.setBackgroundResource(R.drawable.board_tool_pen_blue_bg);
                break;
            default:
                break;
        }
        switch (penColor) {
            case PEN_WHITE:
                mPenColorWhiteBtn.setBackgroundResource(R.drawable.board_tool_pen_white_bg_select);
                mInteractPresenter.getBoandController().setBrushColor(
                        new TEduBoardController.TEduBoardColor("#FFFFFFFF"));
                mDrawSizeBtn.setColor(Color.WHITE);
                break;
            case PEN_RED:
                mPenColorRedBtn.setBackgroundResource(R.drawable.board_tool_pen_red_bg_select);
                mInteractPresenter.getBoandController().setBrushColor(
                        new TEduBoardController.TEduBoardColor("#FFFF0000"));
                mDrawSizeBtn.setColor(Color.RED);
                break;
            case PEN_GREEN:
                mPenColorGreenBtn.setBackgroundResource(R.drawable.board_tool_pen_green_bg_select);
                mInteractPresenter.getBoandController().setBrushColor(
                        new TEduBoardController.TEduBoardColor("#FF00FF00"));
                mDrawSizeBtn.setColor(Color.GREEN);
                break;
            case PEN_BLUE:
                mPenColorBlueBtn.setBackgroundResource(R.drawable.board_tool_pen_blue_bg_select);
                mInteractPresenter.getBoandController().setBrushColor(
                        new TEduBoardController.TEduBoardColor("#FF0000FF"));
                mDrawSizeBtn.setColor(Color.BLUE);
                break;
            default:
                break;
        }
        mDrawSizeBtn.invalidate();
        mPenColor = penColor;
    }

    /**
     * 更新字体大小
     */
    private void updateTextSize(LiveRoomConstants.TextSize textSize) {
        // Board text sizes are 32 times the preview label: 320 for 10, 448 for 14, 576 for 18 and
        // 768 for 24. Resetting the old button needs no per-size image because all four share the
        // same normal background.
        switch (mTextSize) {
            case TEXT_SMALL:
                mTextSizeSmallBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg);
                break;
            case TEXT_NORMAL:
                mTextSizeNormalBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg);
                break;
            case TEXT_MID:
                mTextSizeMidBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg);
                break;
            case TEXT_BIG:
                mTextSizeBigBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg);
                break;
            default:
                break;
        }
        switch (textSize) {
            case TEXT_SMALL:
                mTextSizeSmallBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg_select);
                mInteractPresenter.getBoandController().setTextSize(320);
                mDrawSizeBtn.setTextSize("10");
                break;
            case TEXT_NORMAL:
                mTextSizeNormalBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg_select);
                mInteractPresenter.getBoandController().setTextSize(448);
                mDrawSizeBtn.setTextSize("14");
                break;
            case TEXT_MID:
                mTextSizeMidBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg_select);
                mInteractPresenter.getBoandController().setTextSize(576);
                mDrawSizeBtn.setTextSize("18");
                break;
            case TEXT_BIG:
                mTextSizeBigBtn.setBackgroundResource(R.drawable.board_tool_text_size_bg_select);
                mInteractPresenter.getBoandController().setTextSize(768);
                mDrawSizeBtn.setTextSize("24");
                break;
            default:
                break;
        }
        mTextSize = textSize;
        mDrawSizeBtn.invalidate();
    }

    /**
     * 更新字体颜色
     */
    private void updateTextColor(LiveRoomConstants.PenColor penColor) {
        // Follows updatePenColor but sets the board's text colour and keeps its own choice in
        // mTextColor; the blue hex is written in lower case, which is the same ARGB value as the
        // pen's blue.
        switch (mTextColor) {
            case PEN_WHITE:
                mTextColorWhiteBtn.setBackgroundResource(R.drawable.board_tool_pen_white_bg);
                break;
            case PEN_RED:
                mTextColorRedBtn.setBackgroundResource(R.drawable.board_tool_pen_red_bg);
                break;
            case PEN_GREEN:
                mTextColorGreenBtn.setBackgroundResource(R.drawable.board_tool_pen_green_bg);
                break;
            case PEN_BLUE:
                mTextColorBlueBtn.setBackgroundResource(R.drawable.board_tool_pen_blue_bg);
                break;
            default:
                break;
        }
        switch (penColor) {
            case PEN_WHITE:
                mTextColorWhiteBtn.setBackgroundResource(R.drawable.board_tool_pen_white_bg_select);
                mInteractPresenter.getBoandController().setTextColor(
                        new TEduBoardController.TEduBoardColor("#FFFFFFFF"));
                mDrawSizeBtn.setColor(Color.WHITE);
                break;
            case PEN_RED:
                mTextColorRedBtn.setBackgroundResource(R.drawable.board_tool_pen_red_bg_select);
                mInteractPresenter.getBoandController().setTextColor(
                        new TEduBoardController.TEduBoardColor("#FFFF0000"));
                mDrawSizeBtn.setColor(Color.RED);
                break;
            case PEN_GREEN:
                mTextColorGreenBtn.setBackgroundResource(R.drawable.board_tool_pen_green_bg_select);
                mInteractPresenter.getBoandController().setTextColor(
                        new TEduBoardController.TEduBoardColor("#FF00FF00"));
                mDrawSizeBtn.setColor(Color.GREEN);
                break;
            case PEN_BLUE:
                mTextColorBlueBtn.setBackgroundResource(R.drawable.board_tool_pen_blue_bg_select);
                mInteractPresenter.getBoandController().setTextColor(
                        new TEduBoardController.TEduBoardColor("#FF0000ff"));
                mDrawSizeBtn.setColor(Color.BLUE);
                break;
            default:
                break;
        }
        mTextColor = penColor;
        mDrawSizeBtn.invalidate();
    }

    /**
     * Local video restarts on return to the screen only for a member on stage with camera
     * permission granted; onPause mirrors the same checks to stop it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mInteractPresenter.getCurrentMemeber() != null && mInteractPresenter.getCurrentMemeber().isOnStage()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mInteractPresenter.startLocalVideo(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInteractPresenter.getCurrentMemeber() != null && mInteractPresenter.getCurrentMemeber().isOnStage()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mInteractPresenter.startLocalVideo(false);
            }
        }
    }

    /**
     * The handler is cleared first, so a pending praise, enable runnable or speed-test restart
     * cannot run against a destroyed screen, and it is nulled so the praise callback returns
     * early. The speed test is then stopped and, unless isQuit is already set, the room is quit
     * before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        LiveRoomManagerImpl.getInstance().getTRTCClound()
                .stopSpeedTest();

        if (!isQuit) {
            mInteractPresenter.quitClassRoom(0);
        }
        super.onDestroy();
    }

    /**
     * Quits the room before the default back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        mInteractPresenter.quitClassRoom(0);
        super.onBackPressed();
    }

    /**
     * 响应相机权限
     */
    @Override
    public void cameraPermissionResult(boolean isOpen) {
        // Granted permission is passed on to the presenter; a denial matters only on stage, where
        // a long toast tells the user that without camera permission they cannot go on stage.
        if (isOpen) {
            mInteractPresenter.cameraPermissionResult(true);
        } else {
            if (mInteractPresenter.getCurrentMemeber().isOnStage()) {
                Toast.makeText(this, "获取相机权限失败，无法上台！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 响应麦克风权限
     */
    @Override
    public void micPermissionResult(boolean isOpen) {
        // Mirrors cameraPermissionResult for the microphone; on a denial while on stage, the toast
        // says the microphone cannot be turned on.
        if (isOpen) {
            mInteractPresenter.micPermissionResult(true);
        } else {
            if (mInteractPresenter.getCurrentMemeber().isOnStage()) {
                Toast.makeText(this, "获取录音权限失败，无法开启麦克风！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {

    }

    /**
     * Static and holding the screen only through a WeakReference, so queued messages do not keep a
     * finished activity alive, and messages arriving after it has been collected are dropped. Each
     * what code maps to one action: the network icon from arg1, the elapsed-time text from obj, or
     * a praise using arg1 as the new total.
     */
    static class RoomHandler extends Handler {

        private WeakReference<InteractActivity> mReference;

        private RoomHandler(InteractActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_NETWORK_TYPE:
                    mReference.get().setNetView(msg.arg1);
                    break;
                case MESSAGE_LEFT_TIME:
                    String time = (String) msg.obj;
                    mReference.get().mLeftView.setText(time);
                    break;
                case MESSAGE_PRAISE_TEACHER:
                    int curTotalCount = msg.arg1;
                    mReference.get().praiseTeacher(curTotalCount);
                    break;
            }
        }
    }

    /**
     * Static, so a pending post holds no reference to the screen; each run starts a new speed test
     * with the app id, user id and signature from LiveRoomConstants.
     */
    static class SpeedRunnable implements Runnable {

        @Override
        public void run() {
            LiveRoomManagerImpl.getInstance().getTRTCClound()
                    .startSpeedTest(LiveRoomConstants.SDK_APP_ID, LiveRoomConstants.USER_ID, LiveRoomConstants.USER_SIG);
        }
    }
}
