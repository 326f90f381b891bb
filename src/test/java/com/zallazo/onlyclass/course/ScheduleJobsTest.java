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
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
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
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void calendarMarksLessonDaysListsADaysLessonsAndSwitchesWeekAndMonth() throws Exception {
        Activity home = schedule();
        RecyclerView day = home.findViewById(R.id.home_course_day_list);
        until(() -> texts(day).contains("第3讲 轴对称") && texts(day).contains("第3讲 轴对称（答疑）"));
        assertEquals("3", text(home, R.id.home_course_size_day));
        Set<LocalDate> lessonDays = Set.of(TODAY.minusDays(7), TODAY.minusDays(3), TODAY, TODAY.plusDays(7));
        MonthPager pager = home.findViewById(R.id.home_class_calendar_view);
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        until(() -> marks(pager).equals(expectedMarks(monday, 7, lessonDays)));

        int free = 0;
        while (lessonDays.contains(monday.plusDays(free))) {
            free++;
        }
        cell(pager, free).performClick();
        until(() -> texts(day).contains("暂无课程"));
        assertEquals("0", text(home, R.id.home_course_size_day));

        home.findViewById(R.id.home_switch_course_model_container).performClick();
        LocalDate first = TODAY.withDayOfMonth(1).with(DayOfWeek.MONDAY);
        until(() -> marks(pager).equals(expectedMarks(first, 42, lessonDays)));
        assertEquals(View.GONE, home.findViewById(R.id.course_calendar_features_container).getVisibility());
        cell(pager, (int) (TODAY.toEpochDay() - first.toEpochDay())).performClick();
        until(() -> texts(day).contains("第3讲 轴对称"));

        home.findViewById(R.id.home_backto_week_course).performClick();
        until(() -> marks(pager).size() == 7);
        String[] shortcuts = {MonthTestActivity.class.getName(), PaperCombinedActivity.class.getName(),
                ErrorCollectionActivity.class.getName(), MyQuestionActivity.class.getName(), MonthMissionActivity.class.getName()};
        int[] ids = {R.id.course_calendar_once_test_container, R.id.course_calendar_smart_paper_container,
                R.id.course_calendar_error_collection_container, R.id.course_calendar_my_question_container,
                R.id.course_calendar_month_mission_container};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(home.findViewById(ids[i]).isShown());
            home.findViewById(ids[i]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(shortcuts[i], home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
    }

    @Test
    public void myCoursesListByStateAndTheFilterNarrowsThem() throws Exception {
        Activity home = schedule();
        home.findViewById(R.id.home_tab_course_list_title).performClick();
        RecyclerView list = home.findViewById(R.id.course_list_main_recycler_view);
        until(() -> texts(list).contains("初二数学同步直播课"));
        assertEquals(List.of("进行中", "数学", "初二数学同步直播课"), texts(list).subList(0, 3));
        assertEquals(List.of("6节课", "王老师", "进入学习"), texts(list).subList(4, 7));
        home.findViewById(R.id.course_list_record_title).performClick();
        until(() -> texts(list).contains("初二物理录播课"));
        home.findViewById(R.id.course_list_live_title).performClick();
        until(() -> texts(list).contains("初二数学同步直播课"));

        home.findViewById(R.id.course_list_status_container).performClick();
        Started filter = forResult(home);
        RecyclerView subjects = filter.screen.findViewById(R.id.course_filtrate_subject_list);
        until(() -> texts(subjects).contains("数学"));
        filter.screen.findViewById(R.id.course_filtrate_status_underway).performClick();
        find(subjects, "数学").performClick();
        find(filter.screen.getWindow().getDecorView(), "确定").performClick();
        filter.deliver(home);
        until(() -> "数学".equals(text(home, R.id.course_list_filtrate_subject)));
        assertEquals("进行中", text(home, R.id.course_list_filtrate_status));
        until(() -> texts(list).contains("初二数学同步直播课"));
        home.findViewById(R.id.course_list_record_title).performClick();
        until(() -> texts(list).isEmpty());
    }

    @Test
    public void courseDetailShowsItsLessonsReportAndStageTests() throws Exception {
        Activity detail = courseDetail(schedule());
        assertEquals("初二数学同步直播课", text(detail, R.id.course_detail_course_name));
        until(() -> "数学".equals(text(detail, R.id.course_detail_subject)));
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        until(() -> lessons.getAdapter().getItemCount() == 6);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            names.add(texts(item(lessons, i)).get(2));
        }
        assertEquals(List.of("第1讲 全等三角形", "第2讲 角平分线", "第3讲 轴对称", "第3讲 轴对称（答疑）",
                "第4讲 等腰三角形", "第5讲 整式的乘法"), names);

        find(item(lessons, 0), "报告").performClick();
        Activity report = TestSupport.next();
        assertEquals(PaperPreviewActivity.class, report.getClass());
        assertEquals("直播课学习报告", text(report, R.id.work_preview_tip));
        assertTrue(shadowOf((WebView) report.findViewById(R.id.home_work_preview_web)).getLastLoadedUrl()
                .contains("/report/class-report?lessonId=7001&token="));

        detail.findViewById(R.id.course_detail_phase_test).performClick();
        until(() -> texts(lessons).contains("第一阶段测试"));
        assertEquals(List.of("第一阶段测试", "开始测试"), List.of(texts(item(lessons, 0)).get(0), texts(item(lessons, 0)).get(2)));
        assertEquals(List.of("第二阶段测试", "未开始"), List.of(texts(item(lessons, 1)).get(0), texts(item(lessons, 1)).get(2)));
        find(item(lessons, 0), "开始测试").performClick();
        Intent test = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(List.of(4004, 2, 4501), List.of(test.getIntExtra("mouth_test_Key", -1),
                test.getIntExtra("sceneType", -1), test.getIntExtra("sceneRelationalId", -1)));
    }

    @Test
    public void handoutsPreviewPageByPageOrOnline() throws Exception {
        Activity detail = courseDetail(schedule());
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        until(() -> lessons.getAdapter().getItemCount() == 6);
        String base = TestSupport.backend().url();

        find(item(lessons, 0), "资料").performClick();
        popupRow(R.id.select_download_handouts).performClick();
        Activity files = TestSupport.next();
        assertEquals(CourseLocalPreviewActivity.class, files.getClass());
        WebView web = files.findViewById(R.id.course_preview_web);
        assertEquals(List.of("第1讲讲义.pdf", "1", "/2"), List.of(text(files, R.id.course_preview_tip),
                text(files, R.id.course_now_page), text(files, R.id.course_all_page)));
        assertEquals("file:///android_asset/index.html?" + base + "cos/cms/lesson/7001/note.pdf", shadowOf(web).getLastLoadedUrl());
        ((View) files.findViewById(R.id.course_next_preview).getParent()).performClick();
        assertEquals(List.of("第1讲讲义附页.pdf", "2"), List.of(text(files, R.id.course_preview_tip), text(files, R.id.course_now_page)));
        assertEquals("file:///android_asset/index.html?" + base + "cos/cms/lesson/7001/note-2.pdf", shadowOf(web).getLastLoadedUrl());
        ((View) files.findViewById(R.id.course_next_preview).getParent()).performClick();
        assertEquals("2", text(files, R.id.course_now_page));
        ((View) files.findViewById(R.id.course_last_preview).getParent()).performClick();
        assertEquals("第1讲讲义.pdf", text(files, R.id.course_preview_tip));

        find(item(lessons, 1), "资料").performClick();
        popupRow(R.id.select_download_handouts).performClick();
        Activity online = TestSupport.next();
        assertEquals("预览讲义", text(online, R.id.work_preview_tip));
        assertTrue(shadowOf((WebView) online.findViewById(R.id.home_work_preview_web)).getLastLoadedUrl()
                .startsWith(base + "cos/cms/lesson/7002/note.html?id=4201&Authorization=Bearer "));
    }

    @Test
    public void startedLessonsEnterTheLiveRoomOrTheGenseeRoom() throws Exception {
        Activity home = schedule();
        RecyclerView day = home.findViewById(R.id.home_course_day_list);
        until(() -> texts(day).contains("第3讲 轴对称（答疑）"));
        LiveRoomConstants.ROOM_ID = 0;
        LiveRoomConstants.TOKEN = null;
        find(day.getChildAt(0), "进入课堂").performClick();
        until(() -> LiveRoomConstants.ROOM_ID == 7003);
        assertEquals("10001", LiveRoomConstants.USER_ID);
        assertNotNull(LiveRoomConstants.TOKEN);
        boolean[] entered = new boolean[1];
        until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            entered[0] |= started != null && "com.zallazo.liveroom.interactlesson".equals(started.getAction());
            return entered[0];
        });

        find(day.getChildAt(1), "进入课堂").performClick();
        assertEquals("Would join live room: TRAINING learnhub.gensee.example #7006 as 李明 (user 50000010001,"
                + " account null, password none, join token set, k none)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedLessonsReplayInThePlayerOrGensee() throws Exception {
        Activity detail = courseDetail(schedule());
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        until(() -> lessons.getAdapter().getItemCount() == 6);
        addMediaInfo(DataSource.toDataSource("v7001"), new MediaInfo(60000, 0));

        find(item(lessons, 0), "观看回放").performClick();
        Activity player = TestSupport.next();
        assertEquals(PlaybackActivity.class, player.getClass());
        SuperPlayerView view = find(player.getWindow().getDecorView(), SuperPlayerView.class);
        until(() -> view.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING);
        assertNotNull(find(view, "第1讲 全等三角形"));
        assertEquals(60, view.getDuration());

        find(item(lessons, 1), "观看回放").performClick();
        assertEquals("Would join recording: TRAINING learnhub.gensee.example #7002 as 李明 (user 50000010001,"
                + " account null, password none, join token set, k none)", ShadowToast.getTextOfLatestToast());
    }

    // ---- how a user gets there ----

    /** The home screen of the logged-in student, on the schedule tab. */
    public static Activity schedule() throws Exception {
        TestSupport.logInAsStudent();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity home = TestSupport.next();
        home.findViewById(R.id.course_schedule_tab_layout).performClick();
        until(() -> home.findViewById(R.id.home_course_day_list) != null);
        return home;
    }

    /** The live course's detail, opened from the course list of the schedule tab. */
    public static Activity courseDetail(Activity home) throws Exception {
        home.findViewById(R.id.home_tab_course_list_title).performClick();
        RecyclerView list = home.findViewById(R.id.course_list_main_recycler_view);
        until(() -> texts(list).contains("进入学习"));
        find(list, "进入学习").performClick();
        return TestSupport.next();
    }

    /** A screen that was started for a result, launched, with a way to hand its result back. */
    static final class Started {
        final Activity screen;
        private final Intent request;

        Started(Activity screen, Intent request) {
            this.screen = screen;
            this.request = request;
        }

        void deliver(Activity caller) throws Exception {
            assertTrue(screen.isFinishing());
            shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            until(() -> true);
        }
    }

    static Started forResult(Activity caller) throws Exception {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return new Started(TestSupport.launch(request), request);
    }

    /** A row of the lesson-detail popup (download or upload choices). */
    public static View popupRow(int id) {
        View row = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        assertTrue(row.isShown());
        return row;
    }

    // ---- what the user sees ----

    /** Runs the main looper, its clock moving on, until the condition holds (HTTP answers and layouts). */
    public static void until(Check condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!condition.holds() && System.currentTimeMillis() < end);
        assertTrue("timed out", condition.holds());
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    /** The row of a list at a position, scrolled into view. */
    public static View item(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The non-empty texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view with this text under a view; a tap on a text reaches its clickable container. */
    public static View find(View view, String text) {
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
        ViewGroup page = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        List<View> cells = new ArrayList<>();
        for (int row = 0; row < page.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) page.getChildAt(row);
            for (int column = 0; week.getVisibility() == View.VISIBLE && column < week.getChildCount(); column++) {
                cells.add(week.getChildAt(column));
            }
        }
        return cells;
    }

    private static View cell(MonthPager pager, int index) {
        return cells(pager).get(index);
    }

    /** For each shown cell, its day number and whether it is marked. */
    private static List<String> marks(MonthPager pager) {
        List<String> marks = new ArrayList<>();
        for (View cell : cells(pager)) {
            marks.add(((TextView) cell.findViewById(R.id.calendar_day_date)).getText()
                    + (cell.findViewById(R.id.calendar_day_mark).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return marks;
    }

    private static List<String> expectedMarks(LocalDate first, int days, Set<LocalDate> lessonDays) {
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate date = first.plusDays(i);
            marks.add(date.getDayOfMonth() + (lessonDays.contains(date) ? "*" : ""));
        }
        return marks;
    }
}
