/*
 * Drives the live room under Robolectric from the student's side, with a TeacherClient at the
 * other end. tryEnter logs in, fetches the live token and lesson through DataManager, takes a copy
 * of the backend's behaviour record and calls enterRoom. enterRoom reads the intent that call
 * started, open builds that screen into mRoom, and enter then has the teacher join. Tests act
 * through the teacher or by clicking views, run the main looper with idle or later, and check
 * views, the teacher's received messages and new reports. reported and teacherGot need tryEnter or
 * enter first, since they read mLessonId, mReportsBefore and mTeacher.
 */
package com.zallazo.liveroom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.IMService;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.zallazo.classchosen.dataBean.LiveCourseUserBean;
import com.zallazo.classchosen.dataBean.OnlyLessonDetailBean;
import com.zallazo.im.chat.ChatLayout;
import com.zallazo.im.chat.layout.input.InputLayout;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.liveroom.external.LiveRoomExtManager;
import com.zallazo.liveroom.feedback.FeedBackActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.RequestBody;
import standin.TeacherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 40-49: the seeded student enters live lessons through LiveRoomExtManager.enterRoom, with the
 * parameters the course screens pass it; the teacher is played by TeacherClient.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    private static final String TEACHER_ID = "301";
    private static final String STUDENT_ID = "10001";

    /**
     * Set only by enter; tests that use enterRoom alone have no teacher.
     */
    private TeacherClient mTeacher;
    /**
     * Controller of the screen last built by open; only this screen is torn down.
     */
    private ActivityController<? extends Activity> mRoom;
    private int mLessonId;
    private Activity mCaller;
    /**
     * Behaviour record of the lesson taken before entering, so reported ignores reports that
     * earlier runs or tests left.
     */
    private String mReportsBefore;

    @After
    public void tearDown() {
        // The resets sit in finally, so IM and TRTC state is cleared for the next test even when
        // destroying the screen throws.
        try {
            if (mRoom != null) {
                mRoom.pause().stop().destroy();
                // Runs the work that destroying posted to the main looper before the SDK state
                // below is reset.
                idle();
            }
        } finally {
            IMService.reset();
            TRTCCloud.resetRooms();
        }
    }

    /** Enters the lesson of the room number, opens the screen that entering starts, and the teacher joins the class. */
    private Activity enter(String outerNo) throws Exception {
        Activity screen = open(enterRoom(outerNo));
        // The teacher signs in with a user sig that the test backend issues for TEACHER_ID.
        mTeacher = new TeacherClient(screen, TEACHER_ID, "王老师", TestSupport.backend().userSig(TEACHER_ID));
        mTeacher.joinClass(LiveRoomConstants.SDK_APP_ID, mLessonId);
        idle();
        return screen;
    }

    /** Enters the lesson of the room number; returns the intent of the screen that entering starts. */
    private Intent enterRoom(String outerNo) throws Exception {
        // Fails the test with the failure code and message when entering is refused.
        assertEquals("entered", tryEnter(outerNo));
        // Entering starts the room for a result on mCaller, so the intent is read from that queue
        // and not from plain starts.
        return shadowOf(mCaller).getNextStartedActivityForResult().intent;
    }

    /**
     * Starts the app's start screen (which sets up the live-room SDK), gets the live token and
     * lesson id as CourseFragment does, and enters the lesson of the room number from a caller
     * screen; returns "entered" or the failure's code and message.
     */
    private String tryEnter(String outerNo) throws Exception {
        TestSupport.logInAsStudent();
        // Granted before any screen opens, so the room finds camera and microphone permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
        // Each call removes the start it returns, and the loop runs until both queues are empty.
        // The next start that enterRoom reads is then the one entering makes.
        while (shadowOf(mCaller).getNextStartedActivityForResult() != null || shadowOf(mCaller).getNextStartedActivity() != null) {
            // Leaves the screens started so far (the home screen) aside.
        }
        RequestBody logIn = json("role", 1, "userId", Constants.mUserInfo.getUserId());
        // call blocks until the callback fires, and a failure here stops the test before the room
        // is entered.
        LiveCourseUserBean user = call(cb -> DataManager.getInstance().getClientLoginToken(logIn, Constants.mToken, cb));
        RequestBody room = json("outerNo", outerNo);
        OnlyLessonDetailBean lesson = call(cb -> DataManager.getInstance().getOnlyLiveLessonDetail(room, Constants.mToken, cb));
        // This lesson id is reused for the enter parameters, the teacher's join, the feedback URL
        // check and the behaviour record.
        mLessonId = lesson.data.id;
        mReportsBefore = TestSupport.backend().liveRoomRecord(mLessonId, "behaviors");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", user.data.token);
        // The map holds strings only, so the numeric ids are converted by concatenation.
        params.put("lesson_id", "" + lesson.data.id);
        params.put("user_id", "" + user.data.userId);
        String[] result = new String[1];
        LiveRoomExtManager.getInstance().enterRoom(mCaller, params, new LiveRoomExtManager.EnterRoomCallback() {
            @Override
            public void onSuccess() {
                result[0] = "entered";
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                result[0] = errCode + " " + errMsg;
            }
        });
        // Waits until either callback has run. The result is "entered" or the code and message,
        // for example a string starting "403 " for R7005.
        TestSupport.waitFor(() -> result[0] != null);
        return result[0];
    }

    private Activity open(Intent intent) throws Exception {
        // Resolves the intent to the activity that handles it, so the test opens whichever screen
        // entering or an action names without naming its class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // setup takes the screen through create, start and resume, and the controller is kept in
        // mRoom for tearDown.
        mRoom = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
        return mRoom.get();
    }

    private interface Request<T> {
        void send(DataManager.IDataCallback<T> callback);
    }

    /**
     * Turns a DataManager callback call into a blocking one. A failure is kept as an
     * AssertionError and rethrown here on the test's own thread, so it fails the test instead of
     * being lost in the callback.
     */
    private static <T> T call(Request<T> request) throws Exception {
        Object[] result = new Object[1];
        request.send(new DataManager.IDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String err) {
                result[0] = new AssertionError(errorCode + " " + err);
            }
        });
        // Both outcomes fill the slot, so the wait ends on either. A success that carries null
        // data leaves the slot empty, so the wait does not end on it.
        TestSupport.waitFor(() -> result[0] != null);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
    }

    /**
     * Builds a JSON body from alternating keys and values: json("outerNo", "R7003") gives
     * {"outerNo":"R7003"}. Keys must be strings, and an odd number of arguments fails on the
     * missing last value.
     */
    private static RequestBody json(Object... pairs) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return RequestBody.create(object.toString(), Constants.FORMAT_JSON);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        // Moves the main looper's clock forward by the given time and runs the tasks that become
        // due, which lets timers and countdowns tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawable(View view) {
        // Resource id the view's background was created from; the view must have a background.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Waits for the behaviour reports that reached the backend since the lesson was entered (JSON) to match. */
    private void reported(Predicate<String> condition) throws Exception {
        // Reads from one character before the end of the earlier record, so only reports sent
        // since entering can match; the condition sees the raw record text.
        TestSupport.waitFor(() -> condition.test(TestSupport.backend().liveRoomRecord(mLessonId, "behaviors")
                .substring(mReportsBefore.length() - 1)));
    }

    /** The teacher's last received custom message of the kind, as text, or null. */
    private String teacherGot(String ext) {
        List<TIMMessage> messages = mTeacher.getReceivedMessages();
        // Walks backwards so the newest message of the kind wins, and checks only the first
        // element of each message.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getElement(0) instanceof TIMCustomElem) {
                TIMCustomElem elem = (TIMCustomElem) messages.get(i).getElement(0);
                // The kind is the custom element's ext and the body is its data, both read as
                // text.
                if (ext.equals(new String(elem.getExt()))) {
                    return new String(elem.getData());
                }
            }
        }
        return null;
    }

    /** The interaction card with the title that the board area shows, or null. */
    private static View card(Activity room, String title) {
        // Interaction cards are children of the board container; a child without a title view,
        // such as the board itself, is skipped.
        ViewGroup board = room.findViewById(R.id.board_view_container);
        for (int i = 0; i < board.getChildCount(); i++) {
            TextView cardTitle = board.getChildAt(i).findViewById(R.id.interact_action_title);
            if (cardTitle != null && title.equals(cardTitle.getText().toString())) {
                return board.getChildAt(i);
            }
        }
        // Returning null lets a test check that a card has been closed.
        return null;
    }

    @Test
    public void job40_entersInteractiveLessonWithTitleElapsedTimeAndNetwork() throws Exception {
        // R7003 opens the lesson screen with the board, the video strip and the interaction cards
        // that jobs 41 to 46 also check.
        Activity room = enter("R7003");
        assertEquals("第3讲 轴对称", text(room, R.id.room_title_tv));
        // The lesson began half an hour ago.
        TestSupport.waitFor(() -> text(room, R.id.left_time_tv).startsWith("00:3"));
        // A class-start notice in a running class starts no second count from zero.
        List<String> shown = new ArrayList<>();
        ((TextView) room.findViewById(R.id.left_time_tv)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records every text the elapsed time shows from here on, so a restart at 00:00
                // would appear in the list.
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTeacher.startClass();
        TestSupport.waitFor(() -> shown.size() >= 3);
        assertTrue(shown.toString(), shown.stream().allMatch(time -> time.startsWith("00:3")));
        // One simulated second lets the delay readout fill in with a millisecond value.
        later(1000);
        assertTrue(text(room, R.id.delay_tv).endsWith("ms"));
        ConnectivityManager connectivity = room.getSystemService(ConnectivityManager.class);
        // Switches the active network to a connected mobile one; the broadcast then makes the room
        // redraw its network icon.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(R.drawable.network_data, shadowOf(((ImageView) room.findViewById(R.id.network_view)).getDrawable()).getCreatedFromResId());
        // A report carrying type 1 must have reached the backend since entering.
        reported(t -> t.contains("\"type\":1"));
    }

    @Test
    public void job41_showsTeacherVideoAndScreenShare() throws Exception {
        Activity room = enter("R7003");
        ViewGroup strip = room.findViewById(R.id.video_root_view);
        assertEquals(1, strip.getChildCount());
        ViewGroup teacherTile = (ViewGroup) strip.getChildAt(0);
        assertEquals("王老师", ((TextView) teacherTile.findViewById(R.id.video_user_name)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_teacher_praise_btn).getVisibility());
        // The tile's first child is the video view, bound to the teacher's user id.
        TXCloudVideoView teacherVideo = (TXCloudVideoView) teacherTile.getChildAt(0);
        assertEquals(TEACHER_ID, teacherVideo.getUserId());
        mTeacher.setCamera(false);
        idle();
        // Turning the camera off swaps the video for the bg_video_off background but keeps the
        // view shown.
        assertEquals(R.drawable.bg_video_off, drawable(teacherVideo));
        assertTrue(teacherVideo.isShown());

        ViewGroup board = room.findViewById(R.id.board_view_container);
        View boardView = LiveRoomManagerImpl.getInstance().getBoardController().getBoardRenderView();
        assertEquals(board, boardView.getParent());
        mTeacher.shareScreen(true);
        idle();
        // Sharing hides the board with INVISIBLE, which keeps its place, and puts the shared
        // screen's video view on top as the container's last child.
        assertEquals(View.INVISIBLE, boardView.getVisibility());
        assertEquals(TXCloudVideoView.class, board.getChildAt(board.getChildCount() - 1).getClass());
        mTeacher.shareScreen(false);
        idle();
        assertEquals(View.VISIBLE, boardView.getVisibility());
    }

    @Test
    public void job42_boardToolsOnceTheTeacherGivesTheBoard() throws Exception {
        Activity room = enter("R7003");
        TEduBoardController board = LiveRoomManagerImpl.getInstance().getBoardController();
        // The draw button stays hidden until the teacher gives this student the board.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.room_draw_btn).getVisibility());
        mTeacher.setBoard(STUDENT_ID, true);
        idle();
        assertTrue(board.isDrawEnable());
        room.findViewById(R.id.room_draw_btn).performClick();
        // Each tool or size choice is made from a panel opened by the button clicked before it.
        // Picking a tool closes the panel, so the text tool button can no longer be found.
        room.findViewById(R.id.tool_text_btn).performClick();
        assertEquals(11, board.getToolType());
        assertNull(room.findViewById(R.id.tool_text_btn));
        room.findViewById(R.id.room_draw_size).performClick();
        room.findViewById(R.id.text_size_big).performClick();
        room.findViewById(R.id.text_color_red).performClick();
        assertEquals(768, board.getTextSize());
        assertEquals(255, board.getTextColor().red);
        assertEquals(0, board.getTextColor().blue);

        room.findViewById(R.id.room_draw_btn).performClick();
        room.findViewById(R.id.tool_pen_btn).performClick();
        room.findViewById(R.id.room_draw_size).performClick();
        room.findViewById(R.id.pen_size_thick).performClick();
        room.findViewById(R.id.pen_color_blue).performClick();
        room.findViewById(R.id.pen_size_rect).performClick();
        assertEquals(320, board.getBrushThin());
        assertEquals(255, board.getBrushColor().blue);
        assertEquals(6, board.getToolType());
        room.findViewById(R.id.room_draw_size).performClick();

        room.findViewById(R.id.room_draw_btn).performClick();
        room.findViewById(R.id.tool_select_btn).performClick();
        assertEquals(10, board.getToolType());
        room.findViewById(R.id.room_draw_btn).performClick();
        room.findViewById(R.id.tool_eraser_btn).performClick();
        assertEquals(2, board.getToolType());
        // With the eraser chosen there is no size to pick, and the size button is hidden.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.room_draw_size).getVisibility());

        mTeacher.setBoard(STUDENT_ID, false);
        idle();
        // Taking the board back turns drawing off and hides the draw button again.
        assertFalse(board.isDrawEnable());
        assertEquals(View.INVISIBLE, room.findViewById(R.id.room_draw_btn).getVisibility());
    }

    @Test
    public void job43_chatsInClassAndIsMuted() throws Exception {
        Activity room = enter("R7003");
        room.findViewById(R.id.room_im_btn).performClick();
        // The chat opens as the first child of combine_view. In its input, child 0 is the text
        // field and child 1 is the send button.
        ChatLayout chat = (ChatLayout) ((ViewGroup) room.findViewById(R.id.combine_view)).getChildAt(0);
        InputLayout input = chat.getInputLayout();
        ((EditText) input.getChildAt(0)).setText("老师好");
        input.getChildAt(1).performClick();
        idle();
        mTeacher.sendChat("同学们好");
        idle();
        // Each message row holds the sender's name at child 0 and the text at child 1. Rows follow
        // the order sent: the student's own message first, then the teacher's.
        ViewGroup rows = (ViewGroup) chat.getMessageLayout().getChildAt(0);
        assertEquals("老师好", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("同学们好", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
        // The student's own name is the room's user name with a _STUDENT suffix.
        assertEquals(LiveRoomConstants.USER_NAME + "_STUDENT", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("王老师", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
        TIMMessage got = mTeacher.getReceivedMessages().get(mTeacher.getReceivedMessages().size() - 1);
        assertEquals("老师好", ((TIMTextElem) got.getElement(0)).getText());

        mTeacher.muteChat(STUDENT_ID, true);
        idle();
        // Muting this student disables the text field; muting everyone, below, disables the send
        // button instead.
        assertFalse(input.getChildAt(0).isEnabled());
        mTeacher.muteChat(STUDENT_ID, false);
        idle();
        assertTrue(input.getChildAt(0).isEnabled());
        mTeacher.muteAllChat(true);
        idle();
        assertFalse(input.getChildAt(1).isEnabled());
        mTeacher.muteAllChat(false);
        idle();
        assertTrue(input.getChildAt(1).isEnabled());
    }

    @Test
    public void job44_raisesHandGoesOnStageWithMicAndOff() throws Exception {
        Activity room = enter("R7003");
        room.findViewById(R.id.room_hand_btn).performClick();
        idle();
        // Raising a hand sends the teacher a handMessage custom message with hand set to true.
        assertTrue(teacherGot("handMessage").contains("\"hand\":true"));
        reported(t -> t.contains("\"type\":4"));

        // Going on stage adds the student's tile second in the strip and publishes video and audio
        // that the teacher receives.
        mTeacher.setOnStage(STUDENT_ID, true, true, true);
        idle();
        ViewGroup strip = room.findViewById(R.id.video_root_view);
        assertEquals(2, strip.getChildCount());
        assertEquals("李明", ((TextView) strip.getChildAt(1).findViewById(R.id.video_user_name)).getText().toString());
        assertTrue(mTeacher.seesVideoOf(STUDENT_ID));
        assertTrue(mTeacher.hearsAudioOf(STUDENT_ID));
        // While the student is on stage the hand button shows the notice drawable, and stepping
        // down restores the plain one.
        assertEquals(R.drawable.class_room_hand_notice, drawable(room.findViewById(R.id.room_hand_btn)));
        reported(t -> t.contains("\"type\":3"));

        mTeacher.setMic(STUDENT_ID, false);
        idle();
        assertFalse(mTeacher.hearsAudioOf(STUDENT_ID));
        mTeacher.setMic(STUDENT_ID, true);
        idle();
        assertTrue(mTeacher.hearsAudioOf(STUDENT_ID));

        // Stepping everyone down removes the student's tile and stops both streams.
        mTeacher.allStepDown();
        idle();
        assertEquals(1, strip.getChildCount());
        assertFalse(mTeacher.seesVideoOf(STUDENT_ID));
        assertFalse(mTeacher.hearsAudioOf(STUDENT_ID));
        assertEquals(R.drawable.class_room_hand, drawable(room.findViewById(R.id.room_hand_btn)));
    }

    @Test
    public void job45_praisesTheTeacherAndIsPraised() throws Exception {
        Activity room = enter("R7003");
        View praise = room.findViewById(R.id.room_teacher_praise_btn);
        praise.performClick();
        // The praise travels as a praiseMessage, and the teacher's tile must echo its favourCount
        // as "x" followed by the count.
        TestSupport.waitFor(() -> teacherGot("praiseMessage") != null);
        int count = new JSONObject(teacherGot("praiseMessage")).getInt("favourCount");
        assertTrue(count > 0);
        assertEquals("x" + count, ((TextView) ((ViewGroup) room.findViewById(R.id.video_root_view)).getChildAt(0)
                .findViewById(R.id.video_praise_num)).getText().toString());

        // The student goes on stage first, so a second tile exists to show the teacher's praise of
        // 3.
        mTeacher.setOnStage(STUDENT_ID, true, true, true);
        mTeacher.praise(STUDENT_ID, 3);
        idle();
        assertEquals("x3", ((TextView) ((ViewGroup) room.findViewById(R.id.video_root_view)).getChildAt(1)
                .findViewById(R.id.video_praise_num)).getText().toString());
    }

    @Test
    public void job46_receivesQuizRushQuestionDiceAndTimer() throws Exception {
        Activity room = enter("R7003");
        // Question 11 has four options; the second option, at index 1, must be reported as answer
        // B.
        mTeacher.startQuestion(11, 4);
        idle();
        View quiz = card(room, "答题");
        LinearLayout options = quiz.findViewById(R.id.interact_action_options);
        assertEquals(4, options.getChildCount());
        options.getChildAt(1).performClick();
        quiz.findViewById(R.id.interact_action_button).performClick();
        // The answer sits inside a JSON string within the report, so its quotes appear escaped in
        // the record.
        reported(t -> t.contains("\"type\":6") && t.contains("\\\"answer\\\":\\\"B\\\""));
        mTeacher.stopQuestion(11);
        idle();
        assertNull(card(room, "答题"));

        mTeacher.startRushQuestion(12);
        idle();
        card(room, "抢答").findViewById(R.id.interact_action_button).performClick();
        idle();
        // Pressing the rush card's button sends the teacher a rushAnswerMessage for rush 12.
        assertTrue(teacherGot("rushAnswerMessage").contains("\"rushId\":12"));
        // Ending the rush with this student named as winner changes the card text.
        mTeacher.endRushQuestion(12, STUDENT_ID, "李明");
        idle();
        assertEquals("抢答成功", ((TextView) card(room, "抢答").findViewById(R.id.interact_action_text)).getText().toString());

        mTeacher.rollDice(5);
        idle();
        later(1000);
        assertEquals("5", ((TextView) card(room, "骰子").findViewById(R.id.interact_action_text)).getText().toString());

        // The ring at zero plays the timer asset.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        mTeacher.startTimer(2);
        idle();
        assertEquals("00:02", ((TextView) card(room, "倒计时").findViewById(R.id.interact_action_text)).getText().toString());
        // 2.5 simulated seconds take the 2-second countdown from 00:02 down to 00:00.
        later(2500);
        assertEquals("00:00", ((TextView) card(room, "倒计时").findViewById(R.id.interact_action_text)).getText().toString());
    }

    @Test
    public void job47_entersPhoneLiveLesson() throws Exception {
        // R7004 opens a different screen, with its own view ids for title, chat, hand and stage.
        Activity room = enter("R7004");
        assertEquals("第4讲 等腰三角形", text(room, R.id.live_top_title));
        mTeacher.startClass();
        idle();
        InputLayout input = room.findViewById(R.id.live_lesson_chat_input_layout);
        ((EditText) input.getChildAt(0)).setText("老师好");
        input.getChildAt(1).performClick();
        idle();
        assertEquals("老师好", ((TIMTextElem) mTeacher.getReceivedMessages().get(mTeacher.getReceivedMessages().size() - 1)
                .getElement(0)).getText());
        room.findViewById(R.id.live_lesson_hand_view).performClick();
        idle();
        assertNotNull(teacherGot("handMessage"));
        mTeacher.setOnStage(STUDENT_ID, true, true, true);
        idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_lesson_stage_show_layout).getVisibility());
        assertEquals("李明", text(room, R.id.live_lesson_stage_user_name));
        assertTrue(mTeacher.seesVideoOf(STUDENT_ID));
        mTeacher.muteAllChat(true);
        idle();
        // On this screen muting everyone disables the text field, not the send button as on the
        // R7003 screen.
        assertFalse(input.getChildAt(0).isEnabled());
    }

    @Test
    public void job48_opensSuperLiveLessonByItsAction() throws Exception {
        // Only the intent is taken here; its extras are reused to open the screen for
        // SUPER_LIVE_LESSON_ACTION.
        Intent entered = enterRoom("R7003");
        String url = String.format(LiveRoomConstants.FORMAT_CDN_URL, mLessonId);
        // The lesson's CDN stream is given a 5000 ms duration for the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity room = open(new Intent(ExternalConstants.SUPER_LIVE_LESSON_ACTION).putExtras(entered));
        idle();
        assertEquals("第3讲 轴对称", text(room, R.id.live_top_title));
        com.tencent.liteav.demo.play.SuperPlayerView player = room.findViewById(R.id.super_live_video_view);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        // Six simulated seconds run past the 5-second stream; the room then finishes and starts
        // the feedback screen.
        later(6000);
        assertTrue(room.isFinishing());
        assertEquals(FeedBackActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job48_theBackIconLeavesTheSuperLiveRoom() throws Exception {
        Intent entered = enterRoom("R7003");
        Activity room = open(new Intent(ExternalConstants.SUPER_LIVE_LESSON_ACTION).putExtras(entered));
        idle();
        room.findViewById(R.id.live_top_back).performClick();
        assertTrue(room.isFinishing());
        // Leaving by the back icon must be reported with type 2 and reason 0, while job49 expects
        // reason 2 when the class ends.
        reported(t -> t.contains("\"type\":2") && t.contains("{\\\"reason\\\":0}"));
    }

    @Test
    public void job49_leavesWhenTheClassEndsForTheFeedbackPage() throws Exception {
        Activity room = enter("R7003");
        mTeacher.endClass();
        idle();
        assertTrue(room.isFinishing());
        // The feedback screen is launched from the intent the room started, and its web page must
        // carry the lesson and student ids.
        Activity feedback = TestSupport.launch(shadowOf(room).getNextStartedActivity());
        String url = shadowOf((WebView) feedback.findViewById(R.id.feed_back_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestSupport.backend().url() + "oc-mobile/afterclassfeedback?id=" + mLessonId + "&userId=" + STUDENT_ID));
        reported(t -> t.contains("\"type\":2") && t.contains("{\\\"reason\\\":2}"));
    }

    @Test
    public void enteringIsRefusedBeforeTheRoomOpens() throws Exception {
        // R7005 is refused with a code 403 failure, and no room screen is started.
        assertTrue(tryEnter("R7005").startsWith("403 "));
        assertNull(shadowOf(mCaller).getNextStartedActivityForResult());
    }
}
