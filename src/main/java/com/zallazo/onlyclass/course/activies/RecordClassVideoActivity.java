/*
 * Plays one recorded lesson video and gives the student access to that lesson's preview material,
 * homework and question list. onCreate reads the launching intent first, because the player title
 * and the video file id both come from the lesson bean carried in it. Each onResume fetches the
 * question record, and a background task counts the asked questions to fill the count label.
 * Preview and homework clicks either query a correcting state from the server and open a web paper
 * screen, or open a bottom popup whose content and answer buttons turn a storage key into a URL
 * for an external viewer. The player's total watched duration is posted to the server when
 * playback pauses, when the seek bar moves, and again on destroy.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.course.adapter.QuestionSubmitAdapter;
import com.zallazo.onlyclass.course.data.AnswerStateBean;
import com.zallazo.onlyclass.course.data.MediaLocalBean;
import com.zallazo.onlyclass.course.data.QuestionBean;
import com.zallazo.onlyclass.course.data.RecordCountBean;
import com.zallazo.onlyclass.course.data.SubmitRecordBean;
import com.zallazo.onlyclass.course.widget.CustomDialog;
import com.zallazo.onlyclass.course.widget.CustomPopupView;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Acts as its own listener for player events, player state changes, view clicks, adapter question
 * requests and popup button clicks, so every callback below runs against the same activity state.
 */
public class RecordClassVideoActivity extends AppCompatActivity implements SuperPlayerView.OnSuperPlayerViewCallback ,
        View.OnClickListener, QuestionSubmitAdapter.OnAddQuestionListener,
        CustomPopupView.OnCustomPopupViewItemClickListener ,
        SuperPlayerView.OnSuperPlayerViewStateCallback{
    private static final String TAG = RecordClassVideoActivity.class.getSimpleName();
    private SuperPlayerView mSuperPlayerView;
    private RecyclerView mQuestionList;
    private TextView mSubmitQuestion;
    private QuestionSubmitAdapter mQuestionSubmitAdapter;

    private View mSuperContainer;
    /**
     * Holds the course id read from the intent, or -1 when the extra is missing; it is sent with
     * question queries and duration reports.
     */
    private int mCourseId;
    private TextView mLessonCount;
    private View mPreparing ;
    private View mHomeWork ;
    /**
     * Lesson taken from the intent; it supplies the video file id, the title, and every preview
     * and homework field that the click handlers check.
     */
    private LessonsBean mLessonBean ;
    private CustomPopupView mCustomPopupView ;
    private String mFileId;
    /**
     * Both question launches use QUESTION_ASKING as the request code; the two constants also go
     * out as the submit_way extra so the question screen can tell a new question from an added
     * one.
     */
    private static final int QUESTION_ASKING = 1 ;
    private static final int QUESTION_SUBMIT = 2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_video_main);
        // Must run before the player setup below, because updateTitle and playVideo read
        // mLessonBean and mFileId, which dealIntent fills.
        dealIntent() ;
        mSuperPlayerView =  findViewById(R.id.video_player) ;
        mSubmitQuestion =  findViewById(R.id.class_video_submit_question) ;
        mQuestionList  = findViewById(R.id.class_video_question_list) ;
        mLessonCount = findViewById(R.id.class_video_record_tip);
        mSuperContainer = findViewById(R.id.video_container) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mQuestionList.setLayoutManager(linearLayoutManager);
        mQuestionSubmitAdapter = new QuestionSubmitAdapter(this) ;
        mQuestionSubmitAdapter.setAddQuestionListener(this);

        mSubmitQuestion.setOnClickListener(this);

        // Registers for player view events (full screen, small return) and for state changes that
        // drive duration reporting in playerPause.
        mSuperPlayerView.setPlayerViewCallback(this);
        mSuperPlayerView.setPlayerViewStateCallback(this);

        mSuperPlayerView.updateTitle(mLessonBean.getLessonName()) ;
        mPreparing = findViewById(R.id.class_video_preparing) ;
        mPreparing.setOnClickListener(this);
        mHomeWork = findViewById(R.id.class_video_homework) ;
        mHomeWork.setOnClickListener(this);

        playVideo() ;
        mCustomPopupView =  new CustomPopupView(this) ;
        // The dismiss listener restores full window alpha, undoing the 0.3 dim that
        // showPopupWindow applies when the popup opens.
        mCustomPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        mCustomPopupView.setOnItemClickListener(this);
    }

    /**
     * Builds a player model from the lesson's file id and a fixed app id, then starts playback of
     * that cloud video.
     */
    private void playVideo() {

        SuperPlayerModel model = new SuperPlayerModel() ;

        model.appId = 1302057473;
        model.videoId = new SuperPlayerVideoId();
        model.videoId.fileId = mFileId ;
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    public void onStartFullScreenPlay() {
        // Entering full screen stretches the player container to fill the screen; leaving it
        // restores the fixed height.
        setSuperFullScreen() ;
    }

    @Override
    public void onStopFullScreenPlay() {
        setSuperBackToNormal() ;
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickSmallReturnBtn() {
        // The player's small return button closes this screen, which leads to onDestroy and the
        // final duration report.
        finish();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStopPlay() {

    }

    private void setSuperBackToNormal(){
        // Width -1 is MATCH_PARENT; the height comes from a dimension resource, already converted
        // to pixels by getDpFromDimens.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1,getDpFromDimens(R.dimen.super_container_height)) ;
        mSuperContainer.setLayoutParams(layoutParams);
    }


    private void setSuperFullScreen(){
        // Both sides -1 (MATCH_PARENT) make the container fill its parent for full-screen
        // playback.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1,-1) ;
        mSuperContainer.setLayoutParams(layoutParams);

    }


    @Override
    public void onClick(View view) {

        // Dispatches the three clickable views: ask a question, open preview material, open
        // homework.
        switch (view.getId()){
            case R.id.class_video_submit_question :{
              startSubmitQuestionActivity() ;
              break;
            }

            case R.id.class_video_preparing:{
                startPrepare(mLessonBean); ;
                break ;
            }


            case R.id.class_video_homework :{
                  startHomeWork(mLessonBean); ;
                  break ;
            }
        }
    }

    /**
     * Shows the no-homework dialog only when the online assignment name is empty and at least one
     * local key is empty. Otherwise an online assignment (non-zero id and non-empty name) goes to
     * the server state check, and failing that, two local keys open the popup. When neither branch
     * matches, the click does nothing.
     */
    private void startHomeWork(LessonsBean lessonsBean) {

        if (isHomeUrlNull(lessonsBean) && isHomeKeyNull(lessonsBean)){
            showNotHomework();
            return ;
        }

        // The menu name set here is returned as the type argument of onContentClick and
        // onAnswerClick, which decides the preparing or homework branch there.
        mCustomPopupView.setButtonText("作业内容","作业答案");
        mCustomPopupView.setMenuName("homework");
        mCustomPopupView.setLessonsBean(lessonsBean);
        if (isHomeWorkOnline(lessonsBean)){
            getCourseState(lessonsBean.getOnlineAssignmentId(),lessonsBean.getLessonCoursewareId(),"homework") ;
        }else if (isHomeWorkKeyExist(lessonsBean)){
            showPopupWindow();
        }
    }

    /**
     * Shows the no-preview dialog only when both the online check and the local key check fail.
     * After that, previewType 1 asks the server for the correcting state, and any other value
     * opens the content and answer popup.
     */
    private void startPrepare(LessonsBean lessonsBean) {

        if (isPrepareCanNotWork(lessonsBean) && isPrepareKeyNotWork(lessonsBean)){
            showNotPreparing();
            return ;
        }

        mCustomPopupView.setButtonText("预习内容","预习答案");
        mCustomPopupView.setMenuName("preparing");
        mCustomPopupView.setLessonsBean(lessonsBean);
        Log.d(TAG,"onPreparingClick is "+lessonsBean) ;
        if (lessonsBean.getPreviewType() == 1){
            getCourseState(lessonsBean.getOnlinePreviewId(),lessonsBean.getLessonCoursewareId(),"preparing") ;
        }else{
            showPopupWindow();
        }

    }

    /**
     * 预习没有
     */
    private void showNotPreparing() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this) ;
        builder.setTitle("无预习内容") ;
        builder.create().show();
    }

    /**
     *  作业没有
     */
    private void showNotHomework() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this) ;
        builder.setTitle("无作业内容") ;
        builder.create().show();
    }

    /**
     * 打开提交问题窗口
     */
    private void startSubmitQuestionActivity(){
        // Starts the question screen through an implicit intent matched by action string, passing
        // course id, submit mode and the current video duration.
        Intent intent = new Intent() ;
        intent.putExtra("record_lesson_Id",mCourseId) ;
        intent.putExtra("submit_way",QUESTION_SUBMIT) ;
        intent.setAction("com.zallazo.onlyclass.course.activies.SubmitQuestionActivity") ;
        intent.putExtra("record_lesson_video_duration",mSuperPlayerView.getDuration()) ;
        startActivityForResult(intent,QUESTION_ASKING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses only while playing, so a player that is loading or already stopped is left alone.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING){
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the question record on every resume, so counts and list reflect questions
        // submitted on the question screen.
        getQuestionList();

        // Resumes only from the PAUSE state, which is the state onPause leaves a playing video in.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE){
            mSuperPlayerView.onResume();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the total play duration before resetPlayer, since resetting the player would
        // discard the figure to be reported.
        setRecordVideoInfo(mSuperPlayerView.getTotalPlayDuration()); ;
        mSuperPlayerView.resetPlayer();
    }

    private void dealIntent(){
        Intent intent = getIntent() ;
        if (intent == null){
            finish() ;
        }

        mLessonBean =  intent.getParcelableExtra("record_course_lesson_bean") ;
        // Defaults to -1 when the caller did not pass a course id.
        mCourseId = intent.getIntExtra("record_video_course_id",-1) ;
        mFileId =mLessonBean.getFileId() ;
        Log.d(TAG,"dealIntent is "+mCourseId) ;
    }

    private void getQuestionList() {
        // Requests the question record with the course id as a string and the shared token;
        // failures are ignored, leaving the previous list and count on screen.
        DataManager.getInstance().getQuestionRecord(String.valueOf(mCourseId), Constants.mToken, new DataManager.IDataCallback<SubmitRecordBean>() {
            @Override
            public void onSuccess(SubmitRecordBean data) {
                // Starts the count on a background task while the adapter gets the same data and
                // is attached again on each success.
                getTextContent(data);
                mQuestionSubmitAdapter.setData(data);
                mQuestionList.setAdapter(mQuestionSubmitAdapter);
            }


            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    /**
     * 显示
     */
    private void showPopupWindow() {
        // Anchors the popup at the bottom centre of the root layout, then dims the window behind
        // it.
        mCustomPopupView.showAtLocation((View) findViewById(R.id.class_video_main_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        backgroundAlpha(0.3f) ;

    }

    /**
     * Sets the whole window's alpha and the dim-behind flag; callers pass 0.3 while the popup is
     * open and 1.0 on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha ;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /***
     * 加入问题
     * @param questionId
     */
    @Override
    public void addQuestion(String questionId,String startTime , String endTime) {

        // Reopens the question screen for an existing question, passing its id and time range
        // along with the same course id and duration as a new submission.
        Intent intent = new Intent() ;
        intent.putExtra("record_lesson_Id",mCourseId) ;
        intent.putExtra("submit_way",QUESTION_ASKING);
        Log.d(TAG,"addQuestion is "+mSuperPlayerView.getDuration()) ;
        intent.putExtra("record_lesson_video_duration",mSuperPlayerView.getDuration()) ;
        intent.putExtra("record_lesson_add_question_id",questionId) ;
        intent.putExtra("record_lesson_add_question_startTime",startTime) ;
        intent.putExtra("record_lesson_add_question_endTime",endTime) ;

        intent.setAction("com.zallazo.onlyclass.course.activies.SubmitQuestionActivity") ;
        startActivityForResult(intent,QUESTION_ASKING);
    }

    @Override
    public void onContentClick(String type, LessonsBean mLessonBean) {
        if (mLessonBean == null){
            mCustomPopupView.dismiss();
            return ;
        }

        if ("preparing".equals(type)){
            if (isPreViewOnLine(mLessonBean)){
                startOnlinePreviewWeb(mLessonBean.getOnlinePreviewUrl(),mLessonBean.getOnlinePreviewId()) ;
            }else if (isLocalFileExist(mLessonBean)){
                getMediaLocalInfo(mLessonBean.getLocalPreviewKey());
            }
        }else if ("homework".equals(type)){
            getMediaLocalInfo(mLessonBean.getLocalAssignmentKey()) ;
        }
        mCustomPopupView.dismiss();
       ;
    }

    /**
     * 答案响应函数
     * @param mLessonBean
     */
    @Override
    public void onAnswerClick(String type, LessonsBean mLessonBean) {
        if (mLessonBean == null){
            mCustomPopupView.dismiss();
            return ;
        }

        if ("preparing".equals(type)){
            if (isPreViewOnLine(mLessonBean)){
                startOnlinePreviewWeb(mLessonBean.getOnlinePreviewAnswerUrl(),mLessonBean.getOnlinePreviewId()) ;
            }else if (isLocalFileExist(mLessonBean)){
                getMediaLocalInfo(mLessonBean.getLocalPreviewAnswerKey());
            }
        }else if ("homework".equals(type)){
            getMediaLocalInfo(mLessonBean.getLocalAssignmentAnswerKey()) ;
        }
        mCustomPopupView.dismiss();
    }
    /***
     * sceneRelationalId 课件 id
     * sceneType 3 表示预习 4 表示作业
     * id 表示 预习id 或者 作业id
     * @param type
     */
    private void getCourseState(final int id, final int sceneRelationalId, String type) {

         // Maps the popup menu name to the server scene type, with anything other than preparing
         // treated as homework.
         final int sceneType ;
         if ("preparing".equals(type)){
             sceneType = 3 ;
         }else{
             sceneType = 4 ;
         }
        Map<String ,Object> map = new HashMap<>() ;
        map.put("id",id) ;
        map.put("sceneType",sceneType) ;
        map.put("sceneRelationalId",sceneRelationalId) ;
        // Serialises the id, scene type and courseware id as a JSON body for the state request.
        RequestBody requestBody = RequestBody.create(new JSONObject(map).toString(),Constants.FORMAT_JSON);
        DataManager.getInstance().getCourseState(requestBody, Constants.mToken, new DataManager.IDataCallback<AnswerStateBean>() {
            @Override
            public void onSuccess(AnswerStateBean data) {
                Log.d(TAG,"getCourseState is "+data) ;
                // Status 0 means correction is still running and only shows a dialog. Status 1
                // opens the paper with the returned answer-and-correct id. Any other status
                // reopens it with the original id; for example, status 2 with preview id 17 yields
                // mouth_test_Key 17 and sceneType 3.
                int key = data.getData().getCorrectStatus() ;
                if (key == 0){
                    showHomeworkInCorrecting();
                }else {
                    if (1 == key){ //完成批改了
                        setPaperWebActivity(data.getData().getAnswerAndCorrectId(),key,sceneRelationalId,type) ;
                    }else {
                        setPaperWebActivity(id,key,sceneRelationalId,type); ;
                    }
                }
            }


            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    /**
     * 预习内容在线
     * @param url
     */
    private void startOnlinePreviewWeb(String url,int onlineId){
        // Opens the paper preview screen by action string, tagging the source so that screen loads
        // the given URL for this online id.
        Intent intent = new Intent() ;
        intent.putExtra("web_start_from","start_from_month_test_online") ;
        intent.putExtra("month_online_url",url) ;
        intent.putExtra("month_online_id",onlineId) ;
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity") ;
        startActivity(intent);
    }

    /**
     * 答题activity
     * @param key
     * @param way
     * @param courseId
     * @param type
     */
    private void setPaperWebActivity(int key ,int way,int courseId,String type){
        Intent intent = new Intent() ;
        intent.putExtra("web_start_from","start_from_mouth_test") ;
        if (1 == way){
            intent.putExtra("mouth_reply_Key",key) ;
        }else if (2 == way){
             if ("preparing".equals(type)){   // 预习
                intent.putExtra("sceneType",3) ;
                intent.putExtra("sceneRelationalId",courseId) ;
            }else {
                intent.putExtra("sceneType",4) ;
                intent.putExtra("sceneRelationalId",courseId) ;
            }
            intent.putExtra("mouth_test_Key",key) ;
        }
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity") ;
        startActivity(intent);
    }

    /**
     * 线上预习
     * @param lessonsBean
     * @return
     */
    private boolean isPreViewOnLine(LessonsBean lessonsBean){
        // Both the preview name check and the preview id check are needed to treat the preview as
        // online.
        return  !TextUtils.isEmpty(lessonsBean.getOnlinePreviewName()) &&
                !TextUtils.isEmpty(lessonsBean.getOnlinePreviewId()+"") ;
    }

    /**
     * 本地预习是否存在
     * @param lessonsBean
     * @return
     */
    private boolean isLocalFileExist(LessonsBean lessonsBean){
        // Checks the local file names, while the click handlers then fetch media by the local
        // keys.
        return !TextUtils.isEmpty(lessonsBean.getLocalPreviewFilename()) &&
                !TextUtils.isEmpty(lessonsBean.getLocalPreviewAnswerFilename()) ;

    }

    /**
     * 检查
     * @param key
     */
    private void getMediaLocalInfo( String key) {
        // Asks the server to resolve a storage key in the fixed cms bucket; the response's data
        // string is used as the media URL.
        Map<String ,Object> map = new HashMap<>() ;
        map.put("bucketName","cms") ;
        map.put("key",key) ;
        RequestBody requestBody = RequestBody.create(new JSONObject(map).toString(),Constants.FORMAT_JSON) ;
        DataManager.getInstance().getLocalMediaInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<MediaLocalBean>() {
            @Override
            public void onSuccess(MediaLocalBean data) {

                String url = data.getData();
                startLocalMediaWeb(url);
            }


            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    /**
     * 本地web
     * @param url
     */
    private void startLocalMediaWeb(String url){
        // ACTION_VIEW on the parsed URL lets the system pick an app to open the file.
        Uri uri = Uri.parse(url) ;

        Intent intent = new Intent(Intent.ACTION_VIEW,uri) ;
        startActivity(intent);
    }

    /**
     *  作业是否 在线
     * @param lessonsBean
     * @return
     */
    private boolean isHomeWorkOnline(LessonsBean lessonsBean){
        // An assignment counts as online only with a non-zero id and a non-empty name.
        return lessonsBean.getOnlineAssignmentId() != 0 &&
                !TextUtils.isEmpty(lessonsBean.getOnlineAssignmentName())  ;
    }

    /**
     * 本地播放内容
     * @param lessonsBean
     * @return
     */
    private boolean isHomeWorkKeyExist(LessonsBean lessonsBean){
        // Both the content key and the answer key must be present for the local homework popup to
        // open.
        return !TextUtils.isEmpty(lessonsBean.getLocalAssignmentKey()) &&
                !TextUtils.isEmpty(lessonsBean.getLocalAssignmentAnswerKey()) ;
    }

    /**
     *  作业正在批改中
     */
    private void showHomeworkInCorrecting(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this) ;
        builder.setTitle("试卷批改中") ;
        builder.create().show();
    }

    /**
     * 获得像素尺寸
     * @param id
     * @return
     */
    private int getDpFromDimens(int id){
        // Returns whole pixels from a dimension resource, the unit that LayoutParams expects.
        return getResources().getDimensionPixelSize(id) ;
    }

    /**
     * 判断是不是 预习线上无法工作
     * @param lessonsBean
     * @return
     */
    private boolean isPrepareCanNotWork(LessonsBean lessonsBean){
        // True when either the preview id text or the preview URL is empty.
        return TextUtils.isEmpty(lessonsBean.getOnlinePreviewId()+"") ||
                TextUtils.isEmpty(lessonsBean.getOnlinePreviewUrl()) ;
    }

    /**
     *  预习的本地播放无法播放
     * @param lessonsBean
     * @return
     */
    private boolean isPrepareKeyNotWork(LessonsBean lessonsBean){
        return  TextUtils.isEmpty(lessonsBean.getLocalPreviewKey()) ||
                TextUtils.isEmpty(lessonsBean.getLocalPreviewAnswerKey()) ;
    }

    /**
     * Decides only on the online assignment name.
     */
    private boolean isHomeUrlNull(LessonsBean lessonsBean){
        if (TextUtils.isEmpty(lessonsBean.getOnlineAssignmentName())){
            return true ;
        }
        return false ;
    }

    private boolean isHomeKeyNull(LessonsBean lessonsBean){
        // True when either local homework key is empty; startHomeWork combines it with
        // isHomeUrlNull.
        return TextUtils.isEmpty(lessonsBean.getLocalAssignmentKey()) ||
                TextUtils.isEmpty(lessonsBean.getLocalAssignmentAnswerKey()) ;
    }

    /**
     * Counts questions whose type is 0 across all lesson entries. A null bean or an empty map
     * gives 0, and empty lists are skipped; entries holding types [0,1,0] and [0] give 3.
     */
    private int getQuestionCount(SubmitRecordBean submitRecordBean){
        int count = 0 ;
        if (submitRecordBean!= null){
            if (submitRecordBean.getLessonList().size() == 0){
                return count ;
            }

            for (Map.Entry<String,ArrayList<QuestionBean>> entry : submitRecordBean.getLessonList().entrySet()){
                ArrayList<QuestionBean> questionBeanArrayList = entry.getValue() ;
                if (questionBeanArrayList.size() == 0){
                    continue;
                }

                for (QuestionBean questionBean: questionBeanArrayList){
                    if (questionBean.getType() == 0) {
                        count++ ;
                    }
                }
            }
        }else{
            return count ;
        }
        return count;
    }

    /**
     * 异步更新文字
     * @param submitRecordBean
     */
    private void getTextContent(SubmitRecordBean submitRecordBean){
          // Each call starts a new task, so every resume triggers one count.
          new CountSetTask(submitRecordBean).execute() ;
    }

    /**
     * Computes the count off the main thread in doInBackground, then sets the label in
     * onPostExecute, which runs on the main thread where views may be changed.
     */
    private class CountSetTask extends AsyncTask<Void,Integer,Integer>{
        private SubmitRecordBean mSubmitRecordBean ;
        public  CountSetTask(SubmitRecordBean submitRecordBean){
             mSubmitRecordBean = submitRecordBean ;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return getQuestionCount(mSubmitRecordBean);
        }

        @Override
        protected void onPostExecute(Integer count) {
            String str = String.valueOf(count);
            // For a count of 3, the label reads the prefix followed by "(3)".
            mLessonCount.setText("听课提问 ("+str+")");
        }
    }

    @Override
    public void playerPause(SuperPlayerDef.PlayerState playerState) {
        Log.d(TAG,"@@playerPause  is "+playerState) ;
        // Only PAUSE and MOVEBAR report the duration; every other state is logged and ignored.
        if (SuperPlayerDef.PlayerState.PAUSE == playerState || SuperPlayerDef.PlayerState.MOVEBAR == playerState){
            setRecordVideoInfo(mSuperPlayerView.getTotalPlayDuration());
        }
    }

    private void setRecordVideoInfo(long time){
        // A zero total is skipped, so a video that never played sends no report.
        if (time == 0L){
            Log.d(TAG,"setRecordVideoInfo : time == 0L") ;
            return ;
        }
        Map<String ,Object> map = new HashMap<>() ;
        map.put("courseId",mCourseId) ;
        map.put("lessonId",mLessonBean.getId()) ;
        map.put("duration",time) ;
        // Sends course id, lesson id, duration and a fixed course type as JSON; both the success
        // and the failure responses are ignored.
        map.put("courseType",2) ;
        RequestBody requestBody = RequestBody.create(new JSONObject(map).toString(),Constants.FORMAT_JSON);
        DataManager.getInstance().setRecordVideoInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<RecordCountBean>() {
            @Override
            public void onSuccess(RecordCountBean data) {

            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }
}
