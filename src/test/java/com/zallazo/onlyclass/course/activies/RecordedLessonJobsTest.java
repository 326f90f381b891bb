/*
 * Exercises the recorded-course screens under Robolectric in a tall window, logging the student in
 * before each test. Most tests reach the course through ScheduleJobsTest.schedule() and its
 * recorded list, then walk chapters, knowledge-tree nodes and lesson rows. The video screen is
 * built with an ActivityController from the intent the lesson row started, so its lifecycle can be
 * paused, resumed and destroyed. Effects on the server are checked through the fake backend's
 * per-student record lists, read with backend() and last(). click() asserts that a listener ran
 * and idles the main looper, so each tap's posted work is done before the next step.
 */
package com.zallazo.onlyclass.course.activies;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.course.ScheduleJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20-23: a recorded course's chapters and knowledge tree, watching a lesson, asking about a time range
 * of it, and my questions with an answer's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RecordedLessonJobsTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.logInAsStudent();
    }

    @Test
    public void recordedCourseShowsChaptersAndAKnowledgePointListsItsLessons() throws Exception {
        Activity detail = openRecordedCourse();
        View chapters = detail.findViewById(R.id.record_detail_course_list);
        // The second chapter appearing shows that the list has loaded.
        TestSupport.waitFor(() -> find(chapters, "第二章 声现象") != null);
        assertNotNull(find(chapters, "第一章 机械运动"));

        Activity point = openPoint(detail, "机械运动", "运动的描述");
        // Opening a knowledge point hides the chapter list of the detail screen.
        assertEquals(View.GONE, chapters.getVisibility());
        assertEquals("运动的描述", ((TextView) point.findViewById(R.id.record_course_list_subject_title)).getText().toString());
        View lessons = point.findViewById(R.id.record_course_class_list);
        TestSupport.waitFor(() -> find(lessons, "运动的描述【中等】") != null);
        // A lesson of another knowledge point under the same node must not be listed.
        assertEquals(null, find(lessons, "长度和时间的测量【基础】"));
    }

    @Test
    public void lessonRecordsTheVisitPlaysAndReportsTheWatchedTime() throws Exception {
        // The count is taken first, so only a record written by this visit satisfies the wait.
        int visits = backend("studyRecords").size();
        ActivityController<? extends Activity> video = openLesson("第一章 机械运动", "长度和时间的测量【基础】", "v8001");
        TestSupport.waitFor(() -> backend("studyRecords").size() > visits);
        assertEquals(8001, last("studyRecords").get("subjectId").getAsInt());

        SuperPlayerView player = video.get().findViewById(R.id.video_player);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        int reports = backend("playRecords").size();
        // Advancing the clock 30 seconds stands for 30 seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(find(player, "❚❚"));
        TestSupport.waitFor(() -> backend("playRecords").size() > reports);
        // lessonId is read as a string and duration as raw JSON, giving "8001 30".
        assertEquals("8001 30", last("playRecords").get("lessonId").getAsString() + " " + last("playRecords").get("duration"));

        click(find(player, "▶"));
        // After resuming, another 20 seconds pass. Starting a seek drag then reports the running
        // total, 30 + 20 = 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SeekBar seekBar = find(player, SeekBar.class);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        TestSupport.waitFor(() -> last("playRecords").get("duration").getAsInt() == 50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Ten more seconds, then tearing the screen down reports 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        video.pause().stop().destroy();
        TestSupport.waitFor(() -> last("playRecords").get("duration").getAsInt() == 60);
    }

    @Test
    public void previewOpensTheLessonsFileOnceAndMissingHomeworkIsSaid() throws Exception {
        // Only the activity is needed here, not its controller.
        Activity video = openLesson("第一章 机械运动", "长度和时间的测量【基础】", "v8001").get();
        click(video.findViewById(R.id.class_video_homework));
        // A lesson without homework shows a dialog instead of opening a screen.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无作业内容"));

        click(video.findViewById(R.id.class_video_preparing));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(find(menu, "预习内容"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits because the viewer intent may be started after a request returns.
        TestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent viewer = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file is handed to an external viewer through ACTION_VIEW with the lesson's preview
        // URL.
        assertTrue(viewer.getDataString(), viewer.getDataString().contains("cos/cms/rec/8001/preview.pdf?"));
        // A null second intent shows the file was opened once.
        assertEquals(null, app.getNextStartedActivity());
    }

    @Test
    public void aQuestionOnATimeRangeIsSavedAddedToAndShownUnderMyQuestions() throws Exception {
        Activity point = openPoint(openRecordedCourse(), "声现象", "声音的产生与传播");
        ActivityController<? extends Activity> video = play(point.findViewById(R.id.record_course_class_list),
                "声音的产生与传播【基础】", "v8003");
        click(video.get().findViewById(R.id.class_video_submit_question));
        Activity ask = TestSupport.next();
        // Chooses the range 00:01:00 to 00:02:30 of the ten-minute video.
        pickTime(ask, R.id.submit_question_time_picker_start, 0, 1, 0);
        pickTime(ask, R.id.submit_question_time_picker_end, 0, 2, 30);
        click(ask.findViewById(R.id.submit_question_btn));
        // With a valid range but no text, the screen refuses with a toast and stays open.
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        submit(ask, "为什么真空不能传声？");
        JsonObject thread = last("asks");
        // recLessonId is concatenated as raw JSON, giving "8003 00:01:00 00:02:30".
        assertEquals("8003 00:01:00 00:02:30", thread.get("recLessonId") + " " + thread.get("frameStartTime").getAsString()
                + " " + thread.get("frameEndTime").getAsString());

        // Cycles the video screen through pause and resume. The wait below expects the new
        // question in its list afterwards.
        video.pause().resume();
        View questions = video.get().findViewById(R.id.class_video_question_list);
        TestSupport.waitFor(() -> find(questions, "为什么真空不能传声？") != null);
        // The climb is bounded at the question list so the whole row is found, not a nested item.
        click(row(find(questions, "为什么真空不能传声？"), questions).findViewById(R.id.submit_question_add_answer));
        Activity more = TestSupport.next();
        // The follow-up screen opens with the thread's start time already filled in.
        assertEquals("00:01:00", ((TextView) more.findViewById(R.id.submit_question_time_picker_start)).getText().toString());
        submit(more, "那在水里呢？");
        // The thread with the first question's id now holds two entries. The follow-up was
        // appended to it rather than stored as a new thread.
        assertEquals(2, backend("asks").asList().stream().filter(t -> t.getAsJsonObject().get("id").equals(thread.get("id")))
                .findFirst().get().getAsJsonObject().getAsJsonArray("entries").size());

        // The screen is started by its action string rather than by class.
        Activity mine = TestSupport.launch(new Intent("com.zallazo.onlyclass.calendarfeatures.myquestion.MyQuestionActivity"));
        View list = mine.findViewById(R.id.my_question_course_list);
        TestSupport.waitFor(() -> find(list, "初二物理录播课 第二章 声现象 声音的产生与传播") != null);
    }

    @Test
    public void aTimeRangeMustBePickedInOrderDifferentAndWithinTheVideo() throws Exception {
        int threads = backend("asks").size();
        // Extras give the lesson 8003, submit way 2 and a duration of 600. The 11-minute end is
        // refused below, so 600 is treated as ten minutes.
        Activity ask = TestSupport.launch(new Intent("com.zallazo.onlyclass.course.activies.SubmitQuestionActivity")
                .putExtra("record_lesson_Id", 8003).putExtra("submit_way", 2).putExtra("record_lesson_video_duration", 600L));
        ((EditText) ask.findViewById(R.id.submit_question_input_text)).setText("声音能在真空中传播吗？");
        List<String> refusals = new ArrayList<>();
        // The first tap has no start time.
        click(ask.findViewById(R.id.submit_question_btn));
        refusals.add(ShadowToast.getTextOfLatestToast());
        pickTime(ask, R.id.submit_question_time_picker_start, 0, 5, 0);
        // With the start at 5:00, the ends 4:00 (earlier), 11:00 (past the video) and 5:00 (equal)
        // each produce their own refusal, in this order.
        for (int minutes : new int[]{4, 11, 5}) {
            pickTime(ask, R.id.submit_question_time_picker_end, 0, minutes, 0);
            click(ask.findViewById(R.id.submit_question_btn));
            refusals.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("请选择开始时间", "开始时间不可大于结束时间", "所选时间超出课程总时长", "开始时间不可与结束时间相同"), refusals);
        // No refused attempt reached the backend.
        assertEquals(threads, backend("asks").size());
    }

    @Test
    public void anAnsweredQuestionShowsItsAnswer() throws Exception {
        Activity mine = TestSupport.launch(new Intent("com.zallazo.onlyclass.calendarfeatures.myquestion.MyQuestionActivity"));
        View list = mine.findViewById(R.id.my_question_course_list);
        // A set adapter shows the screen has built its list.
        TestSupport.waitFor(() -> ((RecyclerView) list).getAdapter() != null);
        // Switches to the answered tab before searching for the answered thread.
        click(mine.findViewById(R.id.my_question_answered));
        String title = "初二物理录播课 第一章 机械运动 长度和时间的测量";
        TestSupport.waitFor(() -> find(list, title) != null);
        click(row(find(list, title), list).findViewById(R.id.my_question_check));

        Activity answer = TestSupport.next();
        assertEquals(title, ((TextView) answer.findViewById(R.id.answer_detail_lecture_name)).getText().toString());
        View entries = answer.findViewById(R.id.answer_detail_list);
        // The answer text appears only after the entries load. The question is then checked in the
        // same list.
        TestSupport.waitFor(() -> find(entries, "估读到分度值的下一位。") != null);
        assertNotNull(find(entries, "刻度尺要估读到哪一位？"));
    }

    /** Picks a time on the question screen's picker for the field. */
    private static void pickTime(Activity ask, int field, int hours, int minutes, int seconds) {
        click(ask.findViewById(field));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected depth-first and taken as hours, minutes and seconds, in that
        // order.
        collect(picker, NumberPicker.class, wheels);
        wheels.get(0).setValue(hours);
        wheels.get(1).setValue(minutes);
        wheels.get(2).setValue(seconds);
        click(find(picker, "完成"));
    }

    private static void submit(Activity ask, String question) throws Exception {
        ((EditText) ask.findViewById(R.id.submit_question_input_text)).setText(question);
        click(ask.findViewById(R.id.submit_question_btn));
        // A successful submit finishes the screen, and the toast then confirms it.
        TestSupport.waitFor(ask::isFinishing);
        assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the chapter of the recorded course and plays the lesson. */
    private static ActivityController<? extends Activity> openLesson(String chapter, String lesson, String fileId) throws Exception {
        View chapters = openRecordedCourse().findViewById(R.id.record_detail_course_list);
        TestSupport.waitFor(() -> find(chapters, chapter) != null);
        // Tapping the chapter's tip image expands it so its lessons are listed.
        click(row(find(chapters, chapter)).findViewById(R.id.record_detail_image_tip));
        return play(chapters, lesson, fileId);
    }

    /** Opens the knowledge point, under its node in the course's tree, on its own screen. */
    private static Activity openPoint(Activity detail, String node, String point) throws Exception {
        // Switches the course detail from chapters to the knowledge-point tree.
        click(detail.findViewById(R.id.record_detail_knowledge_point_class));
        View tree = detail.findViewById(R.id.record_detail_course_by_knowledge_web);
        TestSupport.waitFor(() -> find(tree, node) != null);
        // Expands the node first, because the point's row exists only under an expanded node.
        click(row(find(tree, node)).findViewById(R.id.course_shrink_button));
        click(row(find(tree, point)).findViewById(R.id.leaf_classify_course_detail));
        return TestSupport.next();
    }

    /** Taps the listed lesson's class, whose video file is ten minutes long, and opens the video screen. */
    private static ActivityController<? extends Activity> play(View lessons, String lesson, String fileId) throws Exception {
        // Registers 600000 ms for the file id's URI before the player prepares it. This is the
        // ten-minute length the range checks rely on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(fileId)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestSupport.waitFor(() -> find(lessons, lesson) != null);
        click(row(find(lessons, lesson)).findViewById(R.id.month_mission_subject_in_class));
        // The row's intent is consumed here, and the video screen is then built by hand from that
        // same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zallazo.onlyclass.course.activies.RecordClassVideoActivity", intent.getAction());
        return Robolectric.buildActivity(RecordClassVideoActivity.class, intent).setup();
    }

    private static JsonArray backend(String key) {
        // Records are kept per student, keyed by the student's phone.
        return TestSupport.backend().recordsOf(TestSupport.STUDENT_PHONE, key);
    }

    private static JsonObject last(String key) {
        JsonArray records = backend(key);
        // Fails with an index error when no record of that key exists yet.
        return records.get(records.size() - 1).getAsJsonObject();
    }

    /** The recorded course, opened from the recorded list of the schedule tab. */
    private static Activity openRecordedCourse() throws Exception {
        Activity home = ScheduleJobsTest.schedule();
        home.findViewById(R.id.home_tab_course_list_title).performClick();
        home.findViewById(R.id.course_list_record_title).performClick();
        RecyclerView list = home.findViewById(R.id.course_list_main_recycler_view);
        TestSupport.waitFor(() -> ScheduleJobsTest.texts(list).contains("初二物理录播课"));
        // Taps the first entry button in layout order, which belongs to the top card of the
        // recorded list.
        ScheduleJobsTest.find(list, "进入学习").performClick();
        Activity course = TestSupport.next();
        // The home screen's permission request stays queued below; only the screens after this count.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return course;
    }

    /** The shown TextView under root whose text is the given one, or null. */
    private static TextView find(View root, String text) {
        // Shadows ScheduleJobsTest.find: this returns the TextView itself or null, without
        // climbing to a clickable parent.
        return TestSupport.findText(root, text);
    }

    /** The item of the list (by default the nearest) that holds the view. */
    private static View row(View view) {
        return row(view, null);
    }

    private static View row(View view, View list) {
        // With no list given, the climb stops under the nearest RecyclerView, which gives the
        // closest item. With a list given, it stops under that list, so nested lists resolve to
        // the outer row.
        while (list == null ? !(view.getParent() instanceof RecyclerView) : view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        // Returns the first match in depth-first order. It throws instead of returning null when
        // none exists.
        return found.get(0);
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        // A matching view's children are not searched.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    private static void click(View view) {
        // Fails if the view has no click listener. Idling then lets the tap's posted work finish.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
