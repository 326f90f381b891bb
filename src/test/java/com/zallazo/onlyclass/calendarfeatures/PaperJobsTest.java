/*
 * Robolectric tests that drive the schedule-tab screens as a logged-in student: month tests, the
 * month mission, the web test page, the month report, the error collection and composed papers.
 * Each test opens a screen by its intent action, taps shown texts and follows each newly started
 * screen with TestSupport.next, idling the main looper after every tap so posted work has run. Web
 * screens are checked through the last URL loaded into their WebView and driven by invoking the
 * page's "nativeBridge" postMessage by reflection. Results of screens started for a result are
 * handed back by hand with returnResult. Server data is read through DataManager with the shared
 * token, waiting for the asynchronous callback.
 */
package com.zallazo.onlyclass.calendarfeatures;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.calendarfeatures.dataBean.GeneratingDifficultBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordBean;
import com.zallazo.onlyclass.course.data.AnswerStateBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-30: month tests, month mission, test pages, reports, the error collection and composed papers. */
@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest {
    /**
     * Joined with a relative name to form the intent action; e.g. "month.MonthTestActivity"
     * becomes "com.zallazo.onlyclass.calendarfeatures.month.MonthTestActivity".
     */
    private static final String ACTIONS = "com.zallazo.onlyclass.calendarfeatures.";
    /**
     * Base of every expected page URL; the tests append the page route after the "#".
     */
    private static final String PAGES = "https://mobile.learnhub.example/#";

    @Before
    public void logIn() throws Exception {
        // Every test depends on this login: the expected URLs embed Constants.mToken, and each
        // DataManager request made through call passes it.
        TestSupport.logInAsStudent();
    }

    /** Opens a screen by the action that its schedule-tab shortcut starts. */
    private static Activity shortcut(String action) throws Exception {
        return TestSupport.launch(new Intent(ACTIONS + action));
    }

    /** The texts shown under a view, depth first. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its children, so the result matches
        // what a user sees, e.g. rows of a tab that is not selected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited in layout order, so an expected list follows the screen from
            // top to bottom, e.g. a row's title before its button label.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static TextView withText(View root, String text) {
        return TestSupport.findText(root, text);
    }

    /** Taps the shown text, once it is there: the tap reaches the view or the parent that handles it. */
    private static void tap(View root, String text) throws Exception {
        // The text may come from an asynchronous load, so withText can return null until the
        // answer has arrived.
        TestSupport.waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        // Climbs to the nearest ancestor with a click listener; at the top the parent is no longer
        // a View, the loop stops there, and tap(View) then fails if that view handles no click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static void tap(View view) {
        // performClick returns true only when a listener ran, so a tap that nothing handles fails
        // the test at once.
        assertTrue(view.performClick());
        // Runs what the click posted to the main thread, such as starting a screen or changing
        // views, before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits for a list to show the texts (as a user would wait for the answer), then compares. */
    private static void assertShows(List<String> expected, View view) throws Exception {
        try {
            // The texts must match exactly, in order and count; extra or missing rows keep the
            // wait going.
            TestSupport.waitFor(() -> expected.equals(texts(view)));
        } catch (AssertionError timedOut) {
            // After a timeout the comparison is repeated so the failure shows the expected and the
            // actual texts instead of a bare timeout.
            assertEquals(expected, texts(view));
        }
    }

    /** The empty-state tip of a list (the empty row's other views belong to other lists). */
    private static void assertShows(List<String> expected, View list, int tipId) throws Exception {
        // The tip exists only once the empty row has been bound, so looking it up without waiting
        // could return null.
        TestSupport.waitFor(() -> list.findViewById(tipId) != null);
        assertShows(expected, list.findViewById(tipId));
    }

    private static String loadedUrl(Activity activity, int webId) {
        return shadowOf((WebView) activity.findViewById(webId)).getLastLoadedUrl();
    }

    /** Calls the page's "nativeBridge" as the page's script does. */
    private static void postMessage(Activity activity, int webId, String name, String value) throws Exception {
        // The object the screen registered under "nativeBridge" with addJavascriptInterface; null
        // means the page never exposed the bridge.
        Object bridge = shadowOf((WebView) activity.findViewById(webId)).getJavascriptInterface("nativeBridge");
        assertNotNull(bridge);
        // Looked up by reflection, so the bridge needs a public postMessage taking exactly two
        // Strings, the message name and its value.
        Method method = bridge.getClass().getMethod("postMessage", String.class, String.class);
        method.invoke(bridge, name, value);
        // Handlers of a message may post work to the main thread; idling runs it before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity finished) {
        // The finished screen must have called finish; its result code and result intent are then
        // read from its shadow.
        assertTrue(finished.isFinishing());
        // The request code comes from the caller's own recorded start, so the caller receives the
        // code it asked with.
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowOf(View root, String text) {
        // Treats the text's direct parent as the row, which holds only when the text sits directly
        // inside the row layout that also holds the row's buttons.
        return (View) withText(root, text).getParent();
    }

    /**
     * Turns one asynchronous DataManager request into a return value: request gets the token and a
     * callback, and only the first successful answer is returned. A failure throws inside the
     * callback; if that never reaches the test, the wait below times out instead.
     */
    private static <T> T call(BiConsumer<String, DataManager.IDataCallback<T>> request) throws Exception {
        List<T> answers = new ArrayList<>();
        request.accept(Constants.mToken, new DataManager.IDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answers.add(data);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                throw new AssertionError(errorCode + " " + message);
            }
        });
        TestSupport.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private static RequestBody json(String json) {
        // JSON body with the media type kept in Constants.FORMAT_JSON, as the DataManager requests
        // below expect.
        return RequestBody.create(json, Constants.FORMAT_JSON);
    }

    @Test
    public void monthTestsListByStateAndFilterBySubject() throws Exception {
        Activity tests = shortcut("month.MonthTestActivity");
        RecyclerView list = tests.findViewById(R.id.work_correcting_list);
        // The default tab lists the tests still to be started.
        assertShows(List.of("初二物理第二次月测", "开始测试"), list);
        tap(root(tests), "批改中");
        assertShows(List.of("初二物理月测", "批改中"), list);
        tap(root(tests), "已完成");
        assertShows(List.of("初二数学月测", "查看答案", "查看报告"), list);

        tap(tests.findViewById(R.id.month_test_subject_area));
        // peek leaves the started request queued, so TestSupport.next can still open that screen
        // while the request code is kept for returnResult.
        ShadowActivity.IntentForResult request = shadowOf(tests).peekNextStartedActivityForResult();
        Activity subjects = TestSupport.next();
        assertShows(List.of("数学", "物理", "取消", "关闭", "确定"), root(subjects).findViewById(android.R.id.content));
        tap(root(subjects), "物理");
        // Choosing a subject changes its text colour, so differing colours show that 物理 is now the
        // marked choice.
        assertNotEquals(withText(root(subjects), "数学").getCurrentTextColor(), withText(root(subjects), "物理").getCurrentTextColor());
        tap(root(subjects), "确定");
        returnResult(tests, request, subjects);
        assertEquals("物理", ((TextView) tests.findViewById(R.id.mouth_test_work_subject)).getText().toString());
        // The 已完成 tab is still selected and holds only a 数学 test, so the 物理 filter leaves it empty
        // until 批改中 is chosen.
        assertShows(List.of("暂无测评"), list, R.id.course_empty_tip);
        tap(root(tests), "批改中");
        assertShows(List.of("初二物理月测", "批改中"), list);
    }

    @Test
    public void monthMissionRowOpensItsTestPage() throws Exception {
        Activity mission = shortcut("monthmission.MonthMissionActivity");
        RecyclerView list = mission.findViewById(R.id.month_mission_lists);
        // Each lesson row carries three buttons, 预习, 作业 and 上课, and the month test closes the
        // list.
        assertShows(List.of("初二物理录播课 初二 物理", "长度和时间的测量【基础】", "预习", "作业", "上课",
                "运动的描述【中等】", "预习", "作业", "上课", "声音的产生与传播【基础】", "预习", "作业", "上课",
                "初二物理第二次月测", "开始测试"), list);
        tap(root(mission), "开始测试");
        Activity page = TestSupport.next();
        // Same test page route as composed papers, but with sceneType 5 instead of 6.
        assertEquals(PAGES + "/test/studentId/10001/testId/4006/sceneType/5/sceneRelationalId/0/token/" + Constants.mToken,
                loadedUrl(page, R.id.paper_combination_result_web));
    }

    @Test
    public void testPageLoadsByTheUrlRulesAndSendsAPhotoBackToThePage() throws Exception {
        Activity tests = shortcut("month.MonthTestActivity");
        tap(root(tests), "开始测试");
        Activity page = TestSupport.next();
        int web = R.id.paper_combination_result_web;

        // Registers an activity for ACTION_IMAGE_CAPTURE with the default category, so the capture
        // intent the page starts resolves to a handler.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The id and subQuestionId sent here must come back as the first two arguments of the page
        // call checked below.
        postMessage(page, web, "otTest::disPatchUploadPhoto", "{\"id\":\"q7\",\"subQuestionId\":\"2\"}");
        // The upload message opens a popup window whose content holds the choices, 拍照 among them.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup, "拍照");
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        // The capture intent names an output Uri; the test plays the camera by writing the photo
        // to the file in filesDir named by that Uri's last path segment.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Starts with the JPEG start-of-image marker FF D8, followed by three arbitrary bytes that
        // must survive the upload unchanged.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(new File(page.getFilesDir(), output.getLastPathSegment()).toPath(), photo);
        // The result intent is empty, so the photo can only be found through the output file
        // written above.
        shadowOf(page).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, new Intent());
        WebView webView = page.findViewById(web);
        TestSupport.waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String call = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(call, call.startsWith("receivePhotoUploadMessage("));
        // Wrapping the call's argument list in brackets parses it as a JSON array; e.g.
        // receivePhotoUploadMessage("q7","2","http...") gives ["q7","2","http..."]. This needs
        // every argument to be a JSON literal.
        JSONArray arguments = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]");
        assertEquals("q7 2", arguments.getString(0) + " " + arguments.getString(1));
        // The third argument is a URL the uploaded photo can be read back from; its bytes must
        // equal the ones written.
        try (InputStream stored = new URL(arguments.getString(2)).openStream()) {
            assertArrayEquals(photo, stored.readAllBytes());
        }

        // The value is the reply id, which becomes part of the review route loaded into the same
        // WebView.
        postMessage(page, web, "otTest::disPatchGotoAnswer", "4601");
        assertEquals(PAGES + "/review/replyId/4601/token/" + Constants.mToken, loadedUrl(page, web));
        // Exiting finishes the page with RESULT_OK, so the screen that started it can refresh.
        postMessage(page, web, "otTest::disPatchExitTest", "");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void reportOpensAsAPreviewAndItsBridgeHandsOnKnowledgePoints() throws Exception {
        Activity tests = shortcut("month.MonthTestActivity");
        tap(root(tests), "已完成");
        tap(root(tests), "查看报告");
        Activity report = TestSupport.next();
        int web = R.id.home_work_preview_web;
        // Unlike the path-style routes, the report takes its values as a query string, so the
        // token is URI-encoded.
        assertEquals(PAGES + "/report/month-report?paperAnswerAndCorrectId=4601&token=" + Uri.encode(Constants.mToken),
                loadedUrl(report, web));
        assertEquals("每月一测", ((TextView) report.findViewById(R.id.work_preview_tip)).getText().toString());

        // One knowledge point in the payload finishes the report and opens the chosen-points
        // screen counting 1.
        postMessage(report, web, "otTest::disPatchKnowLedgePointTreeData", "{\"data\":[{\"id\":\"2112\",\"title\":\"角平分线\"}]}");
        assertTrue(report.isFinishing());
        Activity chosen = TestSupport.next();
        assertEquals("共选1个知识点", ((TextView) chosen.findViewById(R.id.chosen_point_count)).getText().toString());
        assertNotNull(withText(root(chosen), "角平分线"));
        tap(root(chosen), "下一步");
        Activity generating = TestSupport.next();
        ((RatingBar) generating.findViewById(R.id.paper_combination_generating_difficulty_state)).setRating(3);
        RecyclerView types = generating.findViewById(R.id.paper_combination_generating_lists);
        TestSupport.waitFor(() -> types.getChildCount() > 0);
        // Adds one question of the first listed type, enough for 生成试卷 to pass its count check.
        tap(types.getChildAt(0).findViewById(R.id.combination_paper_num_plus));
        tap(root(generating), "生成试卷");
        tap(root(generating), "生成试卷");
        // The test page is started from the application context, so the check waits there and
        // compares only the intent's action.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void errorCollectionShowsTotalsAndOpensASubjectAndADetail() throws Exception {
        Activity collection = shortcut("collection.ErrorCollectionActivity");
        // One heading for the study phase, then each subject with its count of collected mistakes.
        assertShows(List.of("初中", "初中数学", "2", "初中物理", "2"), collection.findViewById(R.id.error_collection_target_list));
        tap(root(collection), "初中物理");
        Activity subject = TestSupport.next();
        int web = R.id.collection_detail_knowledge_web;
        assertEquals("初中物理", ((TextView) subject.findViewById(R.id.collection_detail_subject)).getText().toString());
        // The study phase and subject codes of the tapped row go into the page route.
        assertEquals(PAGES + "/mistakes/studentId/10001/studyPhaseCode/p0002/subjectCode/s0004/token/" + Constants.mToken,
                loadedUrl(subject, web));

        // replyId and questionId from the message are copied into the detail page's route.
        postMessage(subject, web, "otTest::disPatchGotoMistakeDetails", "{\"replyId\":4602,\"questionId\":8}");
        ShadowActivity.IntentForResult request = shadowOf(subject).peekNextStartedActivityForResult();
        Activity detail = TestSupport.next();
        assertEquals(PAGES + "/mistakes-details/replyId/4602/questionId/8/studentId/10001/token/" + Constants.mToken,
                loadedUrl(detail, R.id.error_collection_web));
        // The exit message finishes the detail screen; returnResult asserts that before passing
        // its result back.
        postMessage(detail, R.id.error_collection_web, "otTest::disPatchExitMistakeDetails", "");
        returnResult(subject, request, detail);
    }

    @Test
    public void composingAPaperFromTwoPointsOpensItsTestPage() throws Exception {
        Activity combined = shortcut("papercombination.PaperCombinedActivity");
        assertShows(List.of("初中", "初中数学", "初中物理"), combined.findViewById(R.id.paper_combination_target_list));
        tap(root(combined), "初中数学");
        Activity points = TestSupport.next();
        assertEquals("初中数学", ((TextView) points.findViewById(R.id.work_preview_tip)).getText().toString());
        // Expands 三角形 so its child points get rows that can be picked.
        tap(rowOf(root(points), "三角形").findViewById(R.id.course_shrink_button));
        tap(rowOf(root(points), "全等三角形").findViewById(R.id.leaf_classify_course_pick));
        tap(rowOf(root(points), "角平分线").findViewById(R.id.leaf_classify_course_pick));
        // The button label counts picked points, so two picks give （2）.
        tap(root(points), "已选知识点（2）");
        Activity chosen = TestSupport.next();
        assertEquals("共选2个知识点", ((TextView) chosen.findViewById(R.id.chosen_point_count)).getText().toString());
        tap(root(chosen), "下一步");
        Activity generating = TestSupport.next();

        // No difficulty set yet, so generating stops at a toast.
        tap(root(generating), "生成试卷");
        assertEquals("请选择题目难度", ShadowToast.getTextOfLatestToast());
        ((RatingBar) generating.findViewById(R.id.paper_combination_generating_difficulty_state)).setRating(3);
        RecyclerView types = generating.findViewById(R.id.paper_combination_generating_lists);
        // Each question type row shows its name, how many questions are available and the chosen
        // count, starting at 0.
        assertShows(List.of("多选题", "(共3道题)", "0", "填空题", "(共1道题)", "0", "判断题", "(共1道题)", "0"), types);
        tap(root(generating), "生成试卷");
        assertEquals("请选择题目数量", ShadowToast.getTextOfLatestToast());
        tap(rowOf(types, "多选题").findViewById(R.id.combination_paper_num_plus));
        tap(rowOf(types, "多选题").findViewById(R.id.combination_paper_num_plus));
        tap(rowOf(types, "多选题").findViewById(R.id.combination_paper_num_plus));
        tap(rowOf(types, "判断题").findViewById(R.id.combination_paper_num_plus));
        // Three 多选题 and one 判断题 give the total 共4道.
        assertEquals("共4道", ((TextView) generating.findViewById(R.id.paper_combination_generating_paper_total)).getText().toString());
        tap(root(generating), "生成试卷");
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = TestSupport.next();

        // The first record of page one, at size 1, is taken to be the paper just composed.
        RecordBean.DataBean.ListBean paper = this.<RecordBean>call((token, cb) -> DataManager.getInstance().getRecordInfo(
                json("{\"pageNum\":1,\"pageSize\":1}"), token, cb)).getData().getList().get(0);
        assertEquals("初中数学智能组卷", paper.getTestPapersName());
        assertEquals(PAGES + "/test/studentId/10001/testId/" + paper.getId() + "/sceneType/6/sceneRelationalId/0/token/"
                + Constants.mToken, loadedUrl(page, R.id.paper_combination_result_web));
        AnswerStateBean reply = call((token, cb) -> DataManager.getInstance().getCourseState(
                json("{\"id\":" + paper.getId() + ",\"sceneType\":6,\"sceneRelationalId\":0}"), token, cb));
        // The reply state of the new paper, asked with sceneType 6, shows that opening the page
        // created a reply.
        assertTrue("the test page starts the reply to the new paper", reply.getData().getAnswerAndCorrectId() > 0);
    }

    @Test
    public void composedPaperRecordsPageThroughAllPapers() throws Exception {
        // Composes twelve papers, eleven 数学 (s0002, point 2121) and then one 物理 (s0004, point
        // 3111), so the 物理 paper is the newest.
        for (int i = 0; i < 12; i++) {
            String subject = i < 11 ? "s0002" : "s0004";
            String point = i < 11 ? "2121" : "3111";
            this.<GeneratingDifficultBean>call((token, cb) -> DataManager.getInstance().getPaperGeneratingDifficultInfo(json("{\"studyPhase\":\"p0002\","
                    + "\"subject\":\"" + subject + "\",\"knowledgeIds\":[\"" + point + "\"],\"difficultLevel\":2,\"questionNum\":1,"
                    + "\"questionTypeNumList\":[{\"questionType\":1,\"num\":1}]}"), token, cb));
        }
        // The total includes papers composed by earlier requests, not only the twelve above.
        int total = this.<RecordBean>call((token, cb) -> DataManager.getInstance().getRecordInfo(
                json("{\"pageNum\":1,\"pageSize\":1}"), token, cb)).getData().getTotal();

        Activity combined = shortcut("papercombination.PaperCombinedActivity");
        tap(combined.findViewById(R.id.paper_combination_record_list_btn));
        Activity records = TestSupport.next();
        RecyclerView list = records.findViewById(R.id.paper_combination_record_lists);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The first page holds ten records, and the trailing loading row makes eleven items.
        assertEquals("ten records and the loading row", 11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        // Scrolling to the loading row loads the next page; e.g. 13 records settle at 13 items,
        // while 25 or more reach 20.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == Math.min(total, 20));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View newest = list.getLayoutManager().findViewByPosition(0);
        // The newest paper, composed last, is the 物理 one, showing its name and then its subject.
        assertEquals("初中物理智能组卷", texts(newest).get(0));
        assertEquals("初中物理", texts(newest).get(1));
        tap(newest, "开始测试");
        Activity page = TestSupport.next();
        // Any numeric test id is accepted, since the id depends on how many papers exist.
        assertTrue(loadedUrl(page, R.id.paper_combination_result_web).matches(
                ".*/testId/\\d+/sceneType/6/sceneRelationalId/0/token/.*"));
    }
}
