/*
 * Holds named constants for moving between screens. The strings spell out fully qualified activity
 * class names under the app's package, and the three integer scene codes mark which sign-in flow
 * opened a screen. Nothing here is computed: every member is a public static final constant. The
 * class names are plain strings, so the compiler does not check them, and renaming or moving an
 * activity class means editing the matching string by hand, letter for letter.
 */
package com.zallazo.onlyclass.common;

/**
 * Both groups are constant expressions, so Java copies their values into each class that reads
 * them at compile time, and a changed value takes effect only where those classes are recompiled
 * too. SCENE_REGISTER and SCENE_FORGET_PASSWORD describe the same screen transition in their
 * comments. The receiving screen can tell register from password reset only by the number, 10002
 * versus 10003, so keep the three scene codes distinct from each other.
 */
public class ActivityUtil {

    //更多消息
    public static final String MESSAGE_CONTENT = "com.zallazo.onlyclass.minecenter.MessageContentActivity";
    //个人消息
    public static final String ACCOUNT_MESSAGE = "com.zallazo.onlyclass.minecenter.MessageActivity";
    //搜索页面
    public static final String SEARCH_ACTIVITY = "com.zallazo.onlyclass.course.activies.SearchActivity";
    //学习报告
    public static final String LEARNING_PHASE = "com.zallazo.onlyclass.course.activies.LearningPhaseActivity";
    //新签到积分详情
    public static final String NEW_COIN_DETAIL_ACTIVITY = "com.zallazo.onlyclass.minecenter.NewCoinDetailActivity";
    //新签到积分
    public static final String NEW_COIN_ACTIVITY = "com.zallazo.onlyclass.minecenter.NewCoinActivity";
    //记录页面
    public static final String INTEGRAL_DETAIL_ACTIVITY = "com.zallazo.onlyclass.minecenter.IntegralDetailActivity";
    //积分筛选
    public static final String INTEGRAL_FILTER_ACTIVITY = "com.zallazo.onlyclass.minecenter.IntegralFilterActivity";
    //我的积分
    public static final String MY_INTEGRAL_ACTIVITY = "com.zallazo.onlyclass.minecenter.MyIntegralActivity";
    //地址管理
    public static final String ADDRESS_ACTIVITY = "com.zallazo.onlyclass.minecenter.AddressActivity";
    //试卷组合
    public static final String PAPER_COMBINATION_RECORD_ACTION = "com.zallazo.onlyclass.calendarfeatures.papercombination.PaperCombinationRecordsActivity";
    //提交问题
    public static final String SUBMIT_QUESTION_ACTION = "com.zallazo.onlyclass.course.activies.SubmitQuestionActivity";
    //试卷预览
    public static final String PREVIEW_PAPER = "com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity";
    //录课视频
    public static final String RECORD_VIDEO_ACTION = "com.zallazo.onlyclass.course.activies.RecordClassVideoActivity";
    //录课详情
    public static final String RECORD_DETAIL_ACTION = "com.zallazo.onlyclass.course.activies.RecordDetailActivity";
    //答疑详情
    public static final String RECORD_QUESTION_ACTION = "com.zallazo.onlyclass.course.activies.AnsWerDetailActivity";
    //录课
    public static final String RECORD_COURSE_LIST_ACTION = "com.zallazo.onlyclass.course.activies.RecordCourseListActivity";
    //错题列表
    public static final String ERROR_COLLECTION_ACTION = "com.zallazo.onlyclass.calendarfeatures.collection.ErrorCollectionActivity";
    //错题web
    public static final String ERROR_COLLECTION_WEB_ACTION = "com.zallazo.onlyclass.calendarfeatures.collection.ErrorCollectionWebActivity";
    //错题详情
    public static final String GRADE_COLLECTION_DETAIL_ACTION = "com.zallazo.onlyclass.calendarfeatures.collection.CollectionDetailActivity";
    //月测试
    public static final String MOUNT_TEST_ACTION = "com.zallazo.onlyclass.calendarfeatures.month.MonthTestActivity";
    //个人提问
    public static final String MY_QUESTION_ACTION = "com.zallazo.onlyclass.calendarfeatures.myquestion.MyQuestionActivity";
    //月目标任务
    public static final String MONTH_MISSION_ACTION = "com.zallazo.onlyclass.calendarfeatures.monthmission.MonthMissionActivity";
    //筛选test
    public static final String TEST_WEB_ACTION = "com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity";
    //报告筛选
    public static final String GRADE_SCREEN_ACTION = "com.zallazo.onlyclass.calendarfeatures.month.GradeScreenActivity";
    //试卷合成
    public static final String PAPER_COMBINED_ACTION = "com.zallazo.onlyclass.calendarfeatures.papercombination.PaperCombinedActivity";
    //点位选择
    public static final String CHOSEN_POINT_ACTION = "com.zallazo.onlyclass.calendarfeatures.papercombination.ChosenPointActivity";
    //试卷生成
    public static final String PAPER_GENERATING_ACTION = "com.zallazo.onlyclass.calendarfeatures.papercombination.PaperGeneratingActivity";
    //作业个人详情
    public static final String HOMEWORK_PERSON = "com.zallazo.onlyclass.course.activies.HomeworkPersonalDetailsActivity";
    //PDF预览
    public static final String PDF_PREVIEW = "com.zallazo.onlyclass.common.activities.PdfPreviewActivity";
    //Word预览
    public static final String WORD_PREVIEW = "com.zallazo.onlyclass.common.activities.WordPreviewActivity";
    //课程详情预览
    public static final String COURSE_LOCAL_PREVIEW_ACTIVITY = "com.zallazo.onlyclass.course.activies.CourseLocalPreviewActivity";
    //按课程筛选
    public static final String CLASSIFY_COURSE_ACTIVITY = "com.zallazo.onlyclass.calendarfeatures.common.ClassifyCourseActivity";

    /**
     * from登录页面
     */
    public static final int SCENE_SIGN_UP = 10001;
    /**
     * 从SignUpActivity---> ForgetPasswordAndRegisterActivity
     */
    public static final int SCENE_REGISTER = 10002;
    /**
     * 从SignUpActivity---> ForgetPasswordAndRegisterActivity
     */
    public static final int SCENE_FORGET_PASSWORD = 10003;

}
