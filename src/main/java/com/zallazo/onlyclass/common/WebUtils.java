/*
 * Builds the addresses of the app's web pages and loads them into a ProgressWebView.
 * initWebSettings configures the view. The entry methods read a source tag and intent extras, pick
 * a route, and join the base from urlAdaptating, a hash route made of path segments, and the
 * session token from Constants.mToken at the end. Routes that name a student also read
 * Constants.mUserInfo, so both globals must be set before those methods run. Each URL that gets
 * logged first goes through hideToken, so the raw token does not reach the log; startPaperAnswer
 * loads its URL without logging it.
 */
package com.zallazo.onlyclass.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PhaseInfo;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;
import com.zallazo.onlyclass.utils.ToolsUtils;

public class WebUtils {

    private static final String TAG = WebUtils.class.getSimpleName();

    public static final int SUBMIT_REQUEST = 1;
    /**
     * Appended to the app's internal files directory in initWebSettings; the leading slash
     * supplies the path separator.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    public static final String TEST_ID = "testId";

    public static final String SCENE_TYPE = "sceneType";
    public static final String SCENE_RELATIONAL_ID = "sceneRelationalId";//课程ID，测试TestId/错题回顾testId/无

    /**
     * Intent extra keys read by setWebPaper and startPreviewOnlineWeb. The stored type must match
     * the getter used, because Android returns the default value for a key that holds another
     * type.
     */
    public static final String MOUTH_TEST = "mouth_test_Key";
    public static final String TEST_REPORT = "test_report_Key";
    public static final String MOUTH_REPLY = "mouth_reply_Key";
    public static final String REPORT_NAME = "report_name";
    public static final String PAPER_COMBINATION = "paper_combination";//试卷组合
    public static final String PAPER_COMBINATION_TITLE = "paper_combination_title";//试卷组合
    public static final String ABILITY_REPORT = "ability_report_Key";//能力测试报告
    public static final String PAPER_GENERATING = "paper_generating";//试卷生成
    public static final String SMART_IDS = "smart_ids";//智能推荐（考点对应Id）

    public static final String MONTH_ONLINE_ID = "month_online_id";
    public static final String MONTH_ONLINE_URL = "month_online_url";//点绘评测、人物绘图
    public static final String GRADE_VALUE_SCREEN = "grade_value_screen";//报告筛选id跳转web
    public static final String GRADE_CODE_SCREEN = "grade_code_screen";//报告筛选code跳转web

    public static final String WEB_START_FROM = "web_start_from";
    /**
     * The START_FROM_* values are the webFrom tags compared with equals in setWebPaper and
     * startPreviewOnlineWeb. A tag that matches none of the branches loads nothing and leaves the
     * view as it was.
     */
    public static final String START_FROM_MOUTH_TEST = "start_from_mouth_test";
    public static final String START_FROM_TEST_REPORT = "start_from_test_report";
    public static final String START_FROM_PAPER_COMBINATION = "start_from_paper_combination";
    public static final String START_FROM_ABILITY_REPORT = "start_from_ability_report";
    public static final String START_FROM_PAPER_GENERATING = "start_from_paper_generating";

    public static final String START_FROM_MOUTH_TEST_ONLINE = "start_from_month_test_online";
    public static final String START_FROM_PREVIEW_ONLINE = "start_from_preview_online";
    public static final String COURSE_MULTI_PREVIEW = "courseMultiPreview";

    public static final String START_FROM_PDF_PATH = "start_from_pdf_path";
    /**
     * Holds the same string as START_FROM_PDF_PATH, and START_FROM_WORD_NAME likewise equals
     * START_FROM_PDF_NAME. The PDF and Word keys therefore address the same intent extra, and a
     * value put under one is read back under the other.
     */
    public static final String START_FROM_WORD_PATH = "start_from_pdf_path";
    public static final String START_FROM_PDF_NAME = "start_from_pdf_name";
    public static final String START_FROM_WORD_NAME = "start_from_pdf_name";
    public static final String WEB_PREVIEW_NAME = "web_preview_name";

    public static final String CHOSEN_POINT = "chosen_point_info";

    public static final String sMouthTestDevBaseUrl = "https://devmobile.learnhub.example/#";
    public static final String sPaperPrdBaseUrl = "https://mobile.learnhub.example/#";
    public static final String sTestBaseCombinationUrl = "https://test.mobile.learnhub.example/#";

    /**
     * One shared instance in static state, visible to every caller in the process for as long as
     * the class stays loaded.
     */
    public static PhaseInfo sPhaseInfo = new PhaseInfo();

    /**
     * Creates a new Gson for each call and maps the JSON onto the given class; malformed JSON
     * throws JsonSyntaxException to the caller.
     */
    public static <T> T parseKnowageTreeBean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Must run before any entry method loads a page, so that JavaScript, DOM storage and the cache
     * are already on for that first load.
     */
    public static void initWebSettings(ProgressWebView webView, Context context) {
        // A plain WebViewClient keeps navigation inside this WebView rather than handing links to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The same folder serves as both database path and app cache path. For example, if
        // getFilesDir() returns /data/user/0/pkg/files, both point to
        // /data/user/0/pkg/files/webcache.
        String cachePath = context.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        Log.i("cachePath", cachePath);
        settings.setDatabasePath(cachePath);
        settings.setAppCachePath(cachePath);
        settings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21. The guard keeps older devices from calling
        // a method they lack, so those devices keep their default mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * 三个入口-----不同的webUrl
     *
     * @param webIntent
     */
    public static void setWebPaper(String webFrom, Intent webIntent, ProgressWebView mWebView) {

        // A null intent returns at once and nothing is loaded.
        if (webIntent == null) return;

        Long testId1, relationId1;
        Log.d(TAG, "setWeb  webFrom " + webFrom);
        // A MOUTH_TEST extra opens the test paper. Only when it is absent does the method fall
        // back to the reply page keyed by MOUTH_REPLY.
        if (WebUtils.START_FROM_MOUTH_TEST.equals(webFrom)) {
            int mouthTestKey = webIntent.getIntExtra(WebUtils.MOUTH_TEST, -1);
            if (mouthTestKey != -1) {
                setTestPaper(mWebView, mouthTestKey, webIntent);
            } else {
                // MOUTH_REPLY is read as an int and then as a long. Android returns the default
                // for the type it was not stored as, so only the read matching the caller's type
                // normally passes the -1 check and loads.
                int mouthReplyKey = webIntent.getIntExtra(WebUtils.MOUTH_REPLY, -1);
                if (mouthReplyKey != -1) {
                    startReplyIdWeb(mouthReplyKey + "", mWebView);
                }

                long test = webIntent.getLongExtra(WebUtils.MOUTH_REPLY, -1);
                if (test != -1) {
                    startReplyIdWeb(test + "", mWebView);
                }
            }

        } else if (WebUtils.START_FROM_PAPER_GENERATING.equals(webFrom)) {
            // The PAPER_GENERATING value serves as the test id. setTestPaper then reads the scene
            // type and relation id from this same intent as int extras.
            int testID = webIntent.getIntExtra(WebUtils.PAPER_GENERATING, -1);
            if (testID != -1) {
                setTestPaper(mWebView, testID, webIntent);
            }
        } else if (WebUtils.START_FROM_ABILITY_REPORT.equals(webFrom)) {
            //能力测试报告
            testId1 = webIntent.getLongExtra(WebUtils.TEST_ID, -1);
            // Here SCENE_RELATIONAL_ID is read as a long, while setTestPaper reads the same key as
            // an int, so the caller has to store it in the type this branch expects.
            relationId1 = webIntent.getLongExtra(WebUtils.SCENE_RELATIONAL_ID, -1);

            // Both ids must be present. If either is missing, the -1 default blocks the load.
            if (testId1 != -1 && relationId1 != -1) {
                setAbilityTest(mWebView, testId1, relationId1);
            }

        }
    }

    private static void startReplyIdWeb(String testId, ProgressWebView mWebView) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(urlAdaptating()).append("/review/replyId/").append(testId).append("/").append("token/")
                .append(Constants.mToken);
        Log.d(TAG, "setWebPaper is " + hideToken(stringBuilder.toString(), Constants.mToken));
        mWebView.loadUrl(stringBuilder.toString());
    }


    /**
     * Handles the remaining source tags and also sets the toolbar title. A null mIntent is not
     * checked here, unlike in setWebPaper.
     */
    public static void startPreviewOnlineWeb(String webFrom, ProgressWebView mWebView, Intent mIntent, TextView mTvTitleToolbar) {
        if (WebUtils.START_FROM_PREVIEW_ONLINE.equals(webFrom)) {

            //来源from
            String fromName = mIntent.getStringExtra(WebUtils.WEB_PREVIEW_NAME);
            //标题中间
            if (fromName != null && !fromName.trim().isEmpty()) {
                mTvTitleToolbar.setText(fromName);
            } else {
                mTvTitleToolbar.setText("");
            }

            String url = mIntent.getStringExtra(WebUtils.MONTH_ONLINE_URL);
            int mTestId = mIntent.getIntExtra(WebUtils.MONTH_ONLINE_ID, -1);
            // The id has to be present, but it is not appended for this source; it only decides
            // whether the page loads.
            if (mTestId != -1 && !TextUtils.isEmpty(url)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(url);
                // Adds the token with "&", so the URL taken from MONTH_ONLINE_URL has to carry its
                // own query string already.
                stringBuilder.append("&Authorization=").append(Constants.mToken);
                mWebView.loadUrl(stringBuilder.toString());
                Log.d(TAG, "START_FROM_PREVIEW_ONLINE is " + hideToken(stringBuilder.toString(), Constants.mToken));
            }

        } else if (WebUtils.START_FROM_MOUTH_TEST_ONLINE.equals(webFrom)) {
            mTvTitleToolbar.setText("");
            String url = mIntent.getStringExtra(WebUtils.MONTH_ONLINE_URL);
            int mTestId = mIntent.getIntExtra(WebUtils.MONTH_ONLINE_ID, -1);
            if (mTestId != -1 && !TextUtils.isEmpty(url)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(url);
                stringBuilder.append("?id=").append(mTestId).append("&Authorization=").append(Constants.mToken);
                mWebView.loadUrl(stringBuilder.toString());
                Log.d(TAG, "START_FROM_MOUTH_TEST_ONLINE is " + hideToken(stringBuilder.toString(), Constants.mToken));
            }
        } else if (WebUtils.START_FROM_TEST_REPORT.equals(webFrom)) {
            //testReportIntent
            String reportKey = mIntent.getStringExtra(WebUtils.TEST_REPORT);
            String reportName = mIntent.getStringExtra(WebUtils.REPORT_NAME);
            // The report key is joined directly to the base and then to "token=". The key
            // therefore supplies its own route and separator before the token parameter.
            if (!TextUtils.isEmpty(reportKey)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(urlAdaptating()).append(reportKey).append("token=").append(ToolsUtils.tokenSuitForReport(Constants.mToken));
                // The log masks the token in the form returned by tokenSuitForReport, because that
                // form, not the raw token, is what appears in this URL.
                Log.d(TAG, "START_FROM_TEST_REPORT " + hideToken(stringBuilder.toString(), ToolsUtils.tokenSuitForReport(Constants.mToken)));
                mWebView.loadUrl(stringBuilder.toString());
                mTvTitleToolbar.setText(reportName);
            }
        } else if (WebUtils.START_FROM_PAPER_COMBINATION.equals(webFrom)) {
            String reportKey = mIntent.getStringExtra(WebUtils.PAPER_COMBINATION);
            String reportTitle = mIntent.getStringExtra(WebUtils.PAPER_COMBINATION_TITLE);
            if (!TextUtils.isEmpty(reportKey)) {
                StringBuilder stringBuilder = new StringBuilder();
                // Unlike the report branches, the token here is added as a path segment,
                // /token/<token>, and not as a token= parameter.
                stringBuilder.append(urlAdaptating()).append(reportKey).append("/").append("token/").append(Constants.mToken);
                mWebView.loadUrl(stringBuilder.toString());
                Log.d(TAG, "START_FROM_PAPER_COMBINATION " + hideToken(stringBuilder.toString(), Constants.mToken));
                mTvTitleToolbar.setText(reportTitle);
            }

        } else if (WebUtils.START_FROM_ABILITY_REPORT.equals(webFrom)) {
            String reportKey = mIntent.getStringExtra(WebUtils.ABILITY_REPORT);
            String reportName = mIntent.getStringExtra(WebUtils.REPORT_NAME);
            if (!TextUtils.isEmpty(reportKey)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(urlAdaptating()).append(reportKey).append("token=").append(ToolsUtils.tokenSuitForReport(Constants.mToken));
                Log.d(TAG, "START_FROM_ABILITY_REPORT " + hideToken(stringBuilder.toString(), ToolsUtils.tokenSuitForReport(Constants.mToken)));
                mWebView.loadUrl(stringBuilder.toString());
                mTvTitleToolbar.setText(reportName);

            }

        }
    }

    /**
     * Scene type is fixed at "7" for the ability test. The student id comes from
     * Constants.mUserInfo, which must be set before this call.
     */
    private static void setAbilityTest(ProgressWebView mWebView, long testId, long relationId) {
//        #/test/studentId/{studentId}/testId/{testId}/sceneType/{sceneType}/sceneRelationalId/{sceneRelationalId}/token/{token}
        String sceneType = "7";//能力测试
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(urlAdaptating()).append("/test/studentId/").append(Constants.mUserInfo.getUserId()).append("/testId/").append(testId).append("/sceneType/").append(sceneType).append("/sceneRelationalId/").append(relationId)
                .append("/token/").append(Constants.mToken);
        Log.d(TAG, "@@setAbilityTest is " + hideToken(stringBuilder.toString(), Constants.mToken));
        mWebView.loadUrl(stringBuilder.toString());


    }

    /**
     * Missing scene extras show up as -1 in the path. For example, testID 12, sceneType 3 and no
     * relation id give
     * .../test/studentId/<uid>/testId/12/sceneType/3/sceneRelationalId/-1/token/<token>.
     */
    private static void setTestPaper(ProgressWebView mWebView, int testID, Intent intent) {

        String scenes = intent.getIntExtra(SCENE_TYPE, -1) + "";
        String relationId = intent.getIntExtra(SCENE_RELATIONAL_ID, -1) + "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(urlAdaptating()).append("/test/studentId/").append(Constants.mUserInfo.getUserId()).append("/testId/").append(testID).append("/sceneType/").append(scenes)
                .append("/sceneRelationalId/").append(relationId).append("/").append("token/")
                .append(Constants.mToken);
        Log.d(TAG, "setTestPaper is " + hideToken(stringBuilder.toString(), Constants.mToken));
        mWebView.loadUrl(stringBuilder.toString());
    }

    /**
     * Builds the same review route as startReplyIdWeb, with type as the reply id, but it does not
     * log the URL.
     */
    public static void startPaperAnswer(ProgressWebView mWebView, int type) {
        String url = urlAdaptating() + "/review/replyId/"
                + type + "/"
                + "token/"
                + Constants.mToken;

        mWebView.loadUrl(url);
    }

    /**
     * @param currentPage
     * @param currentSubjectName
     * @param currentType
     * @param mWebView
     */
    public static void setCollectionWeb(String currentPage, String currentSubjectName, String currentType, ProgressWebView mWebView) {
        String studyPhase = currentPage;
        String strSubjects = currentSubjectName;

        StringBuilder url = new StringBuilder();
        // The "by knowledge point" choice loads the student's knowledge tree and ignores
        // currentPage and currentSubjectName. Any other value loads the mistakes list filtered by
        // phase and subject code.
        if ("按知识点".equals(currentType)) {
            url.append(urlAdaptating()).append("/knowLedgeTree/studentId/").append(Constants.mUserInfo.getUserId()).append("/token/")
                    .append(Constants.mToken);
            mWebView.loadUrl(url.toString());
        } else {

            url.append(urlAdaptating()).append("/mistakes/studentId/").append(Constants.mUserInfo.getUserId()).append("/studyPhaseCode/").append(studyPhase).append("/subjectCode/").append(strSubjects)
                    .append("/token/").append(Constants.mToken);
            mWebView.loadUrl(url.toString());
            Log.d(TAG, "setCollectionWeb is " + hideToken(url.toString(), Constants.mToken));
        }


    }

    /**
     * 错题列表页面点击进来跳转web页面
     *
     * @param i
     * @param mStudentAnswerId
     * @param mWebView
     */
    public static void setErrorDetail(int i, int mStudentAnswerId, ProgressWebView mWebView) {
        StringBuilder url = new StringBuilder();
        // i fills the replyId segment, and mStudentAnswerId fills the questionId segment. The
        // student id comes from Constants.mUserInfo.
        url.append(urlAdaptating()).append("/mistakes-details")
                .append("/replyId/").append(i)
                .append("/questionId/").append(mStudentAnswerId)
                .append("/studentId/").append(Constants.mUserInfo.getUserId())
                .append("/")
                .append("token/")
                .append(Constants.mToken);

        mWebView.loadUrl(url.toString());
        Log.d(TAG, "url is " + hideToken(url.toString(), Constants.mToken));
    }

    public static void setRecordKnowledgeWeb(String currentStudyPhaseCode, String currentSubjectCode, ProgressWebView mWebView) {
        //知识点树
        StringBuilder url = new StringBuilder();
        // This route carries only the phase and subject codes and no student id.
        url.append(urlAdaptating()).append("/knowLedgeTreeByListen/studyPhase/").append(currentStudyPhaseCode).append("/subject/").append(currentSubjectCode)
                .append("/").append("token/").append(Constants.mToken);

        mWebView.loadUrl(url.toString());
        Log.d(TAG, "url is " + hideToken(url.toString(), Constants.mToken));
    }

    /**
     * Returns a host name with no scheme, so callers must add any scheme or path themselves.
     */
    public static String liveUrl() {
        return "learnhub.gensee.example";
    }

    public static String protocolUrl() {
        return "https://static-dev.learnhub.example";
    }

    /**
     * Every route builder in this class gets its base from here, so all built URLs change together
     * when this return value changes.
     */
    private static String urlAdaptating(){
        return sPaperPrdBaseUrl;
    }

    // Masks the token so that it is not written to the log
    private static String hideToken(String url, String token) {
        // Without this check an empty token would not be skipped: replacing "" inserts "***"
        // between every character of the URL, so the URL is returned unchanged instead. A
        // non-empty token is replaced at every place it occurs.
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        return url.replace(token, "***");
    }

}
