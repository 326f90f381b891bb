/*
 * Shows one course's header (name, time span, lesson count, validity, teacher, subject) above a
 * single RecyclerView that switches between a lesson list and a stage-test list. The course comes
 * from the launching Intent, and DataManager callbacks fill the lists: lessons and course detail
 * are requested at creation, and stage tests whenever the phase tab is chosen or a test screen
 * returns. Lesson-row callbacks store the tapped lesson in mClickedBean and open one reused bottom
 * PopupWindow. Its buttons lead to web or local previews, the camera, or a gallery-then-submit
 * flow, and the results come back through request codes 199, 10003 and 10010. Entering a lesson
 * picks a live room, a playback list or a Gensee replay from the lesson's status and live room
 * type.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gensee.common.ServiceType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.classchosen.dataBean.LiveCourseUserBean;
import com.zallazo.classchosen.dataBean.OnlyLessonDetailBean;
import com.zallazo.classchosen.utils.TimeUtils;
import com.zallazo.liveroom.external.LiveRoomExtManager;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.month.IPaperTestStartListener;
import com.zallazo.onlyclass.common.UiUtil;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.course.adapter.GenseePlayer;
import com.zallazo.onlyclass.course.adapter.LessonAdapter;
import com.zallazo.onlyclass.course.adapter.OnCourseEnterListener;
import com.zallazo.onlyclass.course.adapter.TestStageAdapter;
import com.zallazo.onlyclass.course.data.AnswerStateBean;
import com.zallazo.onlyclass.course.data.DetailCourseBean;
import com.zallazo.onlyclass.course.data.GenseeCoursewareBean;
import com.zallazo.onlyclass.course.data.MediaLocalBean;
import com.zallazo.onlyclass.course.data.TestStageBean;
import com.zallazo.onlyclass.course.widget.CustomDialog;
import com.zallazo.onlyclass.databean.CourseInfoBean;
import com.zallazo.onlyclass.databean.CourseLessonsBean;
import com.zallazo.onlyclass.homework.pictureupload.SubmitInfo;
import com.zallazo.onlyclass.playback.PlaybackActivity;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Implements the lesson, popup-click, paper-test and course-enter listener interfaces so that both
 * adapters and the popup report every user action back to this one activity.
 */
public class CourseDetailActivity extends BaseActivity implements LessonAdapter.OnLessonClickListener, View.OnClickListener, IPaperTestStartListener, OnCourseEnterListener {
    /**
     * Set from the Intent extra "course_take" in dealIntent. Every header text and every request's
     * classId, type and orderCourseId are read from it, so it must be non-null before init goes
     * on.
     */
    private CourseInfoBean mCourseInfoBean;

    private TextView mCourseName;
    private TextView mCourseTime;
    private TextView mCourseLessonNum;
    private TextView mCourseIndateTime;
    private ImageView mCourseTeacherIcon;
    private TextView mCourseTeacherName;
    private RecyclerView mLessonList;
    private TextView mSubject;

    //选择下载
    private TextView mPopupWindowCancel;
    /**
     * These popup views stay null until bottomWindow first inflates the popup layout.
     * dealPopupWindowItem and the visibility helpers depend on that inflation having happened.
     */
    private TextView mDownloadHandouts;
    private TextView mDownloadHandoutsAnswer;
    private TextView mDownloadHomework;
    private TextView mDownloadHomeworkAnswer;

    /**
     * The upload rows share the popup with the download rows. setHomeworkUpload and
     * setPaperPreviewStatus toggle the two sets, so each time the popup opens only one set is
     * visible.
     */
    private TextView mUploadHomeworkCamera;
    private TextView mUploadHomeworkGalley;
    private View mPopupWindowDivide0;
    private View mPopupWindowDivide1;

    private TextView mTimeTable;
    private TextView mStudyPhase;

    private LessonAdapter mLessonAdapter;
    private TestStageAdapter mTestStageAdapter;

    /**
     * Media picked in the gallery, taken from the request 199 result and handed to the submit
     * screen.
     */
    private ArrayList<LocalMedia> mSelectList;
    /**
     * The lesson whose download or upload button was tapped last. showHandouts and the download
     * helpers read it without a null check, so they must run only after onDownloadClick or
     * onUploadClick has set it.
     */
    private CourseLessonsBean.DataBean mClickedBean;
    /**
     * Adapter position of the row whose upload button was tapped.
     */
    private int mClickedPosition;
    /**
     * Created lazily by the first bottomWindow call and reused for every later tap, for any
     * lesson.
     */
    private PopupWindow popupWindow;

    /**
     * Created once in init. initParam reconfigures it before each live or replay start.
     */
    private GenseePlayer mGenseePlayer;

    /**
     * The content view must be set before init, because init looks up its views with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_main_layout);
        init();
    }

    /**
     * Reads the course that the caller put in the launching Intent.
     */
    private void dealIntent() {
        Intent intent = getIntent();
        if(intent == null){
            finish();
        }
        mCourseInfoBean = intent.getParcelableExtra("course_take");
    }

    /**
     * dealIntent runs first because every setText below reads mCourseInfoBean. Both adapters are
     * built before the two requests start, so their callbacks always find an adapter to fill.
     */
    private void init() {
        dealIntent();
        mCourseName = (TextView) findViewById(R.id.course_detail_course_name);
        mCourseName.setText(mCourseInfoBean.getCourseName());

        mCourseTime = (TextView) findViewById(R.id.course_detail_course_time);
        mCourseTime.setText(TimeUtils.getStartAndEndTime(mCourseInfoBean.getStartTime(),mCourseInfoBean.getEndTime()));

        mCourseLessonNum = (TextView) findViewById(R.id.course_detail_course_size);
        // The lesson count gets a "节课" suffix, so 12 lessons display as "12节课".
        mCourseLessonNum.setText(mCourseInfoBean.getLessonNum()+ "节课");

        mCourseIndateTime = (TextView) findViewById(R.id.course_detail_course_indate_time);
        mCourseIndateTime.setText(mCourseInfoBean.getIndate());

        mCourseTeacherIcon = (ImageView) findViewById(R.id.course_detail_course_teacher_icon);
        mSubject = (TextView)findViewById(R.id.course_detail_subject);
        // The teacher photo is loaded only when the teacher, its URL and a non-empty URL are all
        // present. Any missing piece falls back to the default teacher image.
        if(mCourseInfoBean.getTeacher() != null && mCourseInfoBean.getTeacher().getPhotoUrl()!= null &&
                !mCourseInfoBean.getTeacher().getPhotoUrl().isEmpty()){
            UiUtil.loadTeacherImg(this,mCourseTeacherIcon,mCourseInfoBean.getTeacher().getPhotoUrl());
        }else{
            UiUtil.loadDefaultTeacherImg(this,mCourseTeacherIcon);
        }
        mCourseTeacherName = (TextView) findViewById(R.id.course_detail_course_teacher_name);
        mCourseTeacherName.setText(mCourseInfoBean.getTeacher() != null ? mCourseInfoBean.getTeacher().getName() : "");

        mLessonList = (RecyclerView) findViewById(R.id.course_detail_lesson_list);
        mLessonList.setLayoutManager(new LinearLayoutManager(this));
        // One decoration checks the current adapter for each item, so switching adapters changes
        // the spacing without re-adding a decoration. Lesson rows get 8dp on all four sides, and
        // stage-test rows get 8dp on every side except the top, which is 0.
        mLessonList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if(mLessonList.getAdapter() instanceof LessonAdapter){
                    outRect.set(SchoolSizeUtils.DP_TO_PX_8,SchoolSizeUtils.DP_TO_PX_8,
                            SchoolSizeUtils.DP_TO_PX_8,SchoolSizeUtils.DP_TO_PX_8 );
                }
                if(mLessonList.getAdapter() instanceof TestStageAdapter){
                    outRect.set(SchoolSizeUtils.DP_TO_PX_8,0,
                            SchoolSizeUtils.DP_TO_PX_8, SchoolSizeUtils.DP_TO_PX_8);
                }
            }
        });

        // Built up front with this activity as its test listener, but attached to the list only
        // when getTestStage succeeds.
        mTestStageAdapter =  new TestStageAdapter(this);
        mTestStageAdapter.setPaperTestStartListener(this);

        //切换
        mTimeTable = findViewById(R.id.course_detail_timetable);
        // The timetable tab starts selected and bold to match the lesson adapter attached below.
        // The phase tab starts unselected and normal weight.
        mTimeTable.setOnClickListener(this);
        mTimeTable.setSelected(true);
        mTimeTable.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
        mStudyPhase = findViewById(R.id.course_detail_phase_test);
        mStudyPhase.setOnClickListener(this);
        mStudyPhase.setSelected(false);
        mStudyPhase.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);

        mLessonAdapter = new LessonAdapter(this);
        // The adapter receives the course name as well as the lesson data.
        mLessonAdapter.setDetailName(mCourseInfoBean.getCourseName());
        mLessonAdapter.setOnLessonClickListener(this);
        mLessonAdapter.setOnCourseEnterListener(this);
        mLessonList.setAdapter(mLessonAdapter);

        mGenseePlayer = new GenseePlayer(this);
        // Both requests run independently. Each callback touches a different view, so the order of
        // the replies does not matter.
        getRecordDetailInfo();
        getCourseLessons();
    }

    /**
     * Replaces the lesson adapter's data and redraws it. It runs again after a successful homework
     * submission so the row statuses refresh. On failure the list keeps whatever it showed before.
     */
    private void getCourseLessons() {
        String classId = "" + mCourseInfoBean.getClassId();
        DataManager.getInstance().getCourseLessons(classId, Constants.mToken, new DataManager.IDataCallback<CourseLessonsBean>() {
            @Override
            public void onSuccess(CourseLessonsBean courseLessonsBean) {
                mLessonAdapter.setData(courseLessonsBean);
                mLessonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Fills only the subject label from the detail reply, and leaves it empty when the reply
     * carries no data.
     */
    private void getRecordDetailInfo() {
        DataManager.getInstance().getCourseDetail("" + mCourseInfoBean.getType(), ""+mCourseInfoBean.getClassId(), ""+mCourseInfoBean.getOrderCourseId(), Constants.mToken, new DataManager.IDataCallback<DetailCourseBean>() {
            @Override
            public void onSuccess(DetailCourseBean detailCourseBean) {
                mSubject.setText(detailCourseBean.getData() != null ? detailCourseBean.getData().getSubjectName() : "");
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Posts {"classId": id} as JSON. Only on success is the list switched to the stage-test
     * adapter, so the visible list changes when the reply arrives rather than when the tab is
     * tapped. A failure leaves the previously attached adapter in place.
     */
    private void getTestStage() {
        String classId = "" + mCourseInfoBean.getClassId();
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("classId",classId);
        JSONObject jsonObject = new JSONObject(hashMap);
        // Uses OkHttp's create(String, MediaType) form, sending the JSON text with the JSON media
        // type from Constants.
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getTestStage(requestBody, Constants.mToken, new DataManager.IDataCallback<TestStageBean>() {
            @Override
            public void onSuccess(TestStageBean testStageBean) {
                mTestStageAdapter.setData(testStageBean);
                mLessonList.setAdapter(mTestStageAdapter);
                mTestStageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Returns early while the popup is showing, so a second tap cannot open it twice. Only the
     * first call inflates the layout, binds every row to this activity's onClick and installs the
     * dismiss listener, and later calls just show it again.
     */
    private void bottomWindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        if (popupWindow == null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.select_download_main_layout, null);
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the popup spans
            // the full width and is as tall as its content.
            popupWindow = new PopupWindow(constraintLayout, -1, -2);

            mPopupWindowCancel = constraintLayout.findViewById(R.id.select_download_cancel);
            mPopupWindowCancel.setOnClickListener(this);

            mDownloadHandouts = constraintLayout.findViewById(R.id.select_download_handouts);
            mDownloadHandouts.setOnClickListener(this);

            mDownloadHandoutsAnswer = constraintLayout.findViewById(R.id.select_download_handouts_answer);
            mDownloadHandoutsAnswer.setOnClickListener(this);

            mDownloadHomework = constraintLayout.findViewById(R.id.select_download_homework);
            mDownloadHomework.setOnClickListener(this);

            mDownloadHomeworkAnswer = constraintLayout.findViewById(R.id.select_download_homework_answer);
            mDownloadHomeworkAnswer.setOnClickListener(this);

            mUploadHomeworkCamera = constraintLayout.findViewById(R.id.select_upload_homework_camera);
            mUploadHomeworkCamera.setOnClickListener(this);
            mUploadHomeworkGalley = constraintLayout.findViewById(R.id.select_upload_homework_gallery);
            mUploadHomeworkGalley.setOnClickListener(this);

            mPopupWindowDivide0 = constraintLayout.findViewById(R.id.popup_window_divide_0);
            mPopupWindowDivide1 = constraintLayout.findViewById(R.id.popup_window_divide_1);

            // A focusable popup takes input focus, so keys such as Back go to it first.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            // Dismissal restores full opacity, which undoes the 0.3 dim applied when the popup was
            // shown.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
        }

        // The y offset is the negative of the anchor's top on screen. For example, a list whose
        // top is at y=400 gives a y offset of -400, with the popup aligned to the bottom-left of
        // the window.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
        backgroundAlpha(0.3f);
    }

    /**
     * Sets the whole window's alpha: 1.0 is fully opaque and 0.3 is the dim used while the popup
     * is open. FLAG_DIM_BEHIND is added on every call and is not cleared when alpha goes back to
     * 1.0.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = f;
        getWindow().setAttributes(localLayoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Safe to call before the popup exists or after it has already closed.
     */
    private void dismissPopupWindow(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Types 0 to 3 match the four popup rows. Lecture notes (0, 1) open with no status check.
     * Homework (2) is refused with a toast while assignmentStatus is 0. The homework answer (3)
     * opens only for status 2 or 3, so status 1 or any other non-zero value gets the "请提交作业"
     * toast. Any other type does nothing.
     */
    public void showHandouts(int type) {
        Log.d("@@", " showHandouts type:" + type);
        switch (type) {
            case 0://讲义
                downPreparingContentOrAnswer(0);
                break;
            case 1://讲义答案
                downPreparingContentOrAnswer(1);
                break;
            case 2://作业
                if(mClickedBean.getAssignmentStatus() == 0){
                    Toast.makeText(this, "课节未结束", Toast.LENGTH_LONG).show();
                }else{
                    //下载作业
                    downLoadHomeworkContentOrAnswer(0);
                }
                break;
            case 3://作业答案
                int state = mClickedBean.getAssignmentStatus();
                if(state == 0){
                    Toast.makeText(this, "课节未结束", Toast.LENGTH_LONG).show();
                }else if(state == 2 || state == 3 ){
                    downLoadHomeworkContentOrAnswer(1);
                }else{
                    Toast.makeText(this, "请提交作业", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * sceneType 0 opens the online question or answer URL in the web preview with a matching
     * title. sceneType 1 passes the offline question or answer file list to the local preview, and
     * any other value does nothing. The popup row is shown only when the lecture note exists, so
     * courseware and lecture note are non-null whenever this is reached.
     */
    private void downPreparingContentOrAnswer(int type) {
        int resultType = mClickedBean.getCourseware().getLectureNote().getSceneType();
        String url ;
        if(resultType == 0 ){
            CourseLessonsBean.DataBean.CoursewareBean.OnlineBean online = mClickedBean.getCourseware().getLectureNote().getOnline();

            url = (type == 0) ? online.getQuestionUrl() : online.getAnswerUrl();
            startOnlinePreviewWeb(url,mClickedBean.getId(),(type == 0) ? "预览讲义" : "预览讲义答案");
        }else if ( 1 == resultType){
            CourseLessonsBean.DataBean.CoursewareBean.OfflineBean offline = mClickedBean.getCourseware().getLectureNote().getOffline();

            List<CourseLessonsBean.DataBean.CoursewareBean.QandABean> q  = (type == 0) ? offline.getQuestion() : offline.getAnswer();
            startMultiPreviewActivity(q);
        }
    }

    /**
     * Offline homework (sceneType 1) opens the question or answer list whatever the status. For
     * online homework the status decides: 0 shows the not-finished dialog, and 1 with an answer
     * request shows the submit toast. States 1 and 2 preview only the question, and 3 previews
     * either. For example, state 2 with type 1 shows the in-correction dialog, while state 3 with
     * type 1 opens the answer URL titled "预览作业答案".
     */
    private void downLoadHomeworkContentOrAnswer(int type) {
        int state = mClickedBean.getAssignmentStatus();
        int resultType = mClickedBean.getCourseware().getAssignment().getSceneType();
        if(1 == resultType){
            CourseLessonsBean.DataBean.CoursewareBean.OfflineBean offline = mClickedBean.getCourseware().getAssignment().getOffline();
            List<CourseLessonsBean.DataBean.CoursewareBean.QandABean> q  = (type == 0) ? offline.getQuestion() : offline.getAnswer();
            startMultiPreviewActivity(q);
        }else if ( resultType == 0) {
            CourseLessonsBean.DataBean.CoursewareBean.OnlineBean online = mClickedBean.getCourseware().getAssignment().getOnline();
            if(state == 0){
                showClassNotFinish();
            }else if( 1 == state && type != 0) {
                //未提交
                Toast.makeText(this, "请提交作业", Toast.LENGTH_LONG).show();
            }else{
                String url;
                String title = "预览作业";
                // Status 1 is not yet submitted and 2 submitted but not yet corrected: the question
                // can be previewed, but the answer shows the in-correction dialog.
                if(1 == state || 2 == state){
                    //未批改
                    if(type == 0){
                        url = online.getQuestionUrl();
                        startOnlinePreviewWeb(url,mClickedBean.getId(),title);
                    }else {
                        showInCorrecting();
                    }
                }else if(3 == state){
                    url = (type == 0) ? online.getQuestionUrl() : online.getAnswerUrl();
                    title = (type == 0) ? title : "预览作业答案";
                    startOnlinePreviewWeb(url,mClickedBean.getId(),title);
                }
            }
        }
    }

    /**
     * Starts the test web screen by Intent action. Type 1 sends paperId under "mouth_reply_Key".
     * Type 2 sends it under "mouth_test_Key", together with sceneType 1 and the relational id. Any
     * other type sends only the start-from marker.
     */
    private void setPaperWebActivity(int paperId, int type, long sceneRelationalId ) {
        Intent intent = new Intent();
        intent.putExtra("web_start_from","start_from_mouth_test");
        if(1 == type){
            intent.putExtra("mouth_reply_Key",paperId);
        }else if(2 == type){
            intent.putExtra("sceneType",1);
            intent.putExtra("sceneRelationalId",sceneRelationalId);
            intent.putExtra("mouth_test_Key",paperId);
        }
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
        startActivity(intent);
    }

    /**
     * A dialog that shows only a title, used when online homework is requested for a lesson with
     * status 0.
     */
    private void showClassNotFinish() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("课节未结束")
                .create().show();
    }
    private void showInCorrecting() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("正在批改中")
                .create().show();
    }

    /**
     * Removes the download=true query parameter from either side of an ampersand before opening
     * the preview. For example, "a?download=true&x=1" becomes "a?x=1" and "a?x=1&download=true"
     * becomes "a?x=1". "a?download=true" on its own matches neither pattern and stays unchanged.
     * url must be non-null because contains is called on it.
     */
    private void startOnlinePreviewWeb(String url,int id, String previewName) {
        Intent intent = new Intent();
        intent.putExtra("web_start_from","start_from_preview_online");
        if(url.contains("download=true&")){
            url = url.replace("download=true&","");
        }
        if(url.contains("&download=true")){
            url = url.replace("&download=true","");
        }
        intent.putExtra("month_online_url",url);
        intent.putExtra("month_online_id",id);
        intent.putExtra("web_preview_name",previewName);
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
        startActivity(intent);
    }

    private void getMediaLocalInfo(String filePath) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("bucketName","os");
        hashMap.put("key",filePath);
        JSONObject jsonObject = new JSONObject(hashMap);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getLocalMediaInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<MediaLocalBean>() {
            @Override
            public void onSuccess(MediaLocalBean mediaLocalBean) {
                mediaLocalBean.getData();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * The cast selects the Serializable putExtra overload. The list must be Serializable at
     * runtime or the cast throws ClassCastException, while a null list passes through as a null
     * extra.
     */
    private void startMultiPreviewActivity(List<CourseLessonsBean.DataBean.CoursewareBean.QandABean> q) {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.course.activies.CourseLocalPreviewActivity");
        intent.putExtra("courseMultiPreview", (Serializable) q);
        startActivity(intent);
    }

    /**
     * The lesson is stored before the guard, even when it is null. In the condition, && binds
     * tighter than ||, so the last test means that assignment and lecture note are both missing.
     * Having either one is enough to open the popup.
     */
    @Override
    public void onDownloadClick(CourseLessonsBean.DataBean dataBean) {
        mClickedBean = dataBean;
        if(mClickedBean == null || mClickedBean.getCourseware() == null
                || mClickedBean.getCourseware().getAssignment() == null && mClickedBean.getCourseware().getLectureNote() == null){
            Toast.makeText(CourseDetailActivity.this, "等待老师上传资料", Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup rows are configured after bottomWindow because on the first tap they exist
        // only once bottomWindow has inflated the layout.
        bottomWindow(mLessonList);
        dealPopupWindowItem(true);
    }

    @Override
    public void onUploadClick(int position,CourseLessonsBean.DataBean dataBean) {
        mClickedBean = dataBean;
        mClickedPosition = position;

        bottomWindow(mLessonList);
        dealPopupWindowItem(false);
    }

    /**
     * The lesson id goes into the report path. For example, id 42 gives
     * "/report/class-report?lessonId=42&".
     */
    @Override
    public void onCheckReport(CourseLessonsBean.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
        intent.putExtra("web_start_from","start_from_test_report");
        intent.putExtra("report_name","直播课学习报告");
        intent.putExtra("test_report_Key","/report/class-report?lessonId="+dataBean.getId()+"&");
        startActivity(intent);
    }

    /**
     * Correction state 2 shows a waiting-for-teacher toast, 3 opens the personal homework details,
     * and any other value does nothing.
     */
    @Override
    public void onCheckCorrect(CourseLessonsBean.DataBean dataBean, int state) {
       if(2 == state){
           showHomeworkInCorrecting();
       }else if(3 == state){
           startPersonalDetailActivity(dataBean);
       }
    }

    private void dealPopupWindowItem(boolean isDownload) {
        if(isDownload){
            setPaperPreviewStatus();
        }else{
            setHomeworkUpload();
        }
    }

    /**
     * Hides every download row and both dividers, leaving only the two upload rows visible.
     */
    private void setHomeworkUpload() {
        mPopupWindowDivide0.setVisibility(View.GONE);
        mPopupWindowDivide1.setVisibility(View.GONE);
        mDownloadHandouts.setVisibility(View.GONE);
        mDownloadHandoutsAnswer.setVisibility(View.GONE);
        mDownloadHomework.setVisibility(View.GONE);
        mDownloadHomeworkAnswer.setVisibility(View.GONE);
        mUploadHomeworkCamera.setVisibility(View.VISIBLE);
        mUploadHomeworkGalley.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputed on every download tap, because the reused popup may still show the row set of the
     * previous lesson. Each row appears only when its content exists. Divider 1 follows the
     * handout row, divider 0 follows the handout-answer row, and the upload rows are hidden.
     */
    private void setPaperPreviewStatus() {
        //讲义
        if (isNoteUrlNull()) {
            mDownloadHandouts.setVisibility(View.GONE);
            mPopupWindowDivide1.setVisibility(View.GONE);
        } else {
            mDownloadHandouts.setVisibility(View.VISIBLE);
            mPopupWindowDivide1.setVisibility(View.VISIBLE);
        }
        //讲义答案
        if (isNoteAnswerUrlNull()) {
            mDownloadHandoutsAnswer.setVisibility(View.GONE);
            mPopupWindowDivide0.setVisibility(View.GONE);
        } else {
            mDownloadHandoutsAnswer.setVisibility(View.VISIBLE);
            mPopupWindowDivide0.setVisibility(View.VISIBLE);
        }
        //作业
        if (isAssignmentUrlNull()) {
            mDownloadHomework.setVisibility(View.GONE);
        } else {
            mDownloadHomework.setVisibility(View.VISIBLE);
        }
        //作业答案
        if (isAssignmentUrlAnswerNull()) {
            mDownloadHomeworkAnswer.setVisibility(View.GONE);
        } else {
            mDownloadHomeworkAnswer.setVisibility(View.VISIBLE);
        }
        mUploadHomeworkCamera.setVisibility(View.GONE);
        mUploadHomeworkGalley.setVisibility(View.GONE);
    }

    /**
     * Returns the tapped lesson's courseware, or null when the lesson or its courseware is
     * missing. This lets the four checks below share one null guard.
     */
    private CourseLessonsBean.DataBean.CoursewareBean getCourseWareNull() {
        if (mClickedBean == null || mClickedBean.getCourseware() == null) {
            return null;
        }
        return mClickedBean.getCourseware();
    }

    /**
     * True means there is no lecture-note question to show. sceneType 0 checks the online question
     * URL and 1 checks the offline question list, and any other sceneType counts as missing. Only
     * null is tested, so an empty URL or empty list still counts as present. The online or offline
     * object matching the sceneType must be non-null.
     */
    private boolean isNoteUrlNull() {
        CourseLessonsBean.DataBean.CoursewareBean courseware = getCourseWareNull();
        if (courseware == null) {
            return true;
        }
        boolean isLectureNoteNull = true;
        if (courseware.getLectureNote() != null) {
            int resultType = courseware.getLectureNote().getSceneType();
            if (resultType == 0 && courseware.getLectureNote().getOnline().getQuestionUrl() != null) {
                isLectureNoteNull = false;
            } else if (resultType == 1 && courseware.getLectureNote().getOffline().getQuestion() != null) {
                isLectureNoteNull = false;
            }
        }
        return isLectureNoteNull;
    }

    /**
     * Same checks as isNoteUrlNull, applied to the lecture note's online answer URL or offline
     * answer list.
     */
    private boolean isNoteAnswerUrlNull() {
        CourseLessonsBean.DataBean.CoursewareBean courseware = getCourseWareNull();
        if (courseware == null) {
            return true;
        }

        boolean isLectureNoteNull = true;
        if (courseware.getLectureNote() != null) {
            int resultType = courseware.getLectureNote().getSceneType();
            if (resultType == 0 && courseware.getLectureNote().getOnline().getAnswerUrl() != null) {
                isLectureNoteNull = false;
            } else if (resultType == 1 && courseware.getLectureNote().getOffline().getAnswer() != null) {
                isLectureNoteNull = false;
            }
        }
        return isLectureNoteNull;
    }

    /**
     * Same pattern for the homework question: the assignment's online question URL or offline
     * question list.
     */
    private boolean isAssignmentUrlNull() {
        CourseLessonsBean.DataBean.CoursewareBean courseware = getCourseWareNull();
        if (courseware == null) {
            return true;
        }
        boolean isLectureNoteNull = true;
        if (courseware.getAssignment() != null) {
            int resultType = courseware.getAssignment().getSceneType();
            if (resultType == 0 && courseware.getAssignment().getOnline().getQuestionUrl() != null) {
                isLectureNoteNull = false;
            } else if (resultType == 1 && courseware.getAssignment().getOffline().getQuestion() != null) {
                isLectureNoteNull = false;
            }
        }
        return isLectureNoteNull;
    }

    /**
     * Same pattern for the homework answer: the assignment's online answer URL or offline answer
     * list.
     */
    private boolean isAssignmentUrlAnswerNull() {
        CourseLessonsBean.DataBean.CoursewareBean courseware = getCourseWareNull();
        if (courseware == null) {
            return true;
        }
        boolean isLectureNoteNull = true;
        if (courseware.getAssignment() != null) {
            int resultType = courseware.getAssignment().getSceneType();
            if (resultType == 0 && courseware.getAssignment().getOnline().getAnswerUrl() != null) {
                isLectureNoteNull = false;
            } else if (resultType == 1 && courseware.getAssignment().getOffline().getAnswer() != null) {
                isLectureNoteNull = false;
            }
        }
        return isLectureNoteNull;
    }

    /**
     * The popup is dismissed before the click is dispatched, including for tab clicks. Every
     * action therefore starts with the popup closed and the window alpha restored by the dismiss
     * listener.
     */
    @Override
    public void onClick(View v) {
        dismissPopupWindow();
        switch (v.getId()) {
            case R.id.select_download_cancel: //取消
                dismissPopupWindow();
                break;
            case R.id.select_download_handouts: //下载讲义
                showHandouts(0);
                break;
            case R.id.select_download_handouts_answer://下载讲义答案
                showHandouts(1);
                break;
            case R.id.select_download_homework:// 下载作业
                showHandouts(2);
                break;
            case R.id.select_download_homework_answer: //下载作业答案
                showHandouts(3);
                break;

            case R.id.select_upload_homework_camera: //上传作业-相机
                startCamera();
                break;
            case R.id.select_upload_homework_gallery: //上传作业-相册
                preViewImageView();
                break;
            case R.id.course_detail_timetable: //切换到课表
                switchToTimeTable();
                break;
            case R.id.course_detail_phase_test: //切换到阶段测
                switchToPhaseTest();
                break;
            default:
                break;
        }
    }

    /**
     * Reattaches the lesson adapter at once without fetching again, so it shows the last loaded
     * lessons. The item decoration switches back to the lesson spacing.
     */
    private void switchToTimeTable() {
        mTimeTable.setSelected(true);
        mTimeTable.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
        mStudyPhase.setSelected(false);
        mStudyPhase.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
        mLessonList.setAdapter(mLessonAdapter);
    }

    /**
     * The tab styling changes immediately, but the list switches only when getTestStage's reply
     * arrives. Every tap fetches the stage tests again.
     */
    private void switchToPhaseTest() {
        mTimeTable.setSelected(false);
        mTimeTable.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
        mStudyPhase.setSelected(true);
        mStudyPhase.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
        getTestStage();
    }

    /**
     * Launches the system image-capture activity with startActivity, so no result comes back to
     * onActivityResult.
     */
    private void startCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivity(intent);
    }

    /**
     * The extra named "classId" carries the lesson id from dataBean.getId().
     */
    private void startPersonalDetailActivity(CourseLessonsBean.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.course.activies.HomeworkPersonalDetailsActivity");
        intent.putExtra("classId",dataBean.getId());
        startActivity(intent);
    }

    /**
     * Sends the tapped lesson's id and the picked media to the submit screen. Its result arrives
     * under request code 10003.
     */
    private void startSubmitActivity() {
        Intent intent = new Intent();
        intent.putExtra("course_detail_lesson_id",mClickedBean.getId());
        intent.putParcelableArrayListExtra("course_detail_lesson_selectList",mSelectList);
        intent.setAction("com.zallazo.onlyclass.homework.homeworsubmitactivity");
        startActivityForResult(intent,10003);
    }

    /**
     * Only RESULT_OK results are handled. 199 is the gallery pick, which leads straight to the
     * submit screen. 10003 is the submit result and reloads the lessons only when mIsSuccess
     * equals "upload_success". 10010 is the return from a stage test and refetches the tests,
     * which also reattaches the test adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 199:
                    // The cast is needed because obtainMultipleResult returns a List, while
                    // putParcelableArrayListExtra in startSubmitActivity takes an ArrayList.
                    mSelectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    startSubmitActivity();
                    break;
                case 10003:
                    SubmitInfo info = data.getParcelableExtra("upload_key");
                    if ("upload_success".equals(info.mIsSuccess)) {
                        getCourseLessons();
                    }
                    break;
                case 10010:
                    getTestStage();
                    break;
            }
        }
    }

    @Override
    public void testStartClick(int paperId, int PaperState, int sceneRelationalId) {
        Intent intent = new Intent();
        if(2 == PaperState){
            //口笔测
            intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
            intent.putExtra("web_start_from", "start_from_mouth_test");
            intent.putExtra("mouth_test_Key", paperId);
            intent.putExtra("sceneType", 2);
            intent.putExtra("sceneRelationalId",sceneRelationalId);
            startActivityForResult(intent,10010);
        }else if(1 == PaperState){
            intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
            intent.putExtra("web_start_from", "start_from_test_report");
            intent.putExtra("report_name", "阶段测报告");
            intent.putExtra("test_report_Key", "/report/stage-report?stageTestId=" + paperId + "&");
            startActivity(intent);
        }
    }

    @Override
    public void checkAnswer(int paperId, int sceneRelationalId) {
        getCourseState(paperId,sceneRelationalId);
    }

    @Override
    public void OnCourseEnter(CourseLessonsBean.DataBean dataBean) {
        if("quickStart".equals(dataBean.getLessonStatus()) || "underway".equals(dataBean.getLessonStatus())){
            startLivePlayer(dataBean);
        }else{
            if(dataBean.getLiveRoomType() == 0){
                if(dataBean.getFileIds() != null && dataBean.getFileIds().size()>0){
                    startPlayBack(dataBean.getFileIds(),dataBean.getLessonName());
                }else{
                    showBackNotGenerating();
                }
            }else if("finished".equals(dataBean.getLessonStatus())){
                //gensee
                if(dataBean.getGenseeCourseware() == null || dataBean.getGenseeCourseware().size() == 0){
                    //没有回放信息
                    showBackNotGenerating();
                }else{
                    startVodPlayer(dataBean);
                }
            }
        }
    }

    /**
     * Passes the file id list and the lesson name to PlaybackActivity through an explicit Intent.
     */
    private void startPlayBack(ArrayList<String> urls, String previewName) {
        Intent intent = new Intent(this,PlaybackActivity.class);
        intent.putStringArrayListExtra("play_back_urls",urls) ;
        Log.d("@@","startPlayBack fileIds:"+urls);
        intent.putExtra("play_back_title",previewName);
        startActivity(intent);
    }

    /**
     * Posts the paper id with sceneType 2 and the relational id. A correctStatus of 1 opens the
     * answered paper through setPaperWebActivity, type 1, using answerAndCorrectId. The -1
     * relational id is not sent on that path, and status 0 or any other value does nothing.
     */
    private void getCourseState(int paperId, int sceneRelationalId){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("id",paperId);
        hashMap.put("sceneType", 2);
        hashMap.put("sceneRelationalId", sceneRelationalId);
        JSONObject jsonObject = new JSONObject(hashMap);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getCourseState(requestBody, Constants.mToken, new DataManager.IDataCallback<AnswerStateBean>() {
            @Override
            public void onSuccess(AnswerStateBean answerStateBean) {
                int correctStatus = answerStateBean.getData().getCorrectStatus();
                if(0 == correctStatus){
                    //没有提交
                }else if(1 == correctStatus){
                    setPaperWebActivity(answerStateBean.getData().getAnswerAndCorrectId(),correctStatus,-1);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }


    /**
     * Room type 0 goes through the three-step token chain below. Room type 1 needs Gensee live
     * room info and shows the no-room dialog without it. Any other room type does nothing.
     */
    private void startLivePlayer(CourseLessonsBean.DataBean dataBean) {
        if(dataBean.getLiveRoomType() == 0){
            //onlySDK
            getStudentToken(dataBean.getOnlyRoomId());
        }else if(dataBean.getLiveRoomType() == 1){
            //直播室类型.0:only室。1:gensee
            if(dataBean.getGenseeLiveRoom() == null){
                //提示无直播间信息，
                showLiveNotExist();
                return;
            }
            useGenseePlayer(dataBean);
        }
    }

    /**
     * First step of the chain: requests a client login token for role 1 and the current user id.
     * Only a reply with data moves on to the lesson lookup, and a failure is only logged.
     */
    private void getStudentToken(String onlyRoomId) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("role", 1);
        hashMap.put("userId", Constants.mUserInfo.getUserId());
        Log.d("@@"," getStudentToken map:"+hashMap.toString());
        JSONObject jsonObject = new JSONObject(hashMap);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getClientLoginToken(requestBody, Constants.mToken, new DataManager.IDataCallback<LiveCourseUserBean>() {
            @Override
            public void onSuccess(LiveCourseUserBean data) {
                Log.d("@@", "getClientLoginToken onSuccess:" + data.toString());
                if (data.data != null) {
                    getOnlyLiveLessonId(onlyRoomId, data.data.token, data.data.userId);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.d("@@", "getClientLoginToken onFailure:" + s);
            }
        });
    }

    /**
     * Second step: looks up the live lesson by its outer number, onlyRoomId. When the reply
     * carries data, the room entry is posted with runOnUiThread so the SDK call and any failure
     * toast run on the main thread.
     */
    private void getOnlyLiveLessonId(String onlyRoomId, String token, int userId) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("outerNo", onlyRoomId);
        RequestBody requestBody = RequestBody.create(new JSONObject(hashMap).toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getOnlyLiveLessonDetail(requestBody, Constants.mToken, new DataManager.IDataCallback<OnlyLessonDetailBean>() {
            @Override
            public void onSuccess(OnlyLessonDetailBean onlyLessonDetailBean) {
                Log.d("@@", "getOnlyLiveLessonDetail onlyLessonDetailBean:" + onlyLessonDetailBean.toString());
                if (onlyLessonDetailBean.data == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        useOnlySdk(onlyLessonDetailBean.data.id, token, userId);
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Third step: the parameter named onlyRoomId receives the lesson detail id and is sent as
     * "lesson_id". Every value is passed as a string, and only a failure shows a toast, which
     * includes the SDK's message.
     */
    private void useOnlySdk(int onlyRoomId, String token,int userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("lesson_id", "" + onlyRoomId);
        hashMap.put("user_id", ""+userId);
        Log.d("@@","getOnlyLiveLessonDetail useOnlySdk:"+hashMap.toString());
        LiveRoomExtManager.getInstance().enterRoom(this, hashMap, new LiveRoomExtManager.EnterRoomCallback() {
            @Override
            public void onFailure(int i, String s) {
                Toast.makeText(CourseDetailActivity.this, "进入直播间失败:" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * The join key is the last path segment of the student join URL. The final id is built in long
     * arithmetic: 5 * 10000 is the int 50,000, and multiplying by 1000000L gives 50,000,000,000,
     * so user id 123 becomes 50,000,000,123 with no int overflow.
     */
    private void useGenseePlayer(CourseLessonsBean.DataBean dataBean) {
        mGenseePlayer.initParam(WebUtils.liveUrl()
                , getUrlLast(dataBean.getGenseeLiveRoom().getStudentJoinUrl())
                , null, ""
                , Constants.mUserInfo.getName()
                ,(dataBean.getGenseeLiveRoom() != null) ? dataBean.getGenseeLiveRoom().getStudentClientToken() : ""
                , null, ServiceType.TRAINING, 5 * 10000 * 1000000L + Constants.mUserInfo.getUserId());
        mGenseePlayer.startLivePlayer();
    }

    /**
     * Replays the first Gensee courseware entry. OnCourseEnter calls this only after checking that
     * the list is non-empty. The join key and id are derived exactly as in useGenseePlayer.
     */
    private void startVodPlayer(CourseLessonsBean.DataBean dataBean){
        GenseeCoursewareBean vod = (GenseeCoursewareBean) dataBean.getGenseeCourseware().get(0);
        mGenseePlayer.initParam(WebUtils.liveUrl(), getUrlLast(vod.getUrl()), null, "", Constants.mUserInfo.getName()
                ,(vod != null) ? vod.getToken() : "", null, ServiceType.TRAINING, 5 * 10000 * 1000000L + Constants.mUserInfo.getUserId());
        mGenseePlayer.startVodPlayer();
    }

    /**
     * Title-only dialog shown when a lesson has no playback files or no Gensee courseware.
     */
    private void showBackNotGenerating(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("回放未生成")
                .create().show();
    }


    /**
     * Title-only dialog shown when a Gensee lesson has no live room info.
     */
    private void showLiveNotExist() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("无直播间信息")
                .create().show();
    }


    /**
     * Returns the text after the last "/". For example, "h/room/abc" gives "abc". String.split
     * drops trailing empty strings, so "a/b/" gives "b", and "/" alone splits into an empty array,
     * which the length check turns into null. A null or empty URL also gives null.
     */
    private String getUrlLast(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] split = url.split("/");
        if (split.length < 1) {
            return null;
        }
        return split[split.length - 1];
    }

    /**
     * A short toast shown while homework waits for the teacher's correction.
     */
    private void showHomeworkInCorrecting() {
        String toast = "等待老师批改";
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the PictureSelector gallery for all media types, with one to six items, three per row,
     * compression on and no camera tile. The picked list comes back in onActivityResult under
     * request code 199.
     */
    private void preViewImageView() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(6)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .compressGrade(3)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(true)
                .compressMode(2)
                .glideOverride(160, 160)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(null)
                .forResult(199);
    }

}
