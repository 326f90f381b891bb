/*
 * Drives the homework screens of a live lesson through Robolectric: the course detail's lesson
 * list, the gallery picker's result, the submit screen and the corrected-homework screen. It
 * reuses the view finders of the schedule test. Each picture is written to the cache directory
 * with its own name as its bytes, so reading back a stored URL shows which file was uploaded.
 * UpLoadStateManager is a shared singleton whose image list the submit screen fills in the
 * background, so the first test waits on its size before reading it. Screens started for a result
 * are answered with receiveResult, as the system would answer them.
 */
package com.zallazo.onlyclass.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.course.activies.HomeworkPersonalDetailsActivity;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;


import static com.zallazo.onlyclass.course.ScheduleJobsTest.courseDetail;
import static com.zallazo.onlyclass.course.ScheduleJobsTest.find;
import static com.zallazo.onlyclass.course.ScheduleJobsTest.item;
import static com.zallazo.onlyclass.course.ScheduleJobsTest.popupRow;
import static com.zallazo.onlyclass.course.ScheduleJobsTest.schedule;
import static com.zallazo.onlyclass.course.ScheduleJobsTest.text;
import static com.zallazo.onlyclass.course.ScheduleJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

/**
 * Homework of a live lesson (jobs 16, 17): pictures picked, stored and handed in, and the corrected
 * homework with its voice comment; and the storage rule the upload rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    @Test
    public void twoPickedPicturesAreStoredAndHandedIn() throws Exception {
        // Lesson 1 shows its hand-in button (提交作业) only once the schedule data has loaded, so the
        // test waits for that text before clicking it.
        Activity detail = courseDetail(schedule());
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        TestSupport.waitFor(() -> texts(item(lessons, 1)).contains("提交作业"));
        find(item(lessons, 1), "提交作业").performClick();
        // The hand-in button opens a popup, and its gallery row starts the picker for a result;
        // that request is taken next so it can be answered with two pictures.
        popupRow(R.id.select_upload_homework_gallery).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(picture("page1.jpg"), picture("page2.jpg")));
        // The pictures go under PictureConfig's selection key, which is where the picker library
        // puts its result; the detail screen reacts by starting the submit screen for a result.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));

        // The submit screen's request is kept as it is, because the same intent is the key when
        // the submit screen's result is handed back later.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The screen is launched from a copy, so launching does not change the request intent that
        // is kept.
        Activity submit = TestSupport.launch(new Intent(request));
        assertEquals(HomeworSubmitActivity.class, submit.getClass());
        // Uploads finish in the background, and the list holds one URL per stored picture, so a
        // size of 2 means both pages are stored.
        TestSupport.waitFor(() -> UpLoadStateManager.get().getImageList().size() == 2);
        List<String> stored = new ArrayList<>();
        for (String url : UpLoadStateManager.get().getImageList()) {
            // Each stored URL is fetched, and its body is the picture's name because picture()
            // wrote the name as the file's bytes.
            stored.add(read(url));
        }
        // The names are sorted because the two uploads can finish in either order.
        assertEquals(List.of("page1.jpg", "page2.jpg"), stored.stream().sorted().collect(Collectors.toList()));
        submit.findViewById(R.id.homework_submit_btn).performClick();
        // On success the submit screen finishes itself, and the success toast is checked only
        // after that.
        TestSupport.waitFor(submit::isFinishing);
        assertEquals("作业上传成功！", ShadowToast.getTextOfLatestToast());
        // The submit screen's result code and intent are passed back against the kept request, so
        // the detail screen refreshes lesson 1.
        shadowOf(detail).receiveResult(request, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        // After the hand-in, the lesson's button becomes the view-correction one (查看批改), and
        // clicking it only shows a toast while the teacher has not yet corrected the work.
        TestSupport.waitFor(() -> texts(item(lessons, 1)).contains("查看批改"));
        find(item(lessons, 1), "查看批改").performClick();
        assertEquals("等待老师批改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingWithoutPicturesIsRefused() throws Exception {
        // The student is logged in directly, and the submit screen is started by its action with a
        // lesson id and an empty picture list, without going through the lesson list.
        TestSupport.logInAsStudent();
        Activity submit = TestSupport.launch(new Intent("com.zallazo.onlyclass.homework.homeworsubmitactivity")
                .putExtra("course_detail_lesson_id", 7002).putParcelableArrayListExtra("course_detail_lesson_selectList", new ArrayList<>()));
        // Once the list has an adapter, the screen's setup has run and the button's check can be
        // exercised.
        TestSupport.waitFor(() -> ((RecyclerView) submit.findViewById(R.id.homework_submit_list)).getAdapter() != null);
        submit.findViewById(R.id.homework_submit_btn).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // A refused hand-in keeps the screen open.
        assertFalse(submit.isFinishing());
    }

    @Test
    public void correctedHomeworkShowsScoreCommentPicturesAndPlaysTheVoiceComment() throws Exception {
        String base = TestSupport.backend().url();
        String voice = base + "cos/client/replay/comment/seed-7001.mp3";
        // The seeded voice comment's URL gets a 5000 ms duration for MediaPlayer and the same
        // value for MediaMetadataRetriever, so the voice row can show its length and playback can
        // start.
        addMediaInfo(DataSource.toDataSource(voice), new MediaInfo(5000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(voice), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Activity detail = courseDetail(schedule());
        RecyclerView lessons = detail.findViewById(R.id.course_detail_lesson_list);
        // Lesson 0 already carries corrected homework in the seed data.
        TestSupport.waitFor(() -> texts(item(lessons, 0)).contains("查看批改"));
        // The screen is opened, checked and destroyed twice, so the second visit checks that a new
        // screen still loads and plays after the first one was torn down.
        for (int visit = 0; visit < 2; visit++) {
            find(item(lessons, 0), "查看批改").performClick();
            // The click starts the screen through the application, and the next started intent is
            // used to build it through its whole lifecycle with setup().
            ActivityController<HomeworkPersonalDetailsActivity> screen = Robolectric.buildActivity(HomeworkPersonalDetailsActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            Activity homework = screen.get();
            // The score arrives with the homework data, so waiting for it comes before the name
            // and comment are read.
            TestSupport.waitFor(() -> "92".equals(text(homework, R.id.homework_student_score)));
            assertEquals("李明的作业", text(homework, R.id.someone_homework));
            assertEquals("步骤清楚，第3题注意辅助线。", text(homework, R.id.homework_comments_content));
            RecyclerView images = homework.findViewById(R.id.homework_image_list);
            TestSupport.waitFor(() -> images.getChildCount() == 1);
            RecyclerView voices = homework.findViewById(R.id.homework_voice_list);
            // The 5000 ms registered above shows as 5 seconds in the voice row's label (5’’).
            TestSupport.waitFor(() -> texts(voices).contains("5’’"));
            item(voices, 0).performClick();
            // Playback is checked on the shared MediaManager instance.
            TestSupport.waitFor(() -> MediaManager.getInstance(null).isPlaying());
            // The screen is paused, stopped and destroyed so that the second visit starts without
            // it.
            screen.pause().stop().destroy();
        }
    }

    /** A picture in the app's files, as the picker hands one over; its bytes are its name. */
    private static LocalMedia picture(String name) throws Exception {
        // The file goes into the app's cache directory, which the app can read like any picked
        // image.
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // The LocalMedia holds the file path and a JPEG mime type, although the bytes are only the
        // name.
        return new LocalMedia(file.getPath(), "image/jpeg");
    }

    private static String read(String url) throws Exception {
        // The stream comes from the URL itself, and try-with-resources closes it after all its
        // bytes are read as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
