/*
 * Drives the student's schedule screens end to end under Robolectric. Every test opens the home
 * screen on the schedule tab through schedule(), taps views, and waits until the lists and
 * calendar, which load asynchronously, settle. Expected lesson days and calendar marks are
 * computed from the clock captured at class load, so they are derived rather than fixed dates.
 * Helpers below read what is on screen: texts() flattens visible TextViews in layout order, find()
 * climbs from a text to its clickable container, and the calendar helpers read the MonthPager's
 * shown page cell by cell. schedule(), courseDetail(), texts() and find() are public and are
 * reused by the recorded-lesson tests.
 */
package com.zallazo.onlyclass.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.WelcomeActivity;
import com.zallazo.onlyclass.calendarfeatures.collection.ErrorCollectionActivity;
import com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity;
import com.zallazo.onlyclass.calendarfeatures.month.MonthTestActivity;
import com.zallazo.onlyclass.calendarfeatures.monthmission.MonthMissionActivity;
import com.zallazo.onlyclass.calendarfeatures.myquestion.MyQuestionActivity;
import com.zallazo.onlyclass.calendarfeatures.papercombination.PaperCombinedActivity;
import com.zallazo.onlyclass.course.activies.CourseLocalPreviewActivity;
import com.zallazo.onlyclass.playback.PlaybackActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

/**
 * The schedule tab and the user's courses (jobs 12-15, 18, 19), as the seeded student reaches them
 * from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
    /**
     * Captured once per class load, and every expectation is relative to it. Each lesson's date is
     * computed from its own offset rather than assumed to be TODAY, so a run just after midnight
     * places the now-30m lesson on the previous day.
     */
    private static final LocalDateTime NOW = LocalDateTime.now();
    private static final LocalDate TODAY = NOW.toLocalDate();
    /** The seed's lessons that start at now-30m, now+20m and now-10m, with the day each falls on. */
    private static final Map<String, LocalDate> NOW_LESSONS = Map.of("第3讲 轴对称", NOW.minusMinutes(30).toLocalDate(),
            "第4讲 等腰三角形", NOW.plusMinutes(20).toLocalDate(), "第3讲 轴对称（答疑）", NOW.minusMinutes(10).toLocalDate());

    @Test
    public void calendarMarksLessonDaysListsADaysLessonsAndSwitchesWeekAndMonth() throws Exception {
        Activity home = schedule();
        RecyclerView day = home.findViewById(R.id.home_course_day_list);
        List<String> todays = new ArrayList<>();
        // Only lessons dated today are expected in the day list when the tab opens. For example,
        // at 00:15 the now-30m lesson falls yesterday, so todays holds two names instead of three.
        NOW_LESSONS.forEach((name, date) -> {
            if (date.equals(TODAY)) {
                todays.add(name);
            }
        });
        // This waits instead of asserting because the list fills after the backend answers.
        // cardTexts scrolls each card into view, so cards below the fold are counted too.
        TestSupport.waitFor(() -> cardTexts(day).containsAll(todays));
        assertEquals("" + todays.size(), text(home, R.id.home_course_size_day));
        Set<LocalDate> lessonDays = new HashSet<>(NOW_LESSONS.values());
        // These are extra seeded lesson days a week before, three days before and a week after
        // today. Any of them outside the shown week simply has no cell among the seven expected.
        lessonDays.addAll(List.of(TODAY.minusDays(7), TODAY.minusDays(3), TODAY.plusDays(7)));
        MonthPager pager = home.findViewById(R.id.home_class_calendar_view);
        // The week view starts on Monday, so this is its first cell. For example, on Thursday the
        // 11th, monday is the 8th.
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        // Each cell compares as its day number plus "*" when marked, so both the dates and the
        // marks must match in order.
        TestSupport.waitFor(() -> marks(pager).equals(expectedMarks(monday, 7, lessonDays)));

        // This finds the first lesson-free day counting from Monday. If Monday and Tuesday hold
        // lessons, free becomes 2 and the Wednesday cell is tapped. The week needs at least one
        // free day, or cell() indexes past the seven cells.
        int free = 0;
        while (lessonDays.contains(monday.plusDays(free))) {
            free++;
        }
        cell(pager, free).performClick();
        // A day with no lessons shows the placeholder text, and the count label drops to "0".
        TestSupport.waitFor(() -> texts(day).contains("暂无课程"));
        assertEquals("0", text(home, R.id.home_course_size_day));

        // Cleared, to see the month view's reload of the selected day land before another day is tapped.
        ((TextView) home.findViewById(R.id.home_course_size_day)).setText("");
        // Switches the calendar from week view to month view.
        home.findViewById(R.id.home_switch_course_model_container).performClick();
        // The month grid begins on the Monday on or before the 1st, and 42 cells cover six rows of
        // seven. If the 1st is a Wednesday, first is the Monday two days earlier.
        LocalDate first = TODAY.withDayOfMonth(1).with(DayOfWeek.MONDAY);
        // The second condition waits for the count label to return to "0". That shows the month
        // view reloaded the still-selected free day, which was cleared above.
        TestSupport.waitFor(() -> marks(pager).equals(expectedMarks(first, 42, lessonDays))
                && "0".equals(text(home, R.id.home_course_size_day)));
        assertEquals(View.GONE, home.findViewById(R.id.course_calendar_features_container).getVisibility());
        // Today's cell index is its day distance from the grid's first cell. With first two days
        // before the 1st and today the 10th, the index is 9 + 2 = 11.
        cell(pager, (int) (TODAY.toEpochDay() - first.toEpochDay())).performClick();
        TestSupport.waitFor(() -> ("" + todays.size()).equals(text(home, R.id.home_course_size_day)));

        home.findViewById(R.id.home_backto_week_course).performClick();
        // The wait passes once the page shows a single row again.
        TestSupport.waitFor(() -> marks(pager).size() == 7);
        // The arrays are parallel: tapping the container at index i must open the activity named
        // at index i. Resolving through the package manager maps the started intent, even an
        // implicit one, to the activity class it reaches.
        String[] shortcuts = {MonthTestActivity.class.getName(), PaperCombinedActivity.class.getName(),
                ErrorCollectionActivity.class.getName(), MyQuestionActivity.class.getName(), MonthMissionActivity.class.getName()};
        int[] ids = {R.id.course_calendar_once_test_container, R.id.course_calendar_smart_paper_container,
                R.id.course_calendar_error_collection_container, R.id.course_calendar_my_question_container,
                R.id.course_calendar_month_mission_container};
        for (int i = 0; i < ids.length; i++) {
            // The containers were GONE in month view, so this checks they return in week view.
            assertTrue(home.findViewById(ids[i]).isShown());
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration reads only
            // the launch caused by its own click.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(shortcuts[i], home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
    }

    @Test
    public void myCoursesListByStateAndTheFilterNarrowsThem() throws Exception {
        Activity home = schedule();
        // Switches from the calendar to the course list tab.
        home.findViewById(R.id.home_tab_course_list_title).performClick();
        RecyclerView list = home.findViewById(R.id.course_list_main_recycler_view);
        TestSupport.waitFor(() -> texts(list).contains("初二数学同步直播课"));
        // The first card's texts in layout order begin with state, subject and course name. Index
        // 3 is not checked, and indexes 4 to 6 are the lesson count, the teacher label and the
        // entry button.
        assertEquals(List.of("进行中", "数学", "初二数学同步直播课"), texts(list).subList(0, 3));
        assertEquals(List.of("6节课", "王老师", "进入学习"), texts(list).subList(4, 7));
        // Switching to the recorded list and back checks that both list types load.
        home.findViewById(R.id.course_list_record_title).performClick();
        TestSupport.waitFor(() -> texts(list).contains("初二物理录播课"));
        home.findViewById(R.id.course_list_live_title).performClick();
        TestSupport.waitFor(() -> texts(list).contains("初二数学同步直播课"));

        // Opens the filter screen for a result. forResult then launches it so it can be driven
        // directly.
        home.findViewById(R.id.course_list_status_container).performClick();
        Started filter = forResult(home);
        RecyclerView subjects = filter.screen.findViewById(R.id.course_filtrate_subject_list);
        TestSupport.waitFor(() -> texts(subjects).contains("数学"));
        filter.screen.findViewById(R.id.course_filtrate_status_underway).performClick();
        find(subjects, "数学").performClick();
        // The confirm button is searched from the decor view because it is not under a known id.
        find(filter.screen.getWindow().getDecorView(), "确定").performClick();
        // The filter screen must have finished by now, and its result is handed back to the home
        // screen.
        filter.deliver(home);
        TestSupport.waitFor(() -> "数学".equals(text(home, R.id.course_list_filtrate_subject)));
        assertEquals("进行中", text(home, R.id.course_list_filtrate_status));
        TestSupport.waitFor(() -> texts(list).contains("初二数学同步直播课"));
        // With the subject and in-progress filters kept, the recorded list is expected to show
        // nothing.
        home.findViewById(R.id.course_list_record_title).performClick();
        TestSupport.waitFor(() -> texts(list).isEmpty());
    }

    @Test
    public void courseDetailShowsItsLessonsReportAndStageTests() throws Exception {
        Activity detail = courseDetail(schedule());
        assertEquals("初二数学同步直播课", text(detail, R.id.course_detail_course_name));
        TestSupport.waitFor(() -> "数学".equals(text(detail, R.id.course_detail_subject)));
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        // Waits for all six lessons of the seeded course, which are then checked in order.
        TestSupport.waitFor(() -> lessons.getAdapter().getItemCount() == 6);
        List<String> names = List.of("第1讲 全等三角形", "第2讲 角平分线", "第3讲 轴对称", "第3讲 轴对称（答疑）",
                "第4讲 等腰三角形", "第5讲 整式的乘法");
        for (int i = 0; i < names.size(); i++) {
            assertTrue(texts(item(lessons, i)).contains(names.get(i)));
        }

        // The first lesson's report button opens the preview screen, whose URL carries lesson id
        // 7001 and a token.
        find(item(lessons, 0), "报告").performClick();
        Activity report = TestSupport.next();
        assertEquals(PaperPreviewActivity.class, report.getClass());
        assertEquals("直播课学习报告", text(report, R.id.work_preview_tip));
        assertTrue(shadowOf((WebView) report.findViewById(R.id.home_work_preview_web)).getLastLoadedUrl()
                .contains("/report/class-report?lessonId=7001&token="));

        // The phase-test tab reuses the same RecyclerView for the stage tests.
        detail.findViewById(R.id.course_detail_phase_test).performClick();
        TestSupport.waitFor(() -> texts(lessons).contains("第一阶段测试"));
        // Indexes 0 and 2 of a row's texts are the test name and its button state. Index 1 is not
        // checked.
        assertEquals(List.of("第一阶段测试", "开始测试"), List.of(texts(item(lessons, 0)).get(0), texts(item(lessons, 0)).get(2)));
        assertEquals(List.of("第二阶段测试", "未开始"), List.of(texts(item(lessons, 1)).get(0), texts(item(lessons, 1)).get(2)));
        find(item(lessons, 0), "开始测试").performClick();
        // The test screen is started for a result. Its extras carry the test id, the scene type
        // and the related id.
        Intent test = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(List.of(4004, 2, 4501), List.of(test.getIntExtra("mouth_test_Key", -1),
                test.getIntExtra("sceneType", -1), test.getIntExtra("sceneRelationalId", -1)));
    }

    @Test
    public void handoutsPreviewPageByPageOrOnline() throws Exception {
        Activity detail = courseDetail(schedule());
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        TestSupport.waitFor(() -> lessons.getAdapter().getItemCount() == 6);
        // The fake backend's base URL is a prefix of every file URL below.
        String base = TestSupport.backend().url();

        find(item(lessons, 0), "资料").performClick();
        // The 资料 button opens a popup, and its handout row starts the page-by-page preview.
        popupRow(R.id.select_download_handouts).performClick();
        Activity files = TestSupport.next();
        assertEquals(CourseLocalPreviewActivity.class, files.getClass());
        WebView web = files.findViewById(R.id.course_preview_web);
        // The page counter shows the current page and "/" plus the total, here two files.
        assertEquals(List.of("第1讲讲义.pdf", "1", "/2"), List.of(text(files, R.id.course_preview_tip),
                text(files, R.id.course_now_page), text(files, R.id.course_all_page)));
        // Each PDF loads through the bundled asset page, with the file's URL passed as the query
        // string.
        assertEquals("file:///android_asset/index.html?" + base + "cos/cms/lesson/7001/note.pdf", shadowOf(web).getLastLoadedUrl());
        ((View) files.findViewById(R.id.course_next_preview).getParent()).performClick();
        assertEquals(List.of("第1讲讲义附页.pdf", "2"), List.of(text(files, R.id.course_preview_tip), text(files, R.id.course_now_page)));
        assertEquals("file:///android_asset/index.html?" + base + "cos/cms/lesson/7001/note-2.pdf", shadowOf(web).getLastLoadedUrl());
        ((View) files.findViewById(R.id.course_next_preview).getParent()).performClick();
        assertEquals("2", text(files, R.id.course_now_page));
        ((View) files.findViewById(R.id.course_last_preview).getParent()).performClick();
        assertEquals("第1讲讲义.pdf", text(files, R.id.course_preview_tip));

        // The URL is matched only as a prefix because the token follows "Bearer ".
        assertOnlinePreview(item(lessons, 1), R.id.select_download_handouts, "预览讲义",
                base + "cos/cms/lesson/7002/note.html?id=4201&Authorization=Bearer ");
        // Homework not yet handed in still shows its questions.
        assertOnlinePreview(item(lessons, 1), R.id.select_download_homework, "预览作业",
                base + "cos/cms/lesson/7002/homework.html?id=4202&Authorization=Bearer ");
    }

    /** Picks a row of the lesson's 资料 popup; the online preview shows the title and loads the page. */
    private static void assertOnlinePreview(View lesson, int row, String title, String urlStart) throws Exception {
        // Reopens the popup each time because choosing a row starts a new screen.
        find(lesson, "资料").performClick();
        popupRow(row).performClick();
        Activity online = TestSupport.next();
        assertEquals(title, text(online, R.id.work_preview_tip));
        // startsWith leaves room for the token appended after the "Bearer " prefix.
        assertTrue(shadowOf((WebView) online.findViewById(R.id.home_work_preview_web)).getLastLoadedUrl().startsWith(urlStart));
    }

    @Test
    public void startedLessonsEnterTheLiveRoomOrTheGenseeRoom() throws Exception {
        Activity home = schedule();
        RecyclerView day = home.findViewById(R.id.home_course_day_list);
        // Turns the week pager to the lesson's own week before tapping its day, since the lesson
        // may fall on a different day from today.
        showDay(home, NOW_LESSONS.get("第3讲 轴对称"));
        TestSupport.waitFor(() -> card(day, "第3讲 轴对称") != null);
        // The room fields are shared statics. Resetting them means the waits below can pass only
        // on values written by this click.
        LiveRoomConstants.ROOM_ID = 0;
        LiveRoomConstants.TOKEN = null;
        find(card(day, "第3讲 轴对称"), "进入课堂").performClick();
        TestSupport.waitFor(() -> LiveRoomConstants.ROOM_ID == 7003);
        assertEquals("10001", LiveRoomConstants.USER_ID);
        assertNotNull(LiveRoomConstants.TOKEN);
        // A one-element array lets the lambda keep state between polls. The |= keeps a match found
        // on an earlier poll, since each getNextStartedActivity call consumes an intent and other
        // launches may be queued ahead.
        boolean[] entered = new boolean[1];
        TestSupport.waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            entered[0] |= started != null && "com.zallazo.liveroom.interactlesson".equals(started.getAction());
            return entered[0];
        });

        // Reuses the same home screen, so the detail is opened from its course list tab.
        Activity detail = courseDetail(home);
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        TestSupport.waitFor(() -> lessons.getAdapter().getItemCount() == 6);
        // Item 3 is the Q&A lesson, which joins through the room shown in a toast instead of the
        // live room.
        find(item(lessons, 3), "进入课堂").performClick();
        assertGenseeJoined("live room", "7006");
    }

    /** The Gensee player was handed the lesson's room number, the Gensee host and the student's name. */
    private static void assertGenseeJoined(String what, String number) {
        // The toast is passed as the assertion message so a failure prints its whole text.
        String joined = ShadowToast.getTextOfLatestToast();
        assertTrue(joined, joined.contains(what) && joined.contains("learnhub.gensee.example #" + number)
                && joined.contains(" as 李明 "));
    }

    @Test
    public void finishedLessonsReplayInThePlayerOrGensee() throws Exception {
        Activity detail = courseDetail(schedule());
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        TestSupport.waitFor(() -> lessons.getAdapter().getItemCount() == 6);
        // Registers data source "v7001" as 60000 ms long so the shadow media player can prepare
        // the replay.
        addMediaInfo(DataSource.toDataSource("v7001"), new MediaInfo(60000, 0));

        find(item(lessons, 0), "观看回放").performClick();
        Activity player = TestSupport.next();
        assertEquals(PlaybackActivity.class, player.getClass());
        SuperPlayerView view = find(player.getWindow().getDecorView(), SuperPlayerView.class);
        // Waits for playback because the player prepares asynchronously.
        TestSupport.waitFor(() -> view.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING);
        assertNotNull(find(view, "第1讲 全等三角形"));
        // The duration is reported in seconds: 60000 ms becomes 60.
        assertEquals(60, view.getDuration());

        // The second lesson's replay goes through the room toast as a "recording" with room 7002.
        find(item(lessons, 1), "观看回放").performClick();
        assertGenseeJoined("recording", "7002");
    }

    // ---- how a user gets there ----

    /** The home screen of the logged-in student, on the schedule tab. */
    public static Activity schedule() throws Exception {
        // Logs in before the welcome screen starts, because the welcome screen decides where to go
        // next.
        TestSupport.logInAsStudent();
        // setup() runs the welcome screen's lifecycle. The home screen it starts is launched by
        // TestSupport.next().
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity home = TestSupport.next();
        home.findViewById(R.id.course_schedule_tab_layout).performClick();
        // The day list appears only once the schedule tab's content is inflated.
        TestSupport.waitFor(() -> home.findViewById(R.id.home_course_day_list) != null);
        return home;
    }

    /** The live course's detail, opened from the course list of the schedule tab. */
    public static Activity courseDetail(Activity home) throws Exception {
        home.findViewById(R.id.home_tab_course_list_title).performClick();
        RecyclerView list = home.findViewById(R.id.course_list_main_recycler_view);
        // Waits until a card's entry button is shown. find() then taps the first one in layout
        // order, which is the top card of the default list.
        TestSupport.waitFor(() -> texts(list).contains("进入学习"));
        find(list, "进入学习").performClick();
        return TestSupport.next();
    }

    /** A screen that was started for a result, launched, with a way to hand its result back. */
    static final class Started {
        /**
         * The launched screen the test drives.
         */
        final Activity screen;
        /**
         * The original request is kept so the result can be returned against it.
         */
        private final Intent request;

        Started(Activity screen, Intent request) {
            this.screen = screen;
            this.request = request;
        }

        /**
         * Valid only after the screen has finished. The screen's result code and intent are given
         * to the caller's onActivityResult for the original request, and the looper is then idled
         * so posted follow-up work runs.
         */
        void deliver(Activity caller) throws Exception {
            assertTrue(screen.isFinishing());
            shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Started forResult(Activity caller) throws Exception {
        // Takes the intent the caller started for a result. The application's queue is cleared
        // afterwards so later getNextStartedActivity calls see only newer launches.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return new Started(TestSupport.launch(request), request);
    }

    /** A row of the lesson-detail popup (download or upload choices). */
    public static View popupRow(int id) {
        // Reads the most recently shown popup. The row must be visible, not just present in its
        // layout.
        View row = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        assertTrue(row.isShown());
        return row;
    }

    // ---- what the user sees ----

    /** The row of a list at a position, scrolled into view. */
    public static View item(RecyclerView list, int position) throws Exception {
        // Scrolling alone does not bind the row, so this waits for a layout pass to create its
        // view holder.
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        // The id must belong to a TextView; any other view fails with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The non-empty texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is invisible or gone contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view with this text under a view; a tap on a text reaches its clickable container. */
    public static View find(View view, String text) {
        // Climbs from the matched text to its nearest clickable ancestor but stops at the search
        // root. If nothing in between is clickable, the root itself is returned.
        View found = findText(view, text);
        assertNotNull("no " + text, found);
        while (!found.isClickable() && found.getParent() instanceof View && found != view) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View findText(View view, String text) {
        return TestSupport.findText(view, text);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search that returns the first match, or null if none exists under
        // view.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- the calendar ----

    /** The calendar page shown: its visible day cells, row by row. */
    private static List<View> cells(MonthPager pager) {
        // The adapter cycles three page views, and the current item modulo 3 selects the one on
        // screen. For example, item 1001 maps to page 2.
        ViewGroup page = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        List<View> cells = new ArrayList<>();
        for (int row = 0; row < page.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) page.getChildAt(row);
            // Hidden rows are skipped, so indexes count only shown days: 7 in week view, more in
            // month view.
            for (int column = 0; week.getVisibility() == View.VISIBLE && column < week.getChildCount(); column++) {
                cells.add(week.getChildAt(column));
            }
        }
        return cells;
    }

    private static View cell(MonthPager pager, int index) {
        return cells(pager).get(index);
    }

    /** Taps a day in the week view of a schedule tab just opened, turning first to the day's week. */
    private static void showDay(Activity home, LocalDate date) {
        MonthPager pager = home.findViewById(R.id.home_class_calendar_view);
        // Counts days from this week's Monday. floorDiv gives the week offset and floorMod the
        // column, so -1 (last Sunday) becomes week -1, column 6. The pager must still be on the
        // current week.
        int days = (int) (date.toEpochDay() - TODAY.with(DayOfWeek.MONDAY).toEpochDay());
        pager.selectOtherMonth(Math.floorDiv(days, 7));
        cell(pager, Math.floorMod(days, 7)).performClick();
    }

    /** The texts of all the day's lesson cards, each scrolled into view. */
    private static List<String> cardTexts(RecyclerView day) throws Exception {
        List<String> texts = new ArrayList<>();
        // Each card is scrolled into view through item(), so cards off screen are read as well.
        for (int i = 0; i < day.getAdapter().getItemCount(); i++) {
            texts.addAll(texts(item(day, i)));
        }
        return texts;
    }

    /** The card of the day's lesson with that name, or null. */
    private static View card(RecyclerView day, String name) {
        // Only attached children are searched, so the card must be on screen. Null lets waitFor
        // keep polling.
        for (int i = 0; i < day.getChildCount(); i++) {
            if (texts(day.getChildAt(i)).contains(name)) {
                return day.getChildAt(i);
            }
        }
        return null;
    }

    /** For each shown cell, its day number and whether it is marked. */
    private static List<String> marks(MonthPager pager) {
        List<String> marks = new ArrayList<>();
        for (View cell : cells(pager)) {
            // Each shown cell becomes its day number, plus "*" when its mark is visible, for
            // example "15*".
            marks.add(((TextView) cell.findViewById(R.id.calendar_day_date)).getText()
                    + (cell.findViewById(R.id.calendar_day_mark).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return marks;
    }

    /**
     * Builds the same strings from dates. With first on Monday the 8th and a lesson on the 10th,
     * the list begins "8", "9", "10*".
     */
    private static List<String> expectedMarks(LocalDate first, int days, Set<LocalDate> lessonDays) {
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate date = first.plusDays(i);
            marks.add(date.getDayOfMonth() + (lessonDays.contains(date) ? "*" : ""));
        }
        return marks;
    }
}
